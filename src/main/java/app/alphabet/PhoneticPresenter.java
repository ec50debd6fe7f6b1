/*
 * Joins the given words with commas into one query and fetches their audio data from WordAudioApi
 * with language "en". The request runs on an IO thread, and its result or error is delivered on
 * the main thread to the PhoneticView passed to the constructor. The returned Disposable lets the
 * caller cancel the request.
 */
package app.alphabet;

import android.text.SpannableStringBuilder;

import com.galbevel.lib_net.entity.BaseResponse;

import app.net.ApiCallback;
import app.net.ServiceFactory;
import app.net.api.WordAudioApi;
import app.net.subscriber.CompleteAction;
import app.net.subscriber.ErrorConsumer;
import app.net.subscriber.SuccessConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public final class PhoneticPresenter implements PhoneticRequester {

    public Disposable requestPhonetics(List<String> datas) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int size = datas.size();

        // A comma goes only between words, so ["one","two","three"] becomes "one,two,three"; an
        // empty list yields an empty query that is still sent.
        for(int i = 0; i < size; ++i) {
            builder.append(datas.get(i));
            if (i < datas.size() - 1) {
                builder.append(",");
            }
        }

        String words = builder.toString();
        // Success goes to view.onSuccess and errors go to view.onFailure; completion is ignored.
        ApiCallback<BaseResponse> callback = new ApiCallback<BaseResponse>() {
            public void onSuccess(BaseResponse t) {
                view.onSuccess(t);
            }

            public void onError(Throwable e) {
                view.onFailure(e);
            }

            public void onComplete() {
            }
        };
        // A new factory is built and configured with an empty map for each request.
        ServiceFactory serviceFactory = new ServiceFactory();
        serviceFactory.configure(new HashMap<String, String>());
        // Subscribing on io and observing on the main thread keeps network work off the UI thread
        // while the view callbacks run on it.
        return serviceFactory.create(WordAudioApi.class).fetchWordAudio(words, "en")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(callback), new ErrorConsumer(callback), new CompleteAction(callback));
    }

    public final PhoneticView view;

    public PhoneticPresenter(PhoneticView phoneticView) {
        view = phoneticView;
    }
}
