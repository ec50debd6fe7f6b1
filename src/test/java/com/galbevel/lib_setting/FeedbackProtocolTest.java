/*
 * Robolectric tests run the feedback form against the stub server and check which protocol page
 * the protocol screen loads for each type and channel. feedback() builds a fully set-up
 * FeedbackActivity. page() builds a ProtocolActivity for one type and returns the URL its WebView
 * last loaded. The post test reads the stub server's feedback file and reuses
 * SettingsActivityTest.waitFor to wait for the success toast.
 */
package com.galbevel.lib_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppHolder;

import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The feedback screen against the stub server, and the protocol pages by type and channel. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackProtocolTest {

    @BeforeClass
    public static void startStub() throws Exception {
        // The stub server is started once for the whole class; every test here sends its requests
        // to it.
        StubServer.start();
    }

    static FeedbackActivity feedback() {
        return Robolectric.buildActivity(FeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
    }

    @Test
    public void commitIsEnabledOnlyWithContent() {
        FeedbackActivity activity = feedback();
        TextView commit = activity.findViewById(R.id.af_tv_commit);
        // Clickability follows the content field alone: contact text leaves commit off, a single
        // space turns it on, so content is not trimmed, and emptying the content turns it off
        // again.
        assertFalse(commit.isClickable());
        ((EditText) activity.findViewById(R.id.af_et_contact)).setText("qq 123");
        assertFalse(commit.isClickable());
        ((EditText) activity.findViewById(R.id.af_et_content)).setText(" ");
        assertTrue(commit.isClickable());
        ((EditText) activity.findViewById(R.id.af_et_content)).setText("");
        assertFalse(commit.isClickable());
    }

    @Test
    public void commitPostsTheFeedbackToTheServer() throws Exception {
        FeedbackActivity activity = feedback();
        // nanoTime makes the content unique, so finding it in the server's file proves this run's
        // post reached the server and not an earlier one.
        String content = "发音示例太少 " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.af_et_content)).setText(content);
        ((EditText) activity.findViewById(R.id.af_et_contact)).setText("me@mail.example");
        activity.findViewById(R.id.af_tv_commit).performClick();
        // The post is asynchronous, so the test polls until the success toast appears before
        // reading the file.
        SettingsActivityTest.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = Files.readString(StubServer.FEEDBACK);
        assertTrue(sent.contains(content) && sent.contains("me@mail.example"));
        // After a successful post the content field is emptied, which in turn disables commit.
        assertEquals("", ((EditText) activity.findViewById(R.id.af_et_content)).getText().toString());
        assertFalse(activity.findViewById(R.id.af_tv_commit).isClickable());
    }

    static String page(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class).putExtra("type", type);
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        // The ShadowWebView records the last URL given to loadUrl, which is the page the activity
        // chose.
        return shadowOf((WebView) activity.findViewById(R.id.ap_web)).getLastLoadedUrl();
    }

    @Test
    public void protocolPageIsChosenByTypeAndChannel() throws Exception {
        // Type 0 loads the privacy protocol page and type 1 loads the user protocol page.
        assertEquals("http://www.appvendor.example/download/phonetic/private_protocol.html", page(0));
        assertEquals("http://www.appvendor.example/download/phonetic/user_protocol.html", page(1));
        // the channel is read once per process: swap the held value for vivo's
        Field value = AppHolder.channelLazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        Object channel = value.get(AppHolder.channelLazy);
        value.set(AppHolder.channelLazy, "vivo");
        try {
            // Under the swapped channel only the type-0 page changes to a channel-specific page;
            // type 1 keeps the shared page.
            assertEquals("http://www.appvendor.example/download/phonetic/private_protocol_vivo.html", page(0));
            assertEquals("http://www.appvendor.example/download/phonetic/user_protocol.html", page(1));
        } finally {
            value.set(AppHolder.channelLazy, channel);
        }
    }
}
