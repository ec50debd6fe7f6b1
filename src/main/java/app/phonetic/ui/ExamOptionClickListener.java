/*
 * Click handler for one choice of an exam question. It toggles the choice at index in the
 * question's answer object and clears earlier picks unless the question type is 3. It then redraws
 * the list and notifies any answer listener.
 */
package app.phonetic.ui;

import android.view.View;

import com.galbevel.lib_phonetic.widget.PhoneticExamView;

public class ExamOptionClickListener implements View.OnClickListener {

    private final PhoneticExamView.ChoiceAdapter choiceAdapter;
    private final int index;

    public ExamOptionClickListener(PhoneticExamView.ChoiceAdapter choiceAdapter, int index) {
        this.choiceAdapter = choiceAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Clicking a choice that is already selected deselects it, and no type check is needed for
        // removal.
        if (choiceAdapter.outer.entity.getA().isAnswerSelect(index)) {
            choiceAdapter.outer.entity.getA().removeAnswer(index);
        } else {
            // 非多选题先清空已选答案
            if (choiceAdapter.outer.entity.getType().intValue() != 3) {
                if (choiceAdapter.outer.entity.getA().getMyAnswer() != null) {
                    choiceAdapter.outer.entity.getA().getMyAnswer().clear();
                }
            }
            // The second argument is true for every type except 3, matching the clearing above.
            choiceAdapter.outer.entity.getA().addAnswer(index, choiceAdapter.outer.entity.getType().intValue() != 3);
        }
        // The whole list is refreshed because clearing earlier picks can change rows other than
        // the clicked one.
        choiceAdapter.outer.adapter.notifyDataSetChanged();
        // The answer listener is optional, so a null one is skipped.
        if (choiceAdapter.outer.answerChangeListener != null) {
            choiceAdapter.outer.answerChangeListener.onAnswerChanged();
        }
    }
}
