/*
 * Requests audio URLs for words as a list of WordUrlBean. Retrofit URL-encodes the words and lang
 * query values and leaves out a null one.
 */
package app.net.api;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.word.WordUrlBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WordAudioApi {


	@GET("word/you_dao_word/audioList")
	io.reactivex.Observable<BaseResponse<List<WordUrlBean>>> fetchWordAudio(@Query("words") String words, @Query("lang") String lang);


}
