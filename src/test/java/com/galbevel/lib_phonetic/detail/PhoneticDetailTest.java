/*
 * Drives the phonetic detail screen end to end under Robolectric, against a local stub server
 * started before each test. Most tests enter through open(), which taps a symbol on the home
 * screen, replays the intent that tap started and waits for the symbol text to load. await() then
 * polls a condition while advancing the main looper, so asynchronous loads, playback and recording
 * can finish between assertions. AudioPlayer and AudioRecorder are process-wide singletons read
 * through static fields, and tearDown stops playback and clears the static ad settings some tests
 * set. The remaining tests cover the teaching video's player, its local caching proxy, the outline
 * provider and the reward gate.
 */
package com.galbevel.lib_phonetic.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galbevel.lib_home.HomeActivity;
import com.galbevel.lib_net.entity.app.AdSetting;
import com.galbevel.lib_phonetic.PhoneticDetailActivity;
import com.galbevel.lib_phonetic.R;
import com.galbevel.lib_phonetic.widget.CustomVideoView;
import com.google.android.exoplayer2.Player;

import com.galbevel.phonogram.ShadowApkDexFile;
import com.galbevel.phonogram.ShadowRecorderFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.base.AudioPlayer;
import app.base.AudioRecorder;
import app.base.PreferenceStore;
import app.common.util.PhoneticUtils;
import app.network.NetworkStateReceiver;
import app.practice.ui.RoundRectOutlineProvider;
import app.reward.RewardAdDialog;
import app.util.AppHolder;
import media.cache.proxy.ProxyServer;
import media.cache.proxy.model.ProxyRequest;
import media.player.PlayerConfig;
import media.player.PlayerType;
import media.player.PlayerWrapper;
import media.sdk.player.engine.ExoPlayer;
import stubserver.StubServer;

