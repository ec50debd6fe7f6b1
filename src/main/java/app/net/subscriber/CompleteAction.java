/*
 * Adapts an ApiCallback to an RxJava Action so stream completion invokes the callback's
 * onComplete.
 */
package app.net.subscriber;

import app.net.ApiCallback;

public final class CompleteAction implements io.reactivex.functions.Action {
    public final ApiCallback callback;

    public CompleteAction(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onComplete();
    }
}
