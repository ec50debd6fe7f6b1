package app.base.core;

import android.view.View;

import com.galbevel.lib_common.SplashADView;

/**
 * Ends the splash overlay: the screen under it shows again.
 */
public final class SplashJumper implements Runnable {
    public final SplashADView view;

    public SplashJumper(SplashADView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
