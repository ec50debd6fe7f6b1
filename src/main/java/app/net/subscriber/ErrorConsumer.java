/*
 * RxJava error Consumer: each error it accepts is cast to Throwable and passed to the given
 * ApiCallback's onError.
 */
package app.net.subscriber;

import app.net.ApiCallback;

public final class ErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final ApiCallback callback;

    public ErrorConsumer(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object error) {
        this.callback.onError((Throwable) error);
    }
}
