package app.net.api;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.app.ConfigBean;
import com.galbevel.lib_net.entity.home.AppUpdateBean;
import com.galbevel.lib_net.entity.home.DailySentenceBean;

import app.net.annotation.e;

/**
 * Each method is tied to a server path by its annotation; none takes arguments, so every call asks
 * the same path.
 */
public interface AppApi {

    @e("phonetic/app/newversion")
    h.a.e<BaseResponse<AppUpdateBean>> fetchAppUpdate();

    @e("phonetic/app/dailySentence")
    h.a.e<BaseResponse<DailySentenceBean>> fetchDailySentence();

    @e("phonetic/app/config")
    h.a.e<BaseResponse<ConfigBean>> fetchConfig();

}
