package app.home;

import io.reactivex.disposables.Disposable;

/**
 * Each call starts one request and returns its Disposable. Disposing it stops further callbacks to
 * the view.
 */
public interface HomeDataSource {
    Disposable checkAppUpdate();
    Disposable loadDailySentence();
}
