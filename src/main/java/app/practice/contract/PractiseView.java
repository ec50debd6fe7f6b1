/*
 * Receives the result of a practice load: the response when it succeeds, or the throwable when it
 * fails.
 */
package app.practice.contract;

import app.base.BaseView;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity;

import java.util.List;

/**
 * 练习
 */
public interface PractiseView extends BaseView<PractisePresenter> {

    void onPractiseLoaded(BaseResponse<? extends List<PhoneticPractiseEntity>> response);

    void onPractiseError(Throwable e);
}
