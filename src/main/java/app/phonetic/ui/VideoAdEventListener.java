/*
 * Event callbacks for a native video ad on a CustomVideoView. Every event is logged, and an ad
 * error also hands the view back to preparing its own video.
 */
package app.phonetic.ui;

import android.util.Log;

import com.galbevel.lib_phonetic.widget.CustomVideoView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

public class VideoAdEventListener implements NativeADEventListener {

    private final CustomVideoView videoView;

    public VideoAdEventListener(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onADExposed() {
        Log.e("customvideoview", "adexposed");
    }

    @Override
    public void onADClicked() {
        Log.e("customvideoview", "adclicked");
    }

    @Override
    public void onADError(AdError error) {
        Log.e("customvideoview", error.getErrorMsg() + " aderror " + error.getErrorCode());
        // After an ad error, the view moves on to its content video through the static helper.
        CustomVideoView.prepareVideoFor(videoView);
    }

    @Override
    public void onADStatusChanged() {
        Log.e("customvideoview", "adstatuschanged");
    }
}
