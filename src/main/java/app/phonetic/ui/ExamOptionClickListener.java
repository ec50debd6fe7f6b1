package app.phonetic.ui;

import android.view.View;

import com.galbevel.lib_phonetic.widget.PhoneticExamView;

public class ExamOptionClickListener implements View.OnClickListener {

    private final PhoneticExamView.ChoiceAdapter holder;
    private final int index;

    public ExamOptionClickListener(PhoneticExamView.ChoiceAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Clicking an already selected option deselects it.
        if (holder.outer.entity.getA().isAnswerSelect(index)) {
            holder.outer.entity.getA().removeAnswer(index);
        } else {
            // 非多选题先清空已选答案
            if (holder.outer.entity.getType().intValue() != 3) {
                if (holder.outer.entity.getA().getMyAnswer() != null) {
                    holder.outer.entity.getA().getMyAnswer().clear();
                }
            }
            holder.outer.entity.getA().addAnswer(index, holder.outer.entity.getType().intValue() != 3);
        }
        // The whole list refreshes because other rows may have been deselected.
        holder.outer.adapter.notifyDataSetChanged();
        if (holder.outer.answerChangeListener != null) {
            holder.outer.answerChangeListener.onAnswerChanged();
        }
    }
}
