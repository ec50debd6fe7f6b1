/*
 * Loads practice items for a type and passes the outcome to the PractiseView given at
 * construction. loadPractise wraps the view in an ApiCallback and calls PhoneticApi.fetchPractises
 * on the io scheduler. It observes the results on the Android main thread and subscribes with the
 * three wrapper objects built around the callback. The returned Disposable lets the caller cancel
 * the request. The flow matches the exam presenter except for the endpoint and the payload type.
 */
package app.practice.presenter;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity;

import app.net.ServiceFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.net.subscriber.CompleteAction;
import app.net.subscriber.ErrorConsumer;
import app.net.subscriber.SuccessConsumer;
import app.net.api.PhoneticApi;
import app.practice.contract.PractisePresenter;
import app.practice.contract.PractiseView;

import app.net.ApiCallback;

import java.util.HashMap;
import java.util.List;

public final class PractisePresenterImpl implements PractisePresenter {

    /**
     * Set once in the constructor. Each callback made by loadPractise reports to this view.
     */
    public final PractiseView practiseView;

    public PractisePresenterImpl(PractiseView practiseView) {
        this.practiseView = practiseView;
    }

    /**
     * Builds a new ServiceFactory with an empty map for each call, so requests share no state.
     */
    @Override
    public Disposable loadPractise(int type) {
        // Success passes the response to the view and error passes the throwable. The empty
        // onComplete means the end of the stream is never reported.
        ApiCallback<BaseResponse<List<PhoneticPractiseEntity>>> callBack = new ApiCallback<BaseResponse<List<PhoneticPractiseEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<List<PhoneticPractiseEntity>> response) {
                practiseView.onPractiseLoaded(response);
            }

            @Override
            public void onError(Throwable e) {
                practiseView.onPractiseError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        ServiceFactory serviceFactory = new ServiceFactory();
        serviceFactory.configure(new HashMap<String, String>());
        // The network call happens on the io scheduler, and the callbacks happen on the main
        // thread. Calling dispose on the returned Disposable stops further results from reaching
        // the view.
        return serviceFactory.create(PhoneticApi.class).fetchPractises(type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(callBack), new ErrorConsumer(callBack), new CompleteAction(callBack));
    }
}
