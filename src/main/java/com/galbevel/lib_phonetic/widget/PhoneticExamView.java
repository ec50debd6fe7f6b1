/*
 * Shows an exam question while it is being answered: a type label, the title with bracketed
 * phonetics highlighted, a play button on audio questions, and a tappable list of choices where
 * each selected option gets a distinct background. setupData stores the entity that the header,
 * the adapter and the audio button all read, so it must come before binding or taps. Audio state
 * comes from the shared AudioPlayer, with this view passed as listener when it plays. The start,
 * completion, stop and error callbacks redraw the button, and an error also shows a toast.
 * ChoiceDecoration is static and shared with the result view.
 */
package com.galbevel.lib_phonetic.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;
import com.galbevel.lib_res.FullyLinearLayoutManager;

import app.base.AudioPlayer;
import app.base.AppManager;
import app.util.AppHolder;
import app.util.DimensionUtils;
import app.res.DrawableIds;
import com.galbevel.lib_phonetic.R;
import app.phonetic.ui.ExamOptionClickListener;
import com.bumptech.glide.Glide;
import app.common.util.PhoneticUtils;

public class PhoneticExamView extends LinearLayout implements AudioPlayer.PlaybackListener {
    public TextView typeView;
    public TextView phoneticTitleView;
    public TextView audioTitleView;
    public ImageView audioView;
    public RecyclerView choicesView;
    @Override
    public void onStart() {
        // Refreshing on start moves the icon from the loading state to the playing state once
        // playback begins.
        updateAudioIcon();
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
    public void onPrepared() {

    }

    @Override
    public void onPosition(int position) {

    }

    @Override
    public void onError() {
        updateAudioIcon();
        // The toast needs an activity on top. When there is none, only the icon is reset.
        if (AppManager.getInstance().getTopActivity() != null){
            Toast.makeText(AppManager.getInstance().getTopActivity(),"加载失败，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Picks one of three icon states, in this order: loading while this question's audio is
     * preparing, animated while it plays, and otherwise the static tinted icon. Preparing is
     * checked first so a pending load shows the loading icon rather than the playing one.
     */
    public final void updateAudioIcon(){
        if (AudioPlayer.Companion.getInstance().preparing
                && AudioPlayer.Companion.getInstance().currentPath.equals(entity.getQ().getAudio())){
            audioView.setImageTintList(null);
            // Each branch clears the animation first, so a loading animation started earlier does
            // not keep running on the next icon.
            audioView.clearAnimation();
            audioView.setImageResource(DrawableIds.icon_loading_white);
            Animation loading = AnimationUtils.loadAnimation(AppHolder.getContext(), R.anim.loading);
            // The linear interpolator keeps the loading animation at a constant speed with no
            // easing at each repeat.
            loading.setInterpolator(new LinearInterpolator());
            audioView.startAnimation(loading);
            return;
        }
        if (AudioPlayer.Companion.getInstance().isPlaybackActive()
                && AudioPlayer.Companion.getInstance().currentPath.equals(entity.getQ().getAudio())){
            audioView.clearAnimation();
            audioView.setImageTintList(null);
            Glide.with(this)
                    .load(DrawableIds.playing_white)
                    .into(audioView);
            return;
        }
        audioView.clearAnimation();
        audioView.setImageResource(DrawableIds.ic_playing3);
        audioView.setImageTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.public_contentWhiteColor1)));
    }


    public PhoneticExamView(Context context) {
        this(context, null);
    }

    public PhoneticExamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneticExamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_phonetic_exam, this, true);
        typeView = view.findViewById(R.id.vpe_tv_type);
        phoneticTitleView = view.findViewById(R.id.vpe_tv_phonetic_title);
        audioTitleView = view.findViewById(R.id.vpe_tv_audio_title);
        audioView = view.findViewById(R.id.vpe_iv_audio);
        choicesView = view.findViewById(R.id.vpe_recycler_choices);
        choicesView.setLayoutManager(new FullyLinearLayoutManager(context));
        choicesView.addItemDecoration(new ChoiceDecoration());
        // A tap on the audio that is playing pauses it. Any other tap starts this question's
        // audio. The icon is then redrawn at once, and the player callbacks update it again as the
        // state changes.
        audioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AudioPlayer.Companion.getInstance().isPlaybackActive()){
                    if (AudioPlayer.Companion.getInstance().currentPath.equals(entity.getQ().getAudio())){
                        AudioPlayer.Companion.getInstance().pause();
                    }else {
                        AudioPlayer.Companion.getInstance().play(entity.getQ().getAudio(), PhoneticExamView.this,0, 0, 1);
                    }
                }else {
                    AudioPlayer.Companion.getInstance().play(entity.getQ().getAudio(), PhoneticExamView.this,0,0,1);
                }
                updateAudioIcon();
            }
        });
    }

    public PhoneticExamEntity entity;
    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setOnAnswerChangeListener(OnAnswerChangeListener listener) {
        answerChangeListener = listener;
    }

    public void setupData(PhoneticExamEntity entity) {
        this.entity = entity;
        // Same header rules as the result view: type 1 shows the audio title and button, and types
        // 2 and 3 show the phonetic title with a single- or multiple-choice label.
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
        // The adapter is created on the first call only. Later calls notify it so the rows rebind
        // against the new entity.
        if (adapter == null) {
            adapter = new ChoiceAdapter();
            choicesView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }
    public ChoiceAdapter adapter;
    public OnAnswerChangeListener answerChangeListener;
    public interface OnAnswerChangeListener {
        void onAnswerChanged();
    }

    /**
     * Sets a phonetic span over the text between each "[" and the next "]", keeping the brackets
     * visible. For "x[y]", "[" is at 1 and "]" at 3, so the span covers 2..3. An unmatched "["
     * ends the loop.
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
            if (endBracketIndex < startBracketIndex) {
                break;
            }
            startBracketIndex++;
            builder.setSpan(PhoneticUtils.createPhoneticSpan(), startBracketIndex, endBracketIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public class ChoiceAdapter extends RecyclerView.Adapter {
        // the view this adapter belongs to, for the option click listeners
        public final PhoneticExamView outer = PhoneticExamView.this;

        /**
         * Maps a row position to its letter, so 0 gives "A". Holds 14 labels, which limits a
         * question to 14 choices.
         */
        public String[] choiceLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_choice, parent, false);
            return new ChoiceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChoiceViewHolder realHolder = (ChoiceViewHolder) holder;
            realHolder.titleView.setText(choiceLabels[position] + ".");
            realHolder.contentView.setText(entity.getA().getChoices().get(position));
            // A selected option is drawn with bg_exam_choice_error, and all others get the plain
            // background. Both cases are set because holders are recycled.
            if (entity.getA().isAnswerSelect(position)) {
                realHolder.itemView.setBackgroundResource(DrawableIds.bg_exam_choice_error);
            } else {
                realHolder.itemView.setBackgroundResource(DrawableIds.bg_exam_choice);
            }
            // A new listener is made on each bind, capturing this adapter and the row's position
            // at that moment.
            realHolder.itemView.setOnClickListener(new ExamOptionClickListener(this,position));
        }

        @Override
        public int getItemCount() {
            // Reads the current entity, so it needs setupData to have stored one first.
            return entity.getA().getChoices().size();
        }
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView;

        public ChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iec_tv_title);
            contentView = itemView.findViewById(R.id.iec_tv_content);
        }
    }

    public static class ChoiceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds a 12dp gap below every choice, the last one included, converted to pixels with
            // the application context.
            outRect.bottom = DimensionUtils.dpToPx(AppHolder.getContext(), 12);
        }
    }

}
