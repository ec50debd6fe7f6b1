/*
 * Exercises the app's API interfaces end to end under Robolectric. Each call builds a service
 * through a fresh ServiceFactory, and its request passes through the real SignatureInterceptor to
 * the local stub server. Each test then reads the parsed response and the query the stub recorded.
 * AppConfig fields are static and set by the first test, so they are shared by whatever runs after
 * it.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import app.net.api.AppApi;
import app.net.api.FeedbackApi;
import app.net.api.PhoneticApi;
import app.net.api.WordAudioApi;

import com.galbevel.lib_net.entity.app.AdSetting;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity;
import com.galbevel.lib_net.entity.word.WordUrlBean;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The app's API interfaces through ServiceFactory and the real SignatureInterceptor to the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceFactoryTest {

    @BeforeClass
    public static void startStub() throws Exception {
        // Started once for the whole class, before any request is sent.
        StubServer.start();
    }

    private static <T> T api(Class<T> service) {
        // A new factory with an empty configuration map for every service, so no client state
        // carries over between calls.
        return new ServiceFactory().configure(new HashMap<>()).create(service);
    }

    /** The stub's record of the last API request's query. */
    private static HttpUrl lastRequest() {
        // The recorded query is attached to a placeholder loopback URL only so that HttpUrl can
        // parse its parameters.
        return HttpUrl.get("http://127.0.0.1/?" + StubServer.lastQuery);
    }

    @Test
    public void appApiGetsAreSignedAndParsed() {
        AppConfig.channel = "huawei";
        AppConfig.appVersion = "1.0.0";
        List<String> positions = new ArrayList<>();
        for (AdSetting setting : api(AppApi.class).fetchConfig().blockingFirst().getData().getAd_setting()) {
            positions.add(setting.getPos());
        }
        // containsAll checks only that these four ad positions are present, whatever their order
        // or any extra entries.
        assertTrue(positions.containsAll(List.of("open_screen", "video", "practise", "video_inspire")));
        HttpUrl sent = lastRequest();
        assertEquals("huawei", sent.queryParameter("channel"));
        assertEquals("1.0.0", sent.queryParameter("appversion"));
        assertEquals("0", sent.queryParameter("apptype"));
        assertEquals(Build.BRAND, sent.queryParameter("brand"));
        assertNotNull(sent.queryParameter("timestamp"));
        // The signature must be exactly 32 lowercase hex characters.
        assertTrue(sent.queryParameter("signature").matches("[0-9a-f]{32}"));
        // A GET carries no model parameter. Only the form POST in the feedback test gets one.
        assertEquals(null, sent.queryParameter("model"));

        assertEquals(Integer.valueOf(1), api(AppApi.class).fetchAppUpdate().blockingFirst().getData().getHas_new());
        assertNotNull(api(AppApi.class).fetchDailySentence().blockingFirst().getData().getEn_sentence());
    }

    @Test
    public void phoneticApiReadsPractisesExamsAndAFetchableVideo() throws Exception {
        List<Integer> types = new ArrayList<>();
        for (PhoneticPractiseEntity entity : api(PhoneticApi.class).fetchPractises(2).blockingFirst().getData()) {
            types.add(entity.getType());
        }
        // The practise types must come back in exactly this order.
        assertEquals(List.of(1, 3, 5, 6, 7), types);
        assertEquals("2", lastRequest().queryParameter("phonetic_id"));

        ArrayList<PhoneticExamEntity> exams = api(PhoneticApi.class).fetchExams(2).blockingFirst().getData();
        // The third exam's A option must hold the right answers 1 and 3.
        assertEquals(List.of(1, 3), exams.get(2).getA().getRight());

        String video = api(PhoneticApi.class).fetchVideoUrl(2).blockingFirst().getData();
        // the media host is one the hosts file points at this machine
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(video).build()).execute()) {
            // The video URL is fetched with a plain client, without the interceptor, and must
            // answer as an MP4.
            assertEquals("video/mp4", response.header("Content-Type"));
        }
    }

    @Test
    public void wordAudioApiGivesOneUrlPerWord() {
        // Several words go in one comma-separated string. Each entry comes back as its own bean,
        // and "twenty one" keeps its space.
        List<WordUrlBean> beans = api(WordAudioApi.class).fetchWordAudio("see,twenty one", "en").blockingFirst().getData();
        assertEquals("twenty one", beans.get(1).getWord());
        assertTrue(beans.get(1).getEn_audio_url().endsWith(".mp3"));
    }

    @Test
    public void feedbackPostCarriesModelAndItsForm() throws Exception {
        assertNotNull(api(FeedbackApi.class).sendFeedback("声音太小 & 卡顿", "qq 123").blockingFirst().getData());
        // The form POST adds the device model to the signed query.
        assertEquals(Build.MODEL, lastRequest().queryParameter("model"));
        assertTrue(lastRequest().queryParameter("signature").matches("[0-9a-f]{32}"));
        List<String> stored = Files.readAllLines(StubServer.FEEDBACK);
        assertTrue(stored.get(stored.size() - 1).contains("\"content\":\"声音太小 \\u0026 卡顿\""));
    }
}
