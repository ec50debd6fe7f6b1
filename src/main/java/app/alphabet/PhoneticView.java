/*
 * Receives the phonetic lookup result: on success a response carrying a list of WordUrlBean,
 * otherwise the throwable.
 */
package app.alphabet;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.word.WordUrlBean;

import java.util.List;

import app.base.BaseView;

public interface PhoneticView extends BaseView<PhoneticRequester> {

    void onSuccess(BaseResponse<? extends List<WordUrlBean>> datas);

    void onFailure(Throwable e);

}
