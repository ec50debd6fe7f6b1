/*
 * Fetches the app's startup config over the network and passes either the response or the failure
 * to the SplashView given to the constructor. Each loadConfig call builds a new ServiceFactory
 * configured with an empty map and creates the AppApi from it. The request runs on an RxJava IO
 * thread, and results are observed on the Android main thread, so the view callbacks run on the UI
 * thread. The returned Disposable lets the caller stop delivery.
 */
package app.home;

import app.net.ApiCallback;
import app.net.ServiceFactory;
import app.net.api.AppApi;
import app.net.subscriber.CompleteAction;
import app.net.subscriber.ErrorConsumer;
import app.net.subscriber.SuccessConsumer;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.app.ConfigBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class SplashPresenterImpl implements SplashPresenter  {
  public final SplashView splashView;

  /**
   * @param splashView 展示初始化配置的View 实例
   */
  public SplashPresenterImpl(SplashView splashView) {

    this.splashView = splashView;

  }

  @Override
  public Disposable loadConfig() {
    // The callback is handed to the three subscriber wrappers below; onComplete does nothing, so
    // only success and error reach the view.
    ApiCallback callBack = new ApiCallback<BaseResponse<ConfigBean>>() {

      @Override
      public void onSuccess(BaseResponse<ConfigBean> t) {

        splashView.showConfig(t);

      }

      @Override
      public void onError(Throwable throwable) {
        splashView.showError(throwable);

      }

      @Override
      public void onComplete() {
      }

    };
    ServiceFactory serviceFactory = new ServiceFactory();
    serviceFactory.configure(new HashMap<String, String>());
    return serviceFactory
        .create(AppApi .class)
        .fetchConfig()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SuccessConsumer(callBack),
        new ErrorConsumer(callBack),
        new CompleteAction(callBack)
        );


  }
}
