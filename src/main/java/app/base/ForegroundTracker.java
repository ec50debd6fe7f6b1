/*
 * Once its callbacks are registered with an Application, counts activities resumed minus
 * activities paused. It calls onForeground when the count rises to 1 and onBackground when it
 * falls to 0, and keeps a reference to the latest resumed activity.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 应用前后台监听
 */
public class ForegroundTracker {
    /**
     * Weak, so holding the last resumed activity does not keep it from being collected.
     */
    public WeakReference<Activity> activity;
    public ForegroundListener listener;

    public Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        // An outgoing activity pauses before the incoming one resumes, so switching screens takes
        // the count 1, 0, 1 and fires onBackground then onForeground.
        public int activityCount = 0;

        @Override
        public void onActivityResumed(Activity activity) {
            ForegroundTracker.this.activity = new WeakReference<>(activity);
            activityCount++;
            if (activityCount == 1) {
                if (listener != null) {
                    listener.onForeground();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            activityCount--;
            if (activityCount == 0) {
                if (listener != null) {
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    };

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
