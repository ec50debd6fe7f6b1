/*
 * Receives the result of an exam load: the response when it succeeds, or the throwable when it
 * fails.
 */
package app.practice.contract;

import app.base.BaseView;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;

import java.util.List;

/**
 * 测试
 */
public interface ExamView extends BaseView<ExamPresenter> {

    void onExamLoaded(BaseResponse<? extends List<PhoneticExamEntity>> response);

    void onExamError(Throwable e);
}
