/*
 * Opens the exam result screen through ARouter when a result item is tapped, passing the adapter's
 * whole entity list and the tapped item's position.
 */
package app.res;

import android.view.View;

import com.galbevel.lib_phonetic.ExamActivity;

import com.alibaba.android.arouter.launcher.ARouter;

public final class ResultClickListener implements View.OnClickListener {
    public final ExamActivity.ResultAdapter adapter;
    public final int position;

    public ResultClickListener(ExamActivity.ResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The entities are read from the adapter at click time, not when the listener is built.
        ARouter.getInstance().build("/phonetic/ExamResultActivity").withSerializable("data", this.adapter.getEntities()).withInt("position", this.position).navigation();
    }
}
