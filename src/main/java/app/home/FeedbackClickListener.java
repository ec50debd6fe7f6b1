/*
 * A shared click listener that, on any click, navigates to the route "/setting/FeedbackActivity"
 * through ARouter and then closes whatever dialog DialogHelper holds.
 */
package app.home;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class FeedbackClickListener implements View.OnClickListener {
    public static final FeedbackClickListener instance = new FeedbackClickListener();

    @Override
    public final void onClick(View view) {
        ARouter.getInstance().build("/setting/FeedbackActivity").navigation();
        DialogHelper.dismissCurrentDialog();
    }
}
