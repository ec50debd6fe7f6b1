/*
 * Declares two loads: pronunciation for a list of words, and word URLs by type.
 */
package app.practice.contract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface WordPresenter {

    Disposable loadPronunciation(List<String> datas);

    Disposable loadWordUrls(int type);
}
