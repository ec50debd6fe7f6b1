package com.galbevel.lib_phonetic.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galbevel.lib_phonetic.PhoneticDetailActivity;
import com.galbevel.lib_phonetic.R;
import com.galbevel.lib_phonetic.widget.CustomVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.base.AudioPlayer;
import app.base.AudioRecorder;
import app.base.PreferenceStore;
import app.common.util.PhoneticUtils;
import app.util.AppHolder;
import media.cache.proxy.ProxyServer;
import shared.media.cache.CacheConfig;
import shared.media.cache.CacheSettings;
import shared.media.cache.storage.CacheStorage;
import stubserver.StubServer;

/** The phonetic detail screen as the home screen's symbol tap opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneticDetailTest {
    static final String[] SYMBOLS = ("iː ɪ e æ ɜː ə ʌ uː ʊ ɔː ɒ ɑː eɪ aɪ ɔɪ aʊ əʊ ɪə eə ʊə p b t d k g f v s z θ ð ʃ ʒ h r "
            + "tʃ dʒ tr dr ts dz m n ŋ l w j").split(" ");
    static final String[] BOUNDS = {"singlePosition1", "3", "singlePosition2", "6", "singlePosition3", "11", "doublePosition1", "16",
            "doublePosition2", "19", "consonantPosition1", "23", "consonantPosition2", "25", "consonantPosition3", "29",
            "consonantPosition4", "35", "consonantPosition5", "39", "consonantPosition6", "41", "consonantPosition7", "44",
            "consonantPosition8", "45", "consonantPosition9", "47"};
    final Application app = RuntimeEnvironment.getApplication();
    PhoneticDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHolder.context = AppHolder.application = app;
        if (ProxyServer.getInstance().config == null) {
            // as MainApplication starts the video cache layer
            File file = new File(app.getExternalCacheDir(), ".local");
            file.mkdir();
            CacheConfig config = new CacheConfig(app, file, 2 * 1024 * 1024 * 1024L, 30000, 30000, 60000, false, true, 20207, false, 20 * 1024 * 1024L, 10 * 1024 * 1024L, 3);
            ProxyServer.getInstance().config = config;
            new CacheStorage(config);
            CacheSettings.getInstance().config = config;
        }
    }

    /** The intent HomeActivity.openPhoneticDetail builds. */
    PhoneticDetailActivity open(int position) {
        Bundle extras = new Bundle();
        extras.putInt("position", position);
        extras.putStringArray("data", SYMBOLS);
        for (int i = 0; i < BOUNDS.length; i += 2) extras.putInt(BOUNDS[i], Integer.parseInt(BOUNDS[i + 1]));
        activity = Robolectric.buildActivity(PhoneticDetailActivity.class, new Intent().putExtras(extras)).setup().get();
        await(() -> ((TextView) find(R.id.apd_tv_phonetic)).length() > 0);
        return activity;
    }

    <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    void await(BooleanSupplier done) {
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    @Test
    public void opensSymbolWithTitleTabsPictureAndDescription() {
        open(4);
        assertEquals("[ɜː]", text(R.id.apd_tv_phonetic));
        assertEquals("元音｜单元音", ((TextView) find(R.id.tl_tv_back)).getText().toString());
        ViewPager pager = find(R.id.apd_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("巩固练习", pager.getAdapter().getPageTitle(1));
        assertTrue(text(R.id.apd_tv_speech_desc).startsWith("长元音"));
        ImageView speech = find(R.id.apd_iv_speech);
        await(() -> speech.getDrawable() != null);
    }

    @Test
    public void sampleSoundTogglesThroughAudioPlayer() {
        open(0);
        String url = PhoneticUtils.getAudioUrl(1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 100));
        ImageView play = find(R.id.apd_iv_play);
        play.performClick();
        assertEquals(url, AudioPlayer.currentPath);
        assertEquals(R.drawable.icon_loading, shadowOf(play.getDrawable()).getCreatedFromResId());
        await(() -> AudioPlayer.getInstance().isPlaybackActive());
        play.performClick();
        assertFalse(AudioPlayer.getInstance().isPlaybackActive());
    }

    @Test
    public void recordingAsksWithBackOffStopsAfterFiveSecondsAndEnablesPlayBack() {
        open(0);
        ImageView record = find(R.id.apd_iv_record), recordPlay = find(R.id.apd_iv_record_play);
        assertFalse(recordPlay.isEnabled());
        PreferenceStore prefs = (PreferenceStore) PreferenceStore.getInstance();
        // asked within the last 24 h: not asked again
        prefs.putLong("permission", "audioPermissionRequestTime", System.currentTimeMillis() - 3_600_000L);
        record.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("麦克风"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // asked more than 24 h ago: asked again, and the time stamped
        prefs.putLong("permission", "audioPermissionRequestTime", System.currentTimeMillis() - 90_000_000L);
        record.performClick();
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(prefs.getLong("permission", "audioPermissionRequestTime", 0) > System.currentTimeMillis() - 1000);
        assertFalse(AudioRecorder.getInstance().recording);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1024, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        AudioRecorder recorder = AudioRecorder.getInstance();
        assertTrue(recorder.recording);
        assertEquals(PhoneticUtils.getRecordPath(activity, 1), recorder.outputPath);
        new File(recorder.outputPath).getParentFile().mkdirs();
        assertTrue(new File(recorder.outputPath).mkdir() || true); // the device's recorder writes the file
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertTrue(recorder.recording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(recorder.recording);
        assertTrue(recordPlay.isEnabled());
        assertEquals(R.drawable.ic_icon_audio_record, shadowOf(record.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void previousAndNextStopAtTheEndsOfTheList() {
        open(0);
        find(R.id.apd_tv_last).performClick();
        assertEquals(0, activity.getPosition());
        find(R.id.apd_tv_next).performClick();
        await(() -> text(R.id.apd_tv_phonetic).equals("[ɪ]"));
        activity.finish();
        open(47);
        assertEquals("辅音｜半元音", ((TextView) find(R.id.tl_tv_back)).getText().toString());
        find(R.id.apd_tv_next).performClick();
        assertEquals(47, activity.getPosition());
        find(R.id.apd_tv_last).performClick();
        await(() -> text(R.id.apd_tv_phonetic).equals("[w]"));
        assertEquals("辅音｜半元音", ((TextView) find(R.id.tl_tv_back)).getText().toString());
    }

    @Test
    public void exampleWordsAreMarkedAndPlayTheirFetchedAudio() {
        open(0);
        RecyclerView list = find(R.id.apd_word_recycler);
        await(() -> StubServer.lastQuery != null && StubServer.lastQuery.contains("words=")
                && list.getChildCount() == 3);
        TextView content = list.getChildAt(0).findViewById(R.id.iwl_tv_content);
        assertEquals("see", content.getText().toString());
        ForegroundColorSpan[] marks = ((Spanned) content.getText()).getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(1, ((Spanned) content.getText()).getSpanStart(marks[0]));
        list.getChildAt(0).performClick();
        await(() -> AudioPlayer.currentPath != null && AudioPlayer.currentPath.contains("see"));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.getChildAt(1).findViewById(R.id.iwl_iv_record).performClick();
        assertEquals(PhoneticUtils.getRecordPath(activity, "tea"), AudioRecorder.getInstance().outputPath);
        assertTrue(AudioRecorder.getInstance().recording);
    }
}
