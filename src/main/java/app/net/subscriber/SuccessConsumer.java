/*
 * RxJava success Consumer: each response it accepts is cast to BaseResponse and passed to the
 * given ApiCallback's onSuccess.
 */
package app.net.subscriber;

import app.net.ApiCallback;

import com.galbevel.lib_net.entity.BaseResponse;

public final class SuccessConsumer<T> implements io.reactivex.functions.Consumer {
    public final ApiCallback callback;

    public SuccessConsumer(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object response) {
        this.callback.onSuccess((BaseResponse) response);
    }
}
