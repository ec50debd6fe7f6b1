/*
 * A click listener holding a fixed list index, which it sends as the "position" extra when routing
 * to the knowledge detail screen through ARouter.
 */
package app.alphabet;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class KnowledgeClickListener implements View.OnClickListener {
    public final void onClick(View v) {
        ARouter.getInstance().build("/alphabet/KnowledgeDetailActivity").withInt("position", position).navigation();
    }

    public KnowledgeClickListener(int position) {
        this.position = position;
    }

    public final int position;
}
