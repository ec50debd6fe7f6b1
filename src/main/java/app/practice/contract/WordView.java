/*
 * Receives the results of the two word loads. Each load has its own success method, which takes a
 * response, and its own failure method, which takes a throwable.
 */
package app.practice.contract;

import app.base.BaseView;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.word.WordUrlBean;

import java.util.List;

public interface WordView extends BaseView<WordPresenter> {

    void onPronunciationLoaded(BaseResponse<? extends List<WordUrlBean>> response);

    void onPronunciationFailed(Throwable e);

    void onWordUrlsLoaded(BaseResponse<String> response);

    void onWordUrlsError(Throwable e);
}
