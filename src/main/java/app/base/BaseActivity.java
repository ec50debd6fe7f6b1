/*
 * Base activity that registers each instance in AppManager.activityStack. It lays the window out
 * edge to edge with dark status-bar icons and a white navigation bar, and adds 300 ms right-side
 * slide transitions. It sets the layout from getLayoutId, then runs beforeViews, initViews,
 * initData and afterViews in that order. Subclasses add their Rx subscriptions to disposables;
 * onDestroy disposes them and removes the activity from the stack.
 */
package app.base;

import android.graphics.Color;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.galbevel.lib_common.SplashADView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    public final List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.Companion.getInstance();
        AppManager.activityStack.add(this);
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        // Only the light-navigation-bar bit is cleared, keeping the three flags set just above.
        int statusBarViewShow = window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        window.getDecorView().setSystemUiVisibility(statusBarViewShow);
        // Needed for setNavigationBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(Color.WHITE);
        // The layout is set before the hooks run, so initViews can look up its views.
        setContentView(getLayoutId());
        final Slide enterTransition = new Slide(Gravity.RIGHT);
        enterTransition.setDuration(300);
        getWindow().setEnterTransition(enterTransition);
        Slide exitTransition = new Slide(Gravity.RIGHT);
        exitTransition.setDuration(300);
        getWindow().setExitTransition(exitTransition);
        beforeViews();
        initViews();
        initData();
        afterViews();
    }

    public void beforeViews() {

    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public void afterViews() {

    }

    /**
     * Calls dispose() on every entry in disposables and empties the list, so subclasses only need to add
     * to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Iterator<Disposable> iterator = disposables.iterator();

        while (iterator.hasNext()) {
            Disposable disposable = iterator.next();
            disposable.dispose();
        }

        disposables.clear();
        AppManager.Companion.getInstance();
        AppManager.activityStack.remove(this);
    }

    public SplashADView splashAdView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home key events while the splash ad view is visible,
        // instead of passing them to the default handling.
        if (splashAdView != null && splashAdView.getVisibility() == View.VISIBLE && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
