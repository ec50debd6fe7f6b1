/*
 * Shows a graded exam question: a type label, the title with bracketed phonetics highlighted, a
 * play button for the question audio on audio questions, every choice marked right or wrong, and
 * two text lines listing the correct answers and the user's answers. setupData stores the entity
 * that the choice adapter, the audio click handler and updateAudioIcon all read, so it has to run
 * before the list binds or the button is tapped. Playback goes through the shared AudioPlayer
 * instance, with this view passed as the listener. The completion, stop and error callbacks redraw
 * the button icon.
 */
package com.galbevel.lib_phonetic.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;
import com.galbevel.lib_res.FullyLinearLayoutManager;

import app.base.AudioPlayer;
import app.res.DrawableIds;
import com.galbevel.lib_phonetic.R;
import com.bumptech.glide.Glide;
import app.common.util.PhoneticUtils;

import java.util.ArrayList;

public class PhoneticExamResultView extends LinearLayout implements AudioPlayer.PlaybackListener {
    public TextView typeView;
    public TextView phoneticTitleView;
    public TextView audioTitleView;
    public ImageView audioView;
    public RecyclerView choicesView;
    public TextView rightAnswerView;
    public TextView myAnswerView;
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        updateAudioIcon();
    }

    @Override
    public void onStop() {
        updateAudioIcon();
    }

    @Override
    public void onProgress(int position, long duration) {

    }

    @Override
    public void onError() {
        updateAudioIcon();
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPosition(int position) {
    }

    /**
     * Shows the animated playing drawable only when the player is playing or preparing and its
     * current path equals this question's audio. Every other case gets the static ic_playing3 icon
     * tinted with public_contentWhiteColor1. Reads entity, so setupData must have run before any
     * playback callback arrives.
     */
    public final void updateAudioIcon(){
        if (AudioPlayer.Companion.getInstance().isPlaybackActive()){
            if (AudioPlayer.Companion.getInstance().currentPath.equals(entity.getQ().getAudio())){
                // The tint is cleared before the Glide load so the animated drawable keeps its own
                // colours. The static branches set the tint again.
                audioView.setImageTintList(null);
                Glide.with(this)
                        .load(DrawableIds.playing_white)
                        .into(audioView);
            }else {
                audioView.setImageResource(DrawableIds.ic_playing3);
                audioView.setImageTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.public_contentWhiteColor1)));

            }
        }else {
            if (AudioPlayer.Companion.getInstance().preparing){
                if (AudioPlayer.Companion.getInstance().currentPath.equals(entity.getQ().getAudio())){
                    audioView.setImageTintList(null);
                    Glide.with(this)
                            .load(DrawableIds.playing_white)
                            .into(audioView);
                }else {
                    audioView.setImageResource(DrawableIds.ic_playing3);
                    audioView.setImageTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.public_contentWhiteColor1)));

                }
            }else {
                audioView.setImageResource(DrawableIds.ic_playing3);
                audioView.setImageTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.public_contentWhiteColor1)));

            }
        }
    }
    /**
     * Maps a zero-based choice index to its letter, so 0 gives "A" and 2 gives "C". There are 14
     * entries, so an index of 14 or more would read past the end.
     */
    public String[] choiceLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};

    public PhoneticExamResultView(Context context) {
        this(context, null);
    }

    public PhoneticExamResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneticExamResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout, so the lookups below search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_phonetic_exam_result, this, true);
        typeView = view.findViewById(R.id.vpe_tv_type);
        phoneticTitleView = view.findViewById(R.id.vpe_tv_phonetic_title);
        audioTitleView = view.findViewById(R.id.vpe_tv_audio_title);
        audioView = view.findViewById(R.id.vpe_iv_audio);
        choicesView = view.findViewById(R.id.vpe_recycler_choices);
        choicesView.setLayoutManager(new FullyLinearLayoutManager(context));
        // Reuses the exam view's decoration so both views leave the same 12dp gap under each
        // choice.
        choicesView.addItemDecoration(new PhoneticExamView.ChoiceDecoration());
        rightAnswerView = view.findViewById(R.id.vper_tv_right_answer);
        myAnswerView = view.findViewById(R.id.vper_tv_my_answer);
        audioView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the audio that is playing pauses it. A tap while other audio plays, or
                // while nothing plays, starts this question's audio with this view as listener.
                if (AudioPlayer.Companion.getInstance().isPlaybackActive()){
                    if (AudioPlayer.Companion.getInstance().currentPath.equals(entity.getQ().getAudio())){
                        AudioPlayer.Companion.getInstance().pause();
                    }else {
                        AudioPlayer.Companion.getInstance().play(entity.getQ().getAudio(), PhoneticExamResultView.this,0, 0, 1);
                    }
                }else {
                    AudioPlayer.Companion.getInstance().play(entity.getQ().getAudio(), PhoneticExamResultView.this,0,0,1);
                }
                // onStart is empty in this view, so this call is what redraws the icon right after
                // a tap.
                updateAudioIcon();
            }
        });
    }
    public PhoneticExamEntity entity;
    public void setupData(PhoneticExamEntity entity) {
        this.entity = entity;
        // Type 1 is an audio question, shown with the audio title and the play button. Any other
        // type shows the phonetic title and hides the audio controls. Types 2 and 3 set the
        // single- or multiple-choice label, and other values leave typeView's text unchanged.
        if (entity.getType() == 1){
            typeView.setText("单选题");
            phoneticTitleView.setVisibility(View.GONE);
            audioTitleView.setVisibility(View.VISIBLE);
            audioTitleView.setText(highlightBrackets(entity.getQ().getTitle()));
            audioView.setVisibility(View.VISIBLE);
        }else {
            phoneticTitleView.setVisibility(View.VISIBLE);
            phoneticTitleView.setText(highlightBrackets(entity.getQ().getTitle()));
            audioTitleView.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
            if (entity.getType().intValue() == 2){
                typeView.setText("单选题");
            }else if (entity.getType().intValue() == 3){
                typeView.setText("多选题");
            }
        }
        // The adapter is created once. Later calls only notify it, because it reads the newly
        // stored entity when it rebinds.
        if (adapter == null) {
            adapter = new ResultChoiceAdapter();
            choicesView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        SpannableStringBuilder rightAnswerText = new SpannableStringBuilder();
        rightAnswerText.append("正确答案: ");
        // Right answers are read as 1-based option numbers: [1, 3] gives "正确答案: A、C". An empty
        // list leaves only the prefix.
        ArrayList<Integer> rightAnswerList = entity.getA().getRight();
        for (int i = 0; i < rightAnswerList.size(); i++) {
            rightAnswerText.append(choiceLabels[rightAnswerList.get(i) - 1]);
            if (i != rightAnswerList.size() - 1) {
                rightAnswerText.append("、");
            }
        }
        rightAnswerView.setText(rightAnswerText);
        // Made visible on every call, whatever its state in the layout.
        myAnswerView.setVisibility(View.VISIBLE);
        SpannableStringBuilder myAnswerText = new SpannableStringBuilder();
        myAnswerText.append("你的答案: ");
        // The user's answers index the labels directly as 0-based values: [0, 2] gives "你的答案:
        // A、C".
        ArrayList<Integer> myAnswerList = entity.getA().getMyAnswer();
        for (int i = 0; i < myAnswerList.size(); i++) {
            myAnswerText.append(choiceLabels[myAnswerList.get(i)]);
            if (i != myAnswerList.size() - 1) {
                myAnswerText.append("、");
            }
        }
        myAnswerView.setText(myAnswerText);
    }

    public ResultChoiceAdapter adapter;

    /**
     * Keeps the brackets in the text and sets a phonetic span over the characters between each "["
     * and the next "]". For "a[b]c[d]", the first pass finds "[" at 1 and "]" at 3 and spans 2..3
     * ("b"). The next search starts at 3, finds "[" at 5 and "]" at 7, and spans 6..7 ("d"). Then
     * no "[" remains after 7 and the loop ends.
     */
    public final SpannableStringBuilder highlightBrackets(String string) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(string);
        int endBracketIndex = 0;
        while (string.indexOf("[", endBracketIndex) >= 0) {
            int startBracketIndex = string.indexOf("[", endBracketIndex);
            if (startBracketIndex < 0) {
                break;
            }
            endBracketIndex = string.indexOf("]", startBracketIndex);
            // A "[" with no later "]" makes indexOf return -1, which stops the loop. Spans set
            // before that point stay in place.
            if (endBracketIndex < startBracketIndex) {
                break;
            }
            // Moves the start past the "[" itself. The exclusive end index already leaves out the
            // "]".
            startBracketIndex++;
            builder.setSpan(PhoneticUtils.createPhoneticSpan(), startBracketIndex, endBracketIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Binds one row per choice of the current entity, read from the outer view's entity field at
     * bind time.
     */
    public class ResultChoiceAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_choice_result, parent, false);
            return new ResultChoiceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ResultChoiceViewHolder realHolder = (ResultChoiceViewHolder) holder;
            realHolder.titleView.setText(choiceLabels[position] + ".");
            realHolder.contentView.setText(entity.getA().getChoices().get(position));
            // Reset to visible on every bind, because a recycled holder may have been hidden by an
            // earlier neutral row.
            realHolder.iconView.setVisibility(View.VISIBLE);
            // The right-answer check comes first, so a correct option the user picked shows as
            // right. Only a wrong option the user picked shows as an error, and untouched options
            // get the plain background with no icon.
            if (entity.getA().isRightAnswer(position)) {
                realHolder.itemView.setBackgroundResource(DrawableIds.bg_exam_choice_right);
                realHolder.iconView.setImageResource(DrawableIds.ic_icon_right);
                realHolder.iconView.setImageTintList(ColorStateList.valueOf(SlidingTabStrip.RIGHT_COLOR));
            } else if (entity.getA().isAnswerSelect(position)) {
                realHolder.itemView.setBackgroundResource(DrawableIds.bg_exam_choice_error);
                realHolder.iconView.setImageResource(DrawableIds.ic_icon_error);
                realHolder.iconView.setImageTintList(ColorStateList.valueOf(SlidingTabStrip.ERROR_COLOR));
            } else {
                realHolder.iconView.setVisibility(View.GONE);
                realHolder.itemView.setBackgroundResource(DrawableIds.bg_exam_choice);
            }
        }

        @Override
        public int getItemCount() {
            // Counts come from the entity, so this adapter must not be set before setupData has
            // stored one.
            return entity.getA().getChoices().size();
        }
    }

    public class ResultChoiceViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView;
        public ImageView iconView;

        public ResultChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iec_tv_title);
            contentView = itemView.findViewById(R.id.iec_tv_content);
            iconView = itemView.findViewById(R.id.iec_iv_state);
        }
    }

}
