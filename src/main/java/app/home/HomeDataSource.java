/*
 * Contract with two asynchronous requests that each return a Disposable for cancelling, plus a
 * call that puts tip text into given views.
 */
package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

public interface HomeDataSource {
    Disposable checkAppUpdate();
    Disposable loadDailySentence();
    void showAppTip(Activity activity, View anchor, String tip, View tipLayout, TextView tipText);
}
