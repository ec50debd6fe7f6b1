/*
 * Click handler that makes the option at index the single selected position of its practice view.
 */
package app.phonetic.ui;

import android.view.View;

import com.galbevel.lib_phonetic.widget.PhoneticExamplePractiseView;

public class ExamPractiseOptionClickListener implements View.OnClickListener {

    private final PhoneticExamplePractiseView.ExampleAdapter exampleAdapter;
    private final int index;

    public ExamPractiseOptionClickListener(PhoneticExamplePractiseView.ExampleAdapter exampleAdapter, int index) {
        this.exampleAdapter = exampleAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        exampleAdapter.outer.selectedPosition = index;
        // A full refresh redraws both the previously selected row and the new one.
        exampleAdapter.outer.adapter.notifyDataSetChanged();
    }
}
