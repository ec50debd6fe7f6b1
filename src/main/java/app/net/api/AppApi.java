/*
 * Declares three Retrofit GET calls for app-level data. Each returns an RxJava Observable of a
 * BaseResponse wrapper, so no request is sent until a caller subscribes.
 */
package app.net.api;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.app.ConfigBean;
import com.galbevel.lib_net.entity.home.AppUpdateBean;
import com.galbevel.lib_net.entity.home.DailySentenceBean;

import retrofit2.http.GET;

public interface AppApi {

    @GET("phonetic/app/newversion")
    io.reactivex.Observable<BaseResponse<AppUpdateBean>> fetchAppUpdate();

    @GET("phonetic/app/dailySentence")
    io.reactivex.Observable<BaseResponse<DailySentenceBean>> fetchDailySentence();

    @GET("phonetic/app/config")
    io.reactivex.Observable<BaseResponse<ConfigBean>> fetchConfig();

}
