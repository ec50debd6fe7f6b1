/*
 * Loads exams for a type over the network and passes the outcome to the ExamView given at
 * construction. loadExam wraps the view in an ApiCallback and builds a PhoneticApi service. It
 * runs fetchExams off the calling thread and observes the results on the Android main thread. It
 * subscribes with SuccessConsumer, ErrorConsumer and CompleteAction, each built around that
 * callback. The Disposable it returns is the caller's handle for cancelling the request.
 */
package app.practice.presenter;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;

import app.net.ServiceFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.net.subscriber.CompleteAction;
import app.net.subscriber.ErrorConsumer;
import app.net.subscriber.SuccessConsumer;
import app.net.api.PhoneticApi;
import app.practice.contract.ExamPresenter;
import app.practice.contract.ExamView;

import app.net.ApiCallback;

import java.util.HashMap;
import java.util.List;

public final class ExamPresenterImpl implements ExamPresenter {

    /**
     * Set once at construction. Every callback that loadExam creates reports to this view.
     */
    public final ExamView examView;

    public ExamPresenterImpl(ExamView examView) {
        this.examView = examView;
    }

    /**
     * Each call builds a new ServiceFactory with an empty map, so no state is shared between
     * requests.
     */
    @Override
    public Disposable loadExam(int type) {
        // Success hands the response to the view and error hands it the throwable. Completion does
        // nothing, so the view hears only about data or failure.
        ApiCallback<BaseResponse<List<PhoneticExamEntity>>> callBack = new ApiCallback<BaseResponse<List<PhoneticExamEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<List<PhoneticExamEntity>> response) {
                examView.onExamLoaded(response);
            }

            @Override
            public void onError(Throwable e) {
                examView.onExamError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        ServiceFactory serviceFactory = new ServiceFactory();
        serviceFactory.configure(new HashMap<String, String>());
        // subscribeOn runs the request on the io scheduler, and observeOn delivers the results on
        // the main thread, where the view can touch its widgets. Disposing the returned handle
        // stops any further delivery.
        return serviceFactory.create(PhoneticApi.class).fetchExams(type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(callBack), new ErrorConsumer(callBack), new CompleteAction(callBack));
    }
}
