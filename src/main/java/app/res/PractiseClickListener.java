/*
 * Handles a click on one adapter row: when unlocked, it routes the last row to the exam screen and
 * any other row to the practise screen; when locked, it calls the adapter's listener if one is
 * set.
 */
package app.res;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class PractiseClickListener implements View.OnClickListener {

    public final PractiseAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View v) {
        // unlocked is read when the click happens, so a change made after binding still takes
        // effect.
        if (this.adapter.unlocked) {
            // The last row opens the exam, the others open their practise
            if (this.position == this.adapter.datas.size() - 1) {
                ARouter.getInstance().build("/phonetic/PhoneticExamActivity").withInt("id", this.adapter.practiseId).navigation();
            } else {
                ARouter.getInstance().build("/phonetic/PhoneticPractiseActivity").withSerializable("data", this.adapter.datas.get(this.position)).withInt("id", this.adapter.practiseId).withString("name", this.adapter.name).navigation();
            }
        } else {
            PractiseAdapter.ItemClickListener listener = this.adapter.listener;
            if (listener != null) {
                listener.onClick();
            }
        }


    }

    public PractiseClickListener(PractiseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
