package app.net.subscriber;

import app.net.ApiCallback;

public final class CompleteAction6 implements io.reactivex.functions.Action {
    public final ApiCallback callback;

    public CompleteAction6(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }

    /**
     * Calls onComplete on the stored callback every time it runs.
     */
    @Override
    public final void run() {
        this.callback.onComplete();
    }
}
