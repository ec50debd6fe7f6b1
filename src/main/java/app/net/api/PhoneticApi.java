/*
 * Fetches data for one phonetic by integer id: a video URL string, and lists of practice and exam
 * entries.
 */
package app.net.api;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PhoneticApi {

    @GET("phonetic/info/video")
    io.reactivex.Observable<BaseResponse<String>> fetchVideoUrl(@Query("id") int phoneticId);

    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL and
     * drop any path segment the base URL carries. fetchExams below does the same.
     */
    @GET("/phonetic/practise/info")
    io.reactivex.Observable<BaseResponse<ArrayList<PhoneticPractiseEntity>>> fetchPractises(@Query("phonetic_id") int parentId);

    @GET("/phonetic/exam/info")
    io.reactivex.Observable<BaseResponse<ArrayList<PhoneticExamEntity>>> fetchExams(@Query("phonetic_id") int parentId);

}