/** The phonetic detail screen as the home screen's symbol tap in learn mode opens it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneticDetailTest {
    /**
     * Robolectric's application for this test; preferences, permissions and started intents are
     * all read through it.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open() and read by find(); a test that calls open() twice ends up pointing at the
     * second screen.
     */
    PhoneticDetailActivity activity;
    /**
     * Kept so a test can walk the screen through pause, stop and destroy and check that the player
     * is released.
     */
    org.robolectric.android.controller.ActivityController<PhoneticDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The screens fetch their content over HTTP, so the stub server must be running before any
        // activity is built.
        StubServer.start();
        ShadowApkDexFile.initRouter();
    }

    @After
    public void tearDown() {
        // These static ad settings are set by some tests and change how a video tap behaves, so
        // they are cleared after each one.
        AppHolder.splashAdSetting = AppHolder.interstitialAdSetting = null;
        AudioPlayer.getInstance().stop();
    }

    /** Taps the symbol at position of a grid on home in learn mode; opens the intent home's ARouter call builds. */
    PhoneticDetailActivity open(int grid, int position) {
        // commit() writes synchronously, so the home screen built on the next line already reads
        // learn mode 1.
        app.getSharedPreferences("homeLearnMode", 0).edit().putInt("homeLearnMode", 1).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((GridView) home.findViewById(grid)).performItemClick(null, position, position);
        // The tap only records the intent it started; the detail screen is built from that intent
        // so it gets the same extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneticDetailActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PhoneticDetailActivity.class, intent).setup();
        activity = controller.get();
        // The symbol is filled in asynchronously, so an empty phonetic text means the screen is
        // not ready yet.
        await(() -> ((TextView) find(R.id.apd_tv_phonetic)).length() > 0);
        return activity;
    }

    <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    void await(BooleanSupplier done) {
        // Twenty seconds of real time, in nanoseconds; the assertion inside the loop fails the
        // test once this passes.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            // Each pass runs 10 ms of main-looper work, and the short real sleep lets background
            // threads finish their part.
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
        open(R.id.mm_gv_single_middle, 0);
        // The first cell of the middle single-vowel grid opens this symbol with its category as
        // the title.
        assertEquals("[ɜː]", text(R.id.apd_tv_phonetic));
        assertEquals("元音｜单元音", text(R.id.tl_tv_back));
        ViewPager pager = find(R.id.apd_pager);
        // Two pages, the second titled for consolidation practice.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("巩固练习", pager.getAdapter().getPageTitle(1));
        assertTrue(text(R.id.apd_tv_speech_desc).startsWith("长元音"));
        ImageView speech = find(R.id.apd_iv_speech);
        // The picture loads asynchronously, so the test waits for it rather than checking at once.
        await(() -> speech.getDrawable() != null);
    }

    @Test
    public void sampleSoundTogglesThroughAudioPlayer() {
        open(R.id.mm_gv_single, 0);
        String url = PhoneticUtils.getAudioUrl(1);
        // ShadowMediaPlayer only prepares sources it knows: this registers a 1000 ms duration and
        // a 100 ms preparation delay for the sample URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 100));
        ImageView play = find(R.id.apd_iv_play);
        play.performClick();
        assertEquals(url, AudioPlayer.currentPath);
        // Right after the tap the sample is still preparing, so the button shows the loading icon.
        assertEquals(R.drawable.icon_loading, shadowOf(play.getDrawable()).getCreatedFromResId());
        await(() -> AudioPlayer.getInstance().isPlaybackActive());
        play.performClick();
        // A second tap on a playing sample pauses it.
        assertFalse(AudioPlayer.getInstance().isPlaybackActive());
        // a pause while paused stops the player, which a device then refuses to start: the next
        // play loads the sample again
        shadowOf(AudioPlayer.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        AudioPlayer.getInstance().pause();
        play.performClick();
        // PREPARING shows the sample was set up again instead of resumed.
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(AudioPlayer.player).getState());
        await(() -> AudioPlayer.getInstance().isPlaybackActive());
    }

    @Test
    public void roundedOutlineWithoutSizesTakesTheWholeViewThoughAParentClipsIt() {
        FrameLayout parent = new FrameLayout(app);
        View view = new View(app);
        parent.addView(view);
        // The parent is 100 px wide and the child is laid out 200 px wide.
        parent.layout(0, 0, 100, 100);
        view.layout(0, 0, 200, 100);
        Outline outline = new Outline();
        new RoundRectOutlineProvider(8f, 0, 0).getOutline(view, outline);
        Rect rect = new Rect();
        // getRect only succeeds for a rectangular or rounded-rectangle outline.
        assertTrue(outline.getRect(rect));
        // With both sizes 0 the outline spans the child's full 200 by 100 bounds, not the 100 px
        // the parent shows.
        assertEquals(new Rect(0, 0, 200, 100), rect);
    }

    @Test
    public void recordingAsksWithBackOffStopsAfterFiveSecondsAndEnablesPlayBack() {
        open(R.id.mm_gv_single, 0);
        ImageView record = find(R.id.apd_iv_record), recordPlay = find(R.id.apd_iv_record_play);
        // Playing back one's own recording stays disabled until there is one.
        assertFalse(recordPlay.isEnabled());
        PreferenceStore prefs = (PreferenceStore) PreferenceStore.getInstance();
        // asked within the last 24 h: not asked again
        prefs.putLong("permission", "audioPermissionRequestTime", System.currentTimeMillis() - 3_600_000L);
        record.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("麦克风"));
        // No system dialog was requested, only the toast about the microphone.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // asked more than 24 h ago: asked again, and the time stamped
        prefs.putLong("permission", "audioPermissionRequestTime", System.currentTimeMillis() - 90_000_000L);
        record.performClick();
        // 1024 is the request code the screen uses, matched again in the result callback below.
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The request time is rewritten to now, within one second, restarting the back-off.
        assertTrue(prefs.getLong("permission", "audioPermissionRequestTime", 0) > System.currentTimeMillis() - 1000);
        // Asking alone starts nothing; recording waits for the result.
        assertFalse(AudioRecorder.getInstance().recording);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the screen starts recording
        // at once.
        activity.onRequestPermissionsResult(1024, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        AudioRecorder recorder = AudioRecorder.getInstance();
        assertTrue(recorder.recording);
        long started = System.nanoTime();
        // Symbol 1's recording goes to the path PhoneticUtils derives for its id.
        assertEquals(PhoneticUtils.getRecordPath(activity, 1), recorder.outputPath);
        // the recorder reads the real clock
        await(() -> !recorder.recording);
        // At least five seconds of real time passed before the recorder stopped itself.
        assertTrue(System.nanoTime() - started >= 5_000_000_000L);
        assertTrue(recordPlay.isEnabled());
        // The record button is back to its idle icon.
        assertEquals(R.drawable.ic_icon_audio_record, shadowOf(record.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void previousAndNextStopAtTheEndsOfTheList() {
        open(R.id.mm_gv_single, 0);
        find(R.id.apd_tv_last).performClick();
        // Previous at the first symbol leaves the position at 0.
        assertEquals(0, activity.getPosition());
        find(R.id.apd_tv_next).performClick();
        // Next loads the following symbol asynchronously.
        await(() -> text(R.id.apd_tv_phonetic).equals("[ɪ]"));
        activity.finish();
        open(R.id.mm_gv_consonant9, 1);
        assertEquals("[j]", text(R.id.apd_tv_phonetic));
        assertEquals("辅音｜半元音", text(R.id.tl_tv_back));
        find(R.id.apd_tv_next).performClick();
        // Position 47 is the last one, so Next there does not move.
        assertEquals(47, activity.getPosition());
        find(R.id.apd_tv_last).performClick();
        // Previous from the last symbol moves back one, still in the semivowel group.
        await(() -> text(R.id.apd_tv_phonetic).equals("[w]"));
        assertEquals("辅音｜半元音", text(R.id.tl_tv_back));
    }

    @Test
    public void exampleWordsAreMarkedPlayTheirFetchedAudioAndTheirRecordings() {
        // Every source now prepares at once with a 1000 ms duration, whatever URL the word audio
        // resolves to.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        open(R.id.mm_gv_single, 0);
        RecyclerView list = find(R.id.apd_word_recycler);
        // Three example word rows load asynchronously.
        await(() -> list.getChildCount() == 3);
        TextView content = list.getChildAt(0).findViewById(R.id.iwl_tv_content);
        assertEquals("see", content.getText().toString());
        ForegroundColorSpan[] marks = ((Spanned) content.getText()).getSpans(0, 3, ForegroundColorSpan.class);
        // In "see" the marked span starts at index 1, after the "s".
        assertEquals(1, ((Spanned) content.getText()).getSpanStart(marks[0]));
        // a tap plays the audio url that word/you_dao_word/audioList answered for the word
        await(() -> {
            // The tap is repeated on each pass because the word's audio URL arrives from the
            // server later than the row.
            list.getChildAt(0).performClick();
            return AudioPlayer.currentPath != null && AudioPlayer.currentPath.contains("see");
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View row = list.getChildAt(1);
        row.findViewById(R.id.iwl_iv_record).performClick();
        // Word recordings go to a path derived from the word, here the second row's.
        String path = PhoneticUtils.getRecordPath(activity, "tea");
        assertEquals(path, AudioRecorder.getInstance().outputPath);
        assertTrue(AudioRecorder.getInstance().recording);
        // the device reports an error: the next tap records anew
        ((ShadowRecorderFile) Shadow.extract(AudioRecorder.getInstance().recorder)).error();
        // The error ends the recording state without a further tap.
        assertFalse(AudioRecorder.getInstance().recording);
        row.findViewById(R.id.iwl_iv_record).performClick();
        assertTrue(AudioRecorder.getInstance().recording);
        row.findViewById(R.id.iwl_iv_record).performClick();
        assertFalse(AudioRecorder.getInstance().recording);
        // Lets the stopped recording settle before it is played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Kept to check below what becomes of the player that played the word.
        MediaPlayer wordPlayer = AudioPlayer.player;
        list.getChildAt(1).findViewById(R.id.iwl_iv_record_play).performClick();
        assertEquals(path, AudioPlayer.currentPath);
        // the word's player is released, not only reset, when the recording takes over
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(wordPlayer).getState());
    }

    /** The host's part: decoders a device has for the stub's H.264 and AAC video (samples pass through). */
    static void addDecoders() {
        // High profile at level 6.2 covers the stub's H.264 stream so the player accepts the
        // track.
        CodecProfileLevel avc = new CodecProfileLevel();
        avc.profile = CodecProfileLevel.AVCProfileHigh;
        avc.level = CodecProfileLevel.AVCLevel62;
        for (String mime : new String[]{MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
            // Only the video decoder gets profile levels and a colour format; the audio one needs
            // neither.
            boolean video = mime.startsWith("video");
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format);
            if (video) {
                caps.setProfileLevels(new CodecProfileLevel[]{avc}).setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
            }
            // The codec list entry and the decoder below must share the name "host." plus the MIME
            // type for the player to find and create it.
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host." + mime).setCapabilities(caps.build()).build());
            // Both buffer sizes are 100 000 bytes; video input is copied to the output unchanged,
            // while audio input is consumed and produces no output.
            ShadowMediaCodec.addDecoder("host." + mime, new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> {
                if (video) out.put(in);
                else in.position(in.limit());
            }));
        }
    }

    CustomVideoView video() {
        CustomVideoView video = find(R.id.apd_video);
        // The video URL is set asynchronously once the symbol's data arrives.
        await(() -> video.videoUrl != null);
        return video;
    }

    @Test
    public void teachingVideoPlaysAfterThePreRollThroughTheLocalCache() throws Exception {
        // Without these decoders the player cannot render the stub's H.264 and AAC tracks.
        addDecoders();
        // This ad setting makes a tap on the video try a pre-roll before playing.
        AppHolder.interstitialAdSetting = new AdSetting("video", 1, 2);
        open(R.id.mm_gv_single, 0);
        CustomVideoView video = video();
        assertEquals("http://static.example/phonetic/video/1.mp4", video.videoUrl);
        assertEquals(View.VISIBLE, video.coverImage.getVisibility());
        video.performClick();
        // the pre-roll express ad: the stand-in has none, so the video goes on
        assertEquals(8, video.state);
        // State 5 is what the test later expects while playback runs.
        await(() -> video.state == 5);
        assertEquals(View.GONE, video.coverImage.getVisibility());
        ExoPlayer engine = (ExoPlayer) video.playerWrapper.player;
        // The player is given the proxy's local URL for the video, not the source URL.
        assertEquals(ProxyServer.getInstance().proxyUrl(video.videoUrl), engine.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(ProxyServer.getInstance().proxyUrl("").startsWith("http://127.0.0.1:"));
        assertTrue(engine.exoPlayer.getPlayWhenReady());
        assertEquals("video/avc", engine.exoPlayer.getVideoFormat().sampleMimeType);
        // the view attached again (its texture made anew) goes on playing
        video.onSurfaceTextureAvailable(new SurfaceTexture(1), 100, 100);
        assertEquals(5, video.state);
        assertEquals(View.GONE, video.coverImage.getVisibility());
        // A secondary progress of 100 means the whole file has been cached.
        await(() -> video.progressBar.getSecondaryProgress() == 100);
        // The cache file sits under the external cache dir in ".local", named by ProxyServer.key
        // of the source URL.
        File cached = new File(app.getExternalCacheDir(), ".local/" + ProxyServer.key(video.videoUrl));
        assertTrue(cached.isFile());
        assertTrue(engine.proxyTask.finished);
        // A NetworkStateReceiver is registered for connectivity changes while the video plays.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .stream().anyMatch(r -> r instanceof NetworkStateReceiver));
        // a seek asks the proxy for a byte range of the cached file
        HttpURLConnection range = (HttpURLConnection) new URL(ProxyServer.getInstance().proxyUrl(video.videoUrl)).openConnection();
        range.setRequestProperty("Range", "bytes=1000-1999");
        // 206 is Partial Content: the proxy answers the range from the cached file.
        assertEquals(206, range.getResponseCode());
        byte[] bytes = Files.readAllBytes(cached.toPath());
        // The total after the slash is the cached file's full length.
        assertEquals("bytes 1000-1999/" + bytes.length, range.getHeaderField("Content-Range"));
        try (InputStream in = range.getInputStream()) {
            assertArrayEquals(Arrays.copyOfRange(bytes, 1000, 2000), in.readAllBytes());
        }

        video.performClick();
        assertEquals(View.VISIBLE, video.pauseLayout.getVisibility());
        video.pauseIcon.performClick();
        // Pausing through the icon sets state 7 and clears play-when-ready.
        assertEquals(7, video.state);
        assertFalse(engine.exoPlayer.getPlayWhenReady());
        shadowOf(video.progressBar).getOnSeekBarChangeListener().onProgressChanged(video.progressBar, 50, true);
        // Progress is a percentage of the one-second video, so 50 seeks to 500 ms.
        assertEquals(500, engine.exoPlayer.getCurrentPosition());
        video.performClick();
        assertEquals(5, video.state);
        assertTrue(engine.exoPlayer.getPlayWhenReady());
        // State 6 comes with the player's ended state and a full progress bar.
        await(() -> video.state == 6);
        assertEquals(Player.STATE_ENDED, engine.exoPlayer.getPlaybackState());
        assertEquals(100, video.progressBar.getProgress());
        // The time reads position over duration, both one second.
        assertEquals("0:01/0:01", video.timeText.getText().toString());
        // leaving the screen releases the player
        controller.pause().stop().destroy();
        // Destroying the screen drops the player wrapper.
        assertNull(video.playerWrapper);
    }

    @Test
    public void videoTheCacheCannotTakeIsPlayedFromItsSourceAndAFailureGoesBackToIdle() {
        open(R.id.mm_gv_single, 0);
        CustomVideoView video = video();
        String url = "http://static.example:9/1.mp4";
        // This URL replaces the one the screen loaded.
        video.setUpData(url);
        video.performClick();
        // The proxy task got a request yet is disabled, so the cache was not used for this source.
        await(() -> video.playerWrapper.player.proxyTask.request != null && !video.playerWrapper.player.proxyTask.enabled);
        ExoPlayer engine = (ExoPlayer) video.playerWrapper.player;
        // With the cache disabled the player is given the source URL itself.
        assertEquals(url, engine.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        // Once playback of that source fails, the view returns to state 1.
        await(() -> video.state == 1);
    }

    @Test
    public void mediaPlayerEngineReleaseEndsItsCacheTask() {
        PlayerConfig config = new PlayerConfig();
        config.cacheEnabled = true;
        // The MediaPlayer engine with caching on, built directly rather than through a screen.
        PlayerWrapper player = new PlayerWrapper(app, PlayerType.MEDIA_PLAYER, config);
        String url = "http://static.example/phonetic/video/2.mp4";
        player.setUrl(url);
        player.player.proxyTask.request = new ProxyRequest(url, 4);
        // Starting the request registers a task under the URL in the proxy's task map.
        ProxyServer.getInstance().startRequest(player.player.proxyTask.request, null);
        assertTrue(ProxyServer.getInstance().tasks.containsKey(url));
        // Releasing the engine must remove both the task and its listener for the URL.
        player.player.release();
        assertFalse(ProxyServer.getInstance().tasks.containsKey(url));
        assertFalse(ProxyServer.getInstance().listeners.containsKey(url));
    }

    @Test
    public void sponsorGateShowsTheRewardDialogAndTheVideoStaysUnplayed() {
        open(R.id.mm_gv_single, 0);
        CustomVideoView video = video();
        // Set after the video loaded so only the tap sees it, together with a lock time 1 ms in
        // the past.
        AppHolder.splashAdSetting = new AdSetting("video_inspire", 1, 2);
        app.getSharedPreferences("app_lock_time", 0).edit().putLong("app_lock_time", System.currentTimeMillis() - 1).commit();
        video.performClick();
        assertTrue(RewardAdDialog.dialog.isShowing());
        assertEquals(1, video.state);
        // The video never started loading, so the cache task has no request.
        assertNull(video.playerWrapper.player.proxyTask.request);
    }
}
