/*
 * Runs two independent requests for the WordView given at construction. loadPronunciation joins a
 * word list into one comma-separated string and asks WordAudioApi for audio. loadWordUrls asks
 * PhoneticApi for a string payload by type. Each method wraps the view in its own ApiCallback,
 * subscribes on the io scheduler, observes on the main thread, and returns the Disposable so the
 * caller can cancel. The two methods share only the view field, so they may be called in any
 * order.
 */
package app.practice.presenter;

import android.text.SpannableStringBuilder;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.word.WordUrlBean;

import app.net.ServiceFactory;
import app.net.subscriber.CompleteAction;
import app.net.subscriber.ErrorConsumer;
import app.net.subscriber.SuccessConsumer;
import app.net.api.PhoneticApi;
import app.net.api.WordAudioApi;
import app.practice.contract.WordPresenter;
import app.practice.contract.WordView;

import app.net.ApiCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public final class WordPresenterImpl implements WordPresenter {

    public final WordView wordView;

    public WordPresenterImpl(WordView wordView) {
        this.wordView = wordView;
    }

    @Override
    public Disposable loadPronunciation(List<String> words) {
        // Joins the words with a comma between each pair and none at either end. For example,
        // ["cat", "dog", "pen"] becomes "cat,dog,pen", ["cat"] becomes "cat", and an empty list
        // gives an empty string. A null list throws at words.size() before any request is built.
        SpannableStringBuilder sb = new SpannableStringBuilder();

        for (int index = 0, size = words.size(); index < size; index++) {
            sb.append(words.get(index));
            // Leaves out the comma after the last element. In a three-word list, index 2 fails 2 <
            // 2, so nothing follows "pen".
            if (index < words.size() - 1) {
                sb.append(",");
            }
        }

        final String joinedWords = sb.toString();
        ApiCallback<BaseResponse<List<WordUrlBean>>> callBack = new ApiCallback<BaseResponse<List<WordUrlBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<WordUrlBean>> response) {
                wordView.onPronunciationLoaded(response);
            }

            @Override
            public void onError(Throwable e) {
                wordView.onPronunciationFailed(e);
            }

            @Override
            public void onComplete() {

            }
        };
        // A new ServiceFactory with an empty map is built for each call.
        ServiceFactory serviceFactory = new ServiceFactory();
        serviceFactory.configure(new HashMap<String, String>());
        // Sends the joined string together with a fixed "en" argument, so one request covers every
        // word in the list. The result arrives on the main thread as a single BaseResponse holding
        // a list of WordUrlBean.
        return serviceFactory.create(WordAudioApi.class).fetchWordAudio(joinedWords, "en").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(callBack), new ErrorConsumer(callBack), new CompleteAction(callBack));
    }

    @Override
    public Disposable loadWordUrls(int type) {
        // Unlike the pronunciation load, the success payload here is a BaseResponse of String, and
        // it reaches the view unchanged. Completion is ignored, as in the other loads.
        ApiCallback<BaseResponse<String>> callBack = new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                wordView.onWordUrlsLoaded(response);
            }

            @Override
            public void onError(Throwable e) {
                wordView.onWordUrlsError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        ServiceFactory serviceFactory = new ServiceFactory();
        serviceFactory.configure(new HashMap<String, String>());
        // Calls PhoneticApi.fetchVideoUrl with the type. This is a different service from the
        // WordAudioApi used for pronunciation.
        return serviceFactory.create(PhoneticApi.class).fetchVideoUrl(type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(callBack), new ErrorConsumer(callBack), new CompleteAction(callBack));
    }
}
