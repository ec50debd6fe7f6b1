/*
 * Playback callback for the reference audio. It starts the play animation on start and restores
 * the idle icon on stop, error or completion. On error it also shows a short network-failure
 * toast.
 */
package app.phonetic.ui;

import android.widget.Toast;

import com.galbevel.lib_phonetic.widget.PhoneticCompareView;

import app.base.AudioPlayer;
import app.base.AppManager;

public class CompareStateListener implements AudioPlayer.PlaybackListener {

    private final PhoneticCompareView compareView;

    public CompareStateListener(PhoneticCompareView compareView) {
        this.compareView = compareView;
    }

    @Override
    public void onStart() {
        // The animation also starts from the player's own start signal, not only from the click.
        compareView.updatePlayAnimation(compareView);
    }

    @Override
    public void onStop() {
        compareView.showPlayingIcon(compareView);
    }

    @Override
    public void onError() {
        // The icon is restored before the toast, so the view is reset even when there is no
        // activity to show the message.
        compareView.showPlayingIcon(compareView);
        // The toast needs a live top activity.
        if (AppManager.getInstance().getTopActivity() != null) {
            Toast.makeText(AppManager.getInstance().getTopActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
        compareView.showPlayingIcon(compareView);
    }

    @Override
    public void onPosition(int position) {
    }

    @Override
    public void onProgress(int progress, long duration) {
    }

    @Override
    public void onPrepared() {
    }
}
