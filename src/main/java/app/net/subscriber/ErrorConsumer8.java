package app.net.subscriber;

import app.net.ApiCallback;

public final class ErrorConsumer8<T> implements io.reactivex.functions.Consumer {
    public final ApiCallback callback;

    public ErrorConsumer8(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }

    /**
     * Passes the item to onError as a Throwable; an item that is not a Throwable throws
     * ClassCastException.
     */
    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        ApiCallback apiCallback = this.callback;
        apiCallback.onError(throwable);
    }
}
