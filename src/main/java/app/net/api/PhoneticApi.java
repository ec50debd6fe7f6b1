package app.net.api;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity;

import java.util.ArrayList;

import app.net.annotation.e;
import app.net.annotation.q;

public interface PhoneticApi {

    /**
     * This lookup sends its value under "id", while the two below use "phonetic_id" for the same
     * kind of number.
     */
    @e("phonetic/info/video")
    h.a.e<BaseResponse<String>> fetchVideoUrl(@q("id") int phoneticId);

    /**
     * The query key comes from the annotation, not the parameter name parentId. This path and the
     * next start with "/", unlike the others in these interfaces.
     */
    @e("/phonetic/practise/info")
    h.a.e<BaseResponse<ArrayList<PhoneticPractiseEntity>>> fetchPractises(@q("phonetic_id") int parentId);

    @e("/phonetic/exam/info")
    h.a.e<BaseResponse<ArrayList<PhoneticExamEntity>>> fetchExams(@q("phonetic_id") int parentId);

}
