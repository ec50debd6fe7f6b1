/*
 * Callbacks a view receives: one success and one error method for each of the two requests, called
 * by HomePresenter on the Android main thread.
 */
package app.home;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.home.AppUpdateBean;
import com.galbevel.lib_net.entity.home.DailySentenceBean;

import app.base.BaseView;

public interface HomeView extends BaseView<HomeDataSource> {

    void onAppUpdate(BaseResponse<AppUpdateBean> baseResponse);
    void onDailySentence(BaseResponse<DailySentenceBean> baseResponse);
    void onDailySentenceError(Throwable t);
    void onAppUpdateError(Throwable t);
}
