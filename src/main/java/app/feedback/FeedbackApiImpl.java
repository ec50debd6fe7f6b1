/*
 * Sends feedback and routes the outcome to a FeedbackView. Each submitFeedback call builds a new
 * ServiceFactory with an empty string map and creates the app.net.api.FeedbackApi service. It then
 * runs sendFeedback on the io scheduler and observes on the Android main thread. The consumers
 * forward success, error and completion to an anonymous callback, which passes a response or error
 * to the view.
 */
package app.feedback;

import app.net.ApiCallback;
import app.net.ServiceFactory;
import app.net.subscriber.CompleteAction;
import app.net.subscriber.ErrorConsumer;
import app.net.subscriber.SuccessConsumer;
import com.galbevel.lib_net.entity.BaseResponse;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class FeedbackApiImpl implements FeedbackApi {

  public final FeedbackView feedbackView;

  public FeedbackApiImpl(FeedbackView feedbackView) {
    this.feedbackView = feedbackView;
  }

  @Override public Disposable submitFeedback(String content, String contact) {
    final ApiCallback callBack = new ApiCallback() {
      @Override
      public void onSuccess(Object result) {
        // The success value is cast to BaseResponse. A value of any other type would throw
        // ClassCastException here.
        feedbackView.showResult((BaseResponse) result);
      }

      // Completion needs no UI update. The view hears only through onSuccess or onError.
      @Override
      public void onComplete() {
      }

      @Override
      public void onError(Throwable error) {
        feedbackView.showError(error);
      }
    };
    ServiceFactory serviceFactory = new ServiceFactory();
    serviceFactory.configure(new HashMap<String, String>());
    // Disposing the returned Disposable cancels the subscription, so no callback reaches the view
    // afterwards.
    return serviceFactory.create(app.net.api.FeedbackApi.class)
        .sendFeedback(content, contact)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SuccessConsumer(callBack), new ErrorConsumer(callBack), new CompleteAction(callBack));
  }
}
