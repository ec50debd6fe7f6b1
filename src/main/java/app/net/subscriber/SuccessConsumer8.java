package app.net.subscriber;

import app.net.ApiCallback;

import com.galbevel.lib_net.entity.BaseResponse;

public final class SuccessConsumer8<T> implements io.reactivex.functions.Consumer {
    public final ApiCallback callback;

    public SuccessConsumer8(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }

    /**
     * Casts each item to BaseResponse before forwarding it, so an item of any other type throws
     * ClassCastException.
     */
    @Override
    public void accept(Object obj) {
        BaseResponse baseResponse = (BaseResponse) obj;
        ApiCallback apiCallback = this.callback;
        apiCallback.onSuccess(baseResponse);
    }
}
