/*
 * Opens the phonetic comparison list and its detail screen through AlphabetScreensTest's helpers.
 * It checks the pairs in both grids, the pair passed to the detail screen, and the two
 * PhoneticCompareView panels. Each panel plays a sample, records to its own audioPath and plays
 * the recording back. All of this goes through the shared AudioPlayer and AudioRecorder
 * singletons, so one panel's action changes the other's icons, and tearDown has to stop both.
 */
package com.galbevel.lib_phonetic.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevel.lib_alphabet.AlphabetScreensTest;
import com.galbevel.lib_net.entity.phonetic.PhoneticCompareEntity;
import com.galbevel.lib_phonetic.PhoneticCompareDetailActivity;
import com.galbevel.lib_phonetic.PhoneticComparisonActivity;
import com.galbevel.lib_phonetic.R;
import com.galbevel.lib_phonetic.widget.PhoneticCompareView;

import app.base.AudioPlayer;
import app.base.AudioRecorder;
import app.common.util.PhoneticUtils;
import app.res.DrawableIds;

import com.galbevel.phonogram.ShadowApkDexFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The comparison list and the two-panel comparison detail, as the home screen's button opens them. */
@RunWith(RobolectricTestRunner.class)
public class CompareScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowApkDexFile.initRouter();
        // Every media source reports a one-second clip to the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Player and recorder are singletons, so a recording or playback left running would reach
        // the next test.
        AudioPlayer.getInstance().stop();
        AudioRecorder.getInstance().stop();
    }

    static PhoneticComparisonActivity list() throws Exception {
        PhoneticComparisonActivity list = AlphabetScreensTest.open("/phonetic/PhoneticComparisonActivity");
        // The list fills its grids after opening, so this waits until the consonant grid has an
        // adapter.
        AlphabetScreensTest.waitFor(() -> ((GridView) list.findViewById(R.id.apc_gv_consonant)).getAdapter() != null);
        return list;
    }

    /** The first vowel pair's detail, as a tap on the list opens it. */
    static PhoneticCompareDetailActivity detail() throws Exception {
        ((GridView) list().findViewById(R.id.apc_gv_vowel)).performItemClick(null, 0, 0);
        return AlphabetScreensTest.started();
    }

    static int shown(ImageView view) {
        // Returns the resource id the view's drawable was created from, which is how icons are
        // compared with DrawableIds.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsThePairsFromTheAssetsAndATapOpensThePair() throws Exception {
        PhoneticComparisonActivity list = list();
        GridView consonants = list.findViewById(R.id.apc_gv_consonant);
        GridView vowels = list.findViewById(R.id.apc_gv_vowel);
        // There are 10 vowel pairs and 14 consonant pairs. Consonant item 2 is the k pair, whose
        // second symbol has id 26.
        assertEquals(10, vowels.getAdapter().getCount());
        assertEquals(14, consonants.getAdapter().getCount());
        TextView first = vowels.getAdapter().getView(0, null, vowels).findViewById(R.id.ipcl_tv_compare1);
        assertEquals("[iː]", first.getText().toString());

        consonants.performItemClick(null, 2, 2);
        PhoneticCompareDetailActivity detail = AlphabetScreensTest.started();
        PhoneticCompareEntity pair = (PhoneticCompareEntity) detail.getIntent().getSerializableExtra("compare");
        assertEquals("k", pair.getPhonetic1().getTitle());
        assertEquals(26, pair.getPhonetic2().getId());
        assertEquals("[k]", ((PhoneticCompareView) detail.findViewById(R.id.apcd_pcv_1)).contentText.getText().toString());
    }

    @Test
    public void detailPlaysRecordsAndPlaysBackAndOnePanelResetsTheOther() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhoneticCompareDetailActivity activity = detail();
        PhoneticCompareView one = activity.findViewById(R.id.apcd_pcv_1);
        PhoneticCompareView two = activity.findViewById(R.id.apcd_pcv_2);
        assertEquals("[iː]", one.contentText.getText().toString());
        assertEquals("[ɪ]", two.contentText.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.apcd_tv_compare)).getText().toString().startsWith("[iː]"));

        // the sample sound
        one.playButton.performClick();
        AlphabetScreensTest.waitFor(() -> AudioPlayer.getInstance().isPlaybackActive());
        // The first panel's sample plays the audio URL for id 1; the second panel plays the one
        // for id 2.
        assertEquals(PhoneticUtils.getAudioUrl(1), AudioPlayer.currentPath);

        // recording: nothing to play back until the recording exists
        assertFalse(one.recordPlayButton.isEnabled());
        // Starting a recording stops playback and switches the record icon to pause. A second tap
        // stops recording, restores the icon, sets the follow-up text and enables play-back.
        one.recordButton.performClick();
        assertTrue(AudioRecorder.getInstance().recording);
        assertFalse(AudioPlayer.getInstance().isPlaybackActive());
        assertEquals(DrawableIds.audio_record_pause, shown(one.recordButton));
        one.recordButton.performClick();
        assertFalse(AudioRecorder.getInstance().recording);
        assertEquals(DrawableIds.ic_icon_audio_record, shown(one.recordButton));
        assertEquals(app.getString(R.string.follow_up), one.recordText.getText().toString());
        assertTrue(one.recordPlayButton.isEnabled());

        one.recordPlayButton.performClick();
        AlphabetScreensTest.waitFor(() -> AudioPlayer.getInstance().isPlaybackActive());
        // Play-back plays this panel's own recorded file.
        assertEquals(one.audioPath, AudioPlayer.currentPath);
        assertEquals(DrawableIds.ic_icon_pause, shown(one.recordPlayButton));

        // the other panel's sample takes over and the first one's play-back icon resets
        two.playButton.performClick();
        // Checked before the wait because the first panel's icon is reset by the click itself.
        assertEquals(DrawableIds.ic_icon_play, shown(one.recordPlayButton));
        AlphabetScreensTest.waitFor(() -> AudioPlayer.getInstance().isPlaybackActive());
        assertEquals(PhoneticUtils.getAudioUrl(2), AudioPlayer.currentPath);
        // A second tap on the playing sample leaves ic_playing3 shown.
        two.playButton.performClick();
        assertEquals(DrawableIds.ic_playing3, shown(two.playButton));
    }

    @Test
    public void permissionsAreAskedOnceADayAndAGrantStartsThatPanelsRecording() throws Exception {
        PhoneticCompareDetailActivity activity = detail();
        PhoneticCompareView two = activity.findViewById(R.id.apcd_pcv_2);
        // Without granted permissions, the first tap asks for two permissions under request code
        // 1025 and does not record.
        two.recordButton.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1025, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);
        assertFalse(AudioRecorder.getInstance().recording);

        // asked within the day: a hint, and no second request
        two.recordButton.performClick();
        // assertSame proves that the second tap made no new request.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("麦克风,存储"));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the grant for the same request code. The panel that asked, the second one, then
        // starts recording into its own audioPath.
        activity.onRequestPermissionsResult(1025, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(AudioRecorder.getInstance().recording);
        assertEquals(two.audioPath, AudioRecorder.getInstance().outputPath);
    }
}
