package app.net.api;

import com.galbevel.lib_net.entity.BaseResponse;

import h.a.e;

import app.net.annotation.b;
import app.net.annotation.d_2;
import app.net.annotation.l_2;

public interface FeedbackApi {

    /**
     * The strings in the annotations, "content" and "contact", are what name the two fields;
     * renaming the Java parameters leaves them unchanged.
     */
    @d_2
    @l_2("phonetic/feedback/info")
    e<BaseResponse<String>> sendFeedback(@b("content") String content, @b("contact") String contact);

}
