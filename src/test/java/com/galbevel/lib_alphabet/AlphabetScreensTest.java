/*
 * Opens the alphabet module's screens the way the home screen does, through ARouter paths, against
 * the stub server under Robolectric. open sends the route, Robolectric records the started intent
 * instead of launching it, and started builds that activity through setup. Tests then tap views
 * and poll with waitFor, which keeps idling the main looper until network answers and audio
 * playback have arrived. AudioPlayer is a singleton whose state outlives a test, so tearDown stops
 * it before the next one.
 */
package com.galbevel.lib_alphabet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevel.phonogram.ShadowApkDexFile;
import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.word.WordUrlBean;
import com.galbevel.lib_res.EmptyView;
import com.galbevel.phonogram.ShadowGLES10;

import app.base.AudioPlayer;
import app.model.NumDateItem;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/** The alphabet, knowledge, number/date and summary screens as the home screen's routes open them. */
@RunWith(RobolectricTestRunner.class)
public class AlphabetScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the stub server and router must cope with being started
        // again.
        StubServer.start();
        ShadowApkDexFile.initRouter();
        // the device plays any clip it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Stops the shared player so a clip started in one test is not still active in the next.
        AudioPlayer.getInstance().stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 30 seconds. The deadline is only checked while the condition
        // is still false, so a condition already true returns at once.
        for (long end = System.nanoTime() + 30_000_000_000L; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.nanoTime() < end);
            // Idling the main looper runs callbacks posted from background work, such as loaded
            // responses, which the condition depends on.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen that the app's last ARouter call (or tap) started, built from its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started() throws Exception {
        // Takes the intent Robolectric recorded for the last startActivity call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity class is resolved by name from the intent's component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so its views are laid out
        // and its loads have begun.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Postcard route) throws Exception {
        // navigation issues startActivity, which Robolectric records rather than runs.
        route.navigation();
        return started();
    }

    public static <T extends Activity> T open(String path) throws Exception {
        return open(ARouter.getInstance().build(path));
    }

    @Test
    public void letterTapPlaysItsClipAndASecondTapStopsIt() throws Exception {
        AlphabetActivity activity = open("/alphabet/AlphabetActivity");
        RecyclerView grid = activity.findViewById(R.id.aa_recycler);
        // There is one row for each of the 26 letters. Position 1 is B.
        assertEquals(26, grid.getAdapter().getItemCount());
        View rowB = grid.findViewHolderForAdapterPosition(1).itemView;
        TextView phonetic = rowB.findViewById(R.id.ial_tv_phonetic);
        assertEquals("[biː]", phonetic.getText().toString());

        rowB.performClick();
        // Playback starts asynchronously, so the test waits rather than asserting straight after
        // the tap.
        waitFor(() -> AudioPlayer.getInstance().isPlaybackActive());
        assertEquals("B.mp3", AudioPlayer.currentPath);
        // The row is looked up again after the tap before its colour is checked.
        TextView playing = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ial_tv_phonetic);
        assertEquals(activity.getColor(R.color.public_mainColor), playing.getCurrentTextColor());

        // A second tap on the playing row stops it, and the phonetic text goes back to the idle
        // colour.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AudioPlayer.getInstance().isPlaybackActive());
        TextView idle = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ial_tv_phonetic);
        assertEquals(activity.getColor(R.color.public_contentBlackColor2), idle.getCurrentTextColor());
    }

    @Test
    public void knowledgeListShowsTheTopicsAndATapOpensThatTopic() throws Exception {
        EnKnowledgeActivity activity = open("/alphabet/EnKnowledgeActivity");
        RecyclerView list = activity.findViewById(R.id.aek_recycler);
        // There are 12 topics. The tapped one at position 3 opens a detail screen at that same
        // position and title.
        assertEquals(12, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("名词", ((TextView) row.findViewById(R.id.ier_tv_title)).getText().toString());
        row.performClick();
        KnowledgeDetailActivity detail = started();
        assertEquals(3, detail.getPosition());
        assertEquals("名词", title(detail));
    }

    static String title(Activity activity) {
        // The back button's text view in the shared title bar carries the screen title.
        return ((TextView) activity.findViewById(com.galbevel.lib_res.R.id.tl_tv_back)).getText().toString();
    }

    static EmptyView overlay(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The EmptyView overlay is the last child of the content frame, drawn above the page.
        return (EmptyView) content.getChildAt(content.getChildCount() - 1);
    }

    static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.akd_iv_content)).getDrawable()).getBitmap();
    }

    static KnowledgeDetailActivity detail(int position) throws Exception {
        // The topic index is passed as the int extra "position".
        return open(ARouter.getInstance().build("/alphabet/KnowledgeDetailActivity").withInt("position", position));
    }

    @Test
    public void knowledgeImageFillsTheScreenWidthAndShrinksToTheTextureLimit() throws Exception {
        KnowledgeDetailActivity activity = detail(0);
        // STATE_HIDE means the image load has finished.
        waitFor(() -> overlay(activity).getCurrentState() == EmptyView.STATE_HIDE);
        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        // the stub's 8 x 8 placeholder, as tall as the screen is wide
        View image = activity.findViewById(R.id.akd_iv_content);
        // The image view is made square at the screen width, while the stub's bitmap itself stays
        // 8 pixels tall.
        assertEquals(screen.widthPixels, image.getLayoutParams().height);
        assertEquals(8, shown(activity).getHeight());
        // laid out on screen at the full width and that height
        assertEquals(screen.widthPixels, image.getWidth());
        assertEquals(screen.widthPixels, image.getHeight());

        // a device whose textures stop short of that height gets the image shrunk to its limit
        ShadowGLES10.maxTextureSize = screen.widthPixels / 2;
        activity.findViewById(R.id.akd_tv_next).performClick();
        waitFor(() -> overlay(activity).getCurrentState() == EmptyView.STATE_HIDE);
        // Next moves from topic 0 to topic 1.
        assertEquals("音节", title(activity));
        assertEquals(screen.widthPixels / 2, shown(activity).getHeight());
        assertEquals(screen.widthPixels / 2, shown(activity).getWidth());
        assertEquals(screen.widthPixels, image.getHeight());
    }

    @Test
    public void knowledgePagesStopAtBothEndsAndAFailedLoadRetriesOnATap() throws Exception {
        KnowledgeDetailActivity first = detail(0);
        // Last on the first topic keeps position 0. The button is shown in the dimmed colour.
        first.findViewById(R.id.akd_tv_last).performClick();
        assertEquals(0, first.getPosition());
        assertEquals(first.getColor(R.color.public_contentBlackColor3), ((TextView) first.findViewById(R.id.akd_tv_last)).getCurrentTextColor());

        // the last topic, with the network down
        int closed;
        // Binding port 0 and closing it at once yields a port nothing listens on.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        // These system properties send HTTP traffic through that closed port, so loads fail as if
        // offline.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed));
        KnowledgeDetailActivity last;
        try {
            last = detail(11);
            waitFor(() -> overlay(last).getCurrentState() == EmptyView.STATE_NETWORK_ERROR);
        } finally {
            // Cleared in finally so the retry below, and later tests, reach the stub again.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // Next on the last topic, index 11, stays put and leaves the error panel showing.
        last.findViewById(R.id.akd_tv_next).performClick();
        assertEquals(11, last.getPosition());
        assertEquals(EmptyView.STATE_NETWORK_ERROR, overlay(last).getCurrentState());

        // Retrying switches straight to STATE_LOADING, and the load then succeeds with the stub's
        // 8-pixel image.
        overlay(last).refreshButton.performClick();
        assertEquals(EmptyView.STATE_LOADING, overlay(last).getCurrentState());
        waitFor(() -> overlay(last).getCurrentState() == EmptyView.STATE_HIDE);
        assertEquals(8, shown(last).getWidth());
    }

    @Test
    public void numberAndDateRowsGetTheirAudioAndPlayIt() throws Exception {
        NumDateTableActivity activity = open("/alphabet/NumDateTableActivity");
        ViewPager pager = activity.findViewById(R.id.andt_pager);
        // There are two pages, numbers then dates.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("日期", pager.getAdapter().getPageTitle(1));
        NumTableFragment numbers = (NumTableFragment) activity.fragments.get(0);
        // The words' alias fields are filled with audio URLs once the word-audio request returns.
        waitFor(() -> numbers.words.get(1).alias != null);
        assertEquals(EmptyView.STATE_HIDE, numbers.emptyView.getCurrentState());
        assertNull(numbers.words.get(0).alias);
        // The word "a hundred" is looked up with its space percent-encoded in the URL.
        assertEquals("http://static.example/word/audio/en/a%20hundred.mp3", numbers.words.get(31).alias);

        RecyclerView table = numbers.getView().findViewById(R.id.fnd_recycler);
        table.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> AudioPlayer.getInstance().isPlaybackActive());
        // Tapping row 1 plays that row's alias URL.
        assertEquals(numbers.words.get(1).alias, AudioPlayer.currentPath);

        // a row without audio does nothing
        numbers.words.get(2).alias = null;
        // Row 2 has its alias cleared, so the tap must leave the last played path unchanged.
        table.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(numbers.words.get(1).alias, AudioPlayer.currentPath);
    }

    @Test
    public void audioIsMatchedByWordAndAFailureOrEmptyAnswerLeavesNone() throws Exception {
        NumDateTableActivity activity = open("/alphabet/NumDateTableActivity");
        // The dates fragment is created and loads once its page is shown.
        pagerTo(activity, 1);
        DateTableFragment dates = (DateTableFragment) activity.fragments.get(1);
        waitFor(() -> dates.items.get(1).alias != null);
        assertEquals(58, dates.items.size());

        // Calling onSuccess directly replaces the loaded answer. Afterwards only row 1 holds a
        // URL, and rows 2 and 6 have none.
        dates.onSuccess(new BaseResponse<>(200, Arrays.asList(new WordUrlBean(1, "spring", "http://static.example/s.mp3"),
                new WordUrlBean(2, "monday", "http://static.example/m.mp3"), new WordUrlBean(3, "summer", null)), "success"));
        assertEquals("http://static.example/s.mp3", dates.items.get(1).alias);
        assertNull(dates.items.get(2).alias);
        assertNull(dates.items.get(6).alias);

        // a failed request shows the network-error panel on either page
        dates.onFailure(new RuntimeException("offline"));
        assertEquals(EmptyView.STATE_NETWORK_ERROR, dates.emptyView.getCurrentState());
        NumTableFragment numbers = (NumTableFragment) activity.fragments.get(0);
        numbers.onFailure(new RuntimeException("offline"));
        assertEquals(EmptyView.STATE_NETWORK_ERROR, numbers.emptyView.getCurrentState());

        // an empty answer shows the network-error panel; its retry loads the same rows again
        dates.onSuccess(new BaseResponse<>(200, Collections.<WordUrlBean>emptyList(), "success"));
        assertEquals(EmptyView.STATE_NETWORK_ERROR, dates.emptyView.getCurrentState());
        dates.emptyView.refreshButton.performClick();
        waitFor(() -> dates.emptyView.getCurrentState() == EmptyView.STATE_HIDE);
        assertEquals(58, dates.items.size());
        // The reload rebuilds all 58 rows, ending with the thirty-first.
        assertEquals(new NumDateItem(0, "the thirty-first", "ðə ˈθɜːti fɜːst", "31st"), dates.items.get(57));
        // Reloading must not add a second item decoration to the table.
        assertEquals(1, ((RecyclerView) dates.getView().findViewById(R.id.fnd_recycler)).getItemDecorationCount());
    }

    static void pagerTo(NumDateTableActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.andt_pager)).setCurrentItem(page);
        // Advances the main looper's clock 500 ms, so the page change and the fragment it creates
        // have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void summaryTableShowsItsTitleAndImage() throws Exception {
        SummarizedTableActivity activity = open("/alphabet/SummarizedTableActivity");
        assertEquals("词类表", title(activity));
        ImageView image = activity.findViewById(R.id.ast_iv_content);
        assertNotNull(image.getDrawable());
        // The image keeps a 360:528 aspect ratio, so a 1080-pixel width gives 1584. Multiplying
        // before dividing keeps integer precision.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 528 / 360, image.getLayoutParams().height);
        // laid out on screen at the full width and that height
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, image.getWidth());
        // Layout must honour that height, with the view filling the full width.
        assertEquals(image.getLayoutParams().height, image.getHeight());
    }
}
