/*
 * Posts user feedback to the server and wraps the reply in BaseResponse<String>.
 */
package app.net.api;

import com.galbevel.lib_net.entity.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackApi {

    /**
     * The body is form-encoded, and Retrofit leaves out any field whose argument is null, so a
     * null contact sends only content.
     */
    @FormUrlEncoded
    @POST("phonetic/feedback/info")
    Observable<BaseResponse<String>> sendFeedback(@Field("content") String content, @Field("contact") String contact);

}
