/*
 * Implements HomeDataSource by issuing requests through AppApi and handing each outcome to the
 * HomeView given at construction. Each request builds an ApiCallback that forwards success to one
 * view method and errors to another, then creates and configures a fresh ServiceFactory. The call
 * runs on the io scheduler and its results arrive on the Android main thread. The returned
 * Disposable is the caller's handle for stopping delivery, for example when the view goes away.
 */
package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.home.AppUpdateBean;
import com.galbevel.lib_net.entity.home.DailySentenceBean;

import java.util.HashMap;

import app.net.ApiCallback;
import app.net.ServiceFactory;
import app.net.api.AppApi;
import app.net.subscriber.CompleteAction;
import app.net.subscriber.ErrorConsumer;
import app.net.subscriber.SuccessConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class HomePresenter implements HomeDataSource {

    /**
     * Set once in the constructor; both request callbacks report to this view.
     */
    public final HomeView view;

    public HomePresenter(HomeView homeView) {
        view = homeView;
    }

    /**
     * A new ServiceFactory is made on each call and configured with an empty map before create is
     * used. Results come back on the main thread, so onAppUpdate and onAppUpdateError can update
     * views directly; onComplete does nothing.
     */
    @Override
    public Disposable checkAppUpdate() {
        ApiCallback callBack = new ApiCallback<BaseResponse<AppUpdateBean>>() {

            @Override
            public void onSuccess(BaseResponse<AppUpdateBean> t) {
                view.onAppUpdate(t);
            }

            @Override
            public void onError(Throwable e) {
                view.onAppUpdateError(e);
            }

            @Override
            public void onComplete() {

            }
        };

        ServiceFactory serviceFactory = new ServiceFactory();
        serviceFactory.configure(new HashMap<>());
        return serviceFactory
                .create(AppApi.class)
                .fetchAppUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(callBack), new ErrorConsumer(callBack), new CompleteAction(callBack));
    }

    @Override
    public Disposable loadDailySentence() {
        // Same callback shape as checkAppUpdate, forwarding to onDailySentence and
        // onDailySentenceError instead.
        ApiCallback callBack = new ApiCallback<BaseResponse<DailySentenceBean>>() {

            @Override
            public void onSuccess(BaseResponse<DailySentenceBean> t) {
                view.onDailySentence(t);
            }

            @Override
            public void onError(Throwable e) {
                view.onDailySentenceError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        // Same pipeline as checkAppUpdate.
        ServiceFactory serviceFactory = new ServiceFactory();
        serviceFactory.configure(new HashMap<>());
        return serviceFactory
                .create(AppApi.class)
                .fetchDailySentence()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(callBack), new ErrorConsumer(callBack), new CompleteAction(callBack));
    }

    /**
     * Ignores activity and anchor. The text is set before the layout is made visible, so the
     * layout appears with the new text already in place.
     */
    @Override
    public void showAppTip(Activity activity, View anchor, String tip, View tipLayout, TextView tipText) {
        tipText.setText(tip);
        tipLayout.setVisibility(View.VISIBLE);
    }
}
