package app.phonetic.ui;

import android.view.View;

import com.galbevel.lib_phonetic.widget.PhoneticExamplePractiseView;

/**
 * Single selection by position.
 */
public class ExamPractiseOptionClickListener implements View.OnClickListener {

    private final PhoneticExamplePractiseView.ExampleAdapter holder;
    private final int index;

    public ExamPractiseOptionClickListener(PhoneticExamplePractiseView.ExampleAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        holder.outer.selectedPosition = index;
        // A full refresh redraws the previously selected row too.
        holder.outer.adapter.notifyDataSetChanged();
    }
}
