package app.net.api;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.word.WordUrlBean;

import java.util.List;

import app.net.annotation.e;
import app.net.annotation.q;

public interface WordAudioApi {


	/**
	 * All words travel in one string under "words", with "lang" beside it; one call returns a list
	 * of WordUrlBean.
	 */
	@e("word/you_dao_word/audioList")
	h.a.e<BaseResponse<List<WordUrlBean>>> fetchWordAudio(@q("words") String words, @q("lang") String lang);


}
