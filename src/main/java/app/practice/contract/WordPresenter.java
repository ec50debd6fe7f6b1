package app.practice.contract;

import java.util.List;

public interface WordPresenter {

    /**
     * All given words are fetched in one comma-joined request.
     */
    h.a.m.b loadPronunciation(List<String> datas);

    h.a.m.b loadWordUrls(int type);
}
