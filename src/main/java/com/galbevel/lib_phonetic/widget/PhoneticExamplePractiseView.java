/*
 * Lists example sentences as its own RecyclerView, with one expanded row at selectedPosition and
 * collapsed rows for the rest. The adapter is created in the constructor and reads the public
 * examples list, selectedPosition and displayType on every bind. Callers change those fields and
 * then notify the adapter to redraw. Each row shows the sentence, with '#'-marked parts
 * highlighted only in the selected row. Each row also gets a click listener tied to its position
 * and a record view fed the example's audio URL and a record path derived from the sentence text.
 */
package com.galbevel.lib_phonetic.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.lib_net.entity.phonetic.PhoneticExampleBean;
import com.galbevel.lib_net.entity.phonetic.PhoneticWordPosition;

import app.util.AppHolder;
import app.util.DimensionUtils;
import com.galbevel.lib_phonetic.R;
import app.phonetic.ui.ExamPractiseOptionClickListener;
import app.common.util.PhoneticUtils;

import java.util.ArrayList;

public class PhoneticExamplePractiseView extends RecyclerView {
    public ExampleAdapter adapter;

    /**
     * When it is 5, 6 or 7, the phonetic line of the selected row is hidden. Other values show it.
     */
    public int displayType;
    public PhoneticExamplePractiseView(@NonNull Context context) {
        this(context, null);
    }

    public PhoneticExamplePractiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneticExamplePractiseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout manager and adapter are set once here, so callers only fill examples and
        // notify adapter.
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new ExampleAdapter();
        setAdapter(adapter);
    }


    /**
     * Shared with the adapter by reference. Changes show only after the adapter is notified.
     */
    public ArrayList<PhoneticExampleBean> examples = new ArrayList<>();
    public int selectedPosition = 0;

    // 选中项中用#包围的部分高亮显示，#本身不显示
    private SpannableStringBuilder highlightContent(String content, boolean highlight) {
        // Positions are taken after earlier markers are removed, so they match the stripped text.
        // For "a#bc#d" the builder holds "abcd". The first marker is at 1, the second is at 3 once
        // the first is removed, and the span covers 1..3 ("bc"). For "#a#b#c#" the spans are 0..1
        // ("a") and then 2..3 ("c").
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content.replaceAll("#", ""));
        if (highlight) {
            // Each pass removes two markers, so the loop ends. A lone last '#' gives an end of -1,
            // so no span is set for it and the marker is still removed.
            while (content.indexOf("#") >= 0) {
                PhoneticWordPosition position = new PhoneticWordPosition();
                position.setStart(content.indexOf("#"));
                String rest = content.replaceFirst("#", "");
                position.setEnd(rest.indexOf("#"));
                content = rest.replaceFirst("#", "");
                try {
                    if (position.getStart() >= 0 && position.getEnd() >= position.getStart()
                            && position.getStart() <= content.length() && position.getEnd() <= content.length()) {
                        builder.setSpan(new ForegroundColorSpan(AppHolder.getContext().getResources()
                                .getColor(R.color.public_mainColor)), position.getStart(), position.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    // A failing setSpan is only logged, so that pair is left unstyled and the row
                    // still binds.
                    e.printStackTrace();
                }
            }
        }
        return builder;
    }

    public class ExampleAdapter extends RecyclerView.Adapter {
        // the view this adapter belongs to, for the option click listeners
        public final PhoneticExamplePractiseView outer = PhoneticExamplePractiseView.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_example_practise, parent, false);
            return new ExampleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ExampleViewHolder realHolder = (ExampleViewHolder) holder;
            // The selected row is widened to full width and centred, with 16dp vertical padding,
            // the record controls shown and the record icon hidden. Other rows wrap their content,
            // are left-aligned with 12dp padding, and hide the phonetic line and record controls.
            // Every property is set in both branches because holders are recycled.
            if (selectedPosition == position) {
                realHolder.contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                realHolder.contentLayout.setGravity(Gravity.CENTER);
                realHolder.nameView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                realHolder.nameView.setGravity(Gravity.CENTER);
                realHolder.phoneticView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                realHolder.nominalView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                realHolder.nominalView.setGravity(Gravity.CENTER);
                realHolder.exampleRootLayout.setPadding(0, DimensionUtils.dpToPx(getContext(), 16), 0, DimensionUtils.dpToPx(getContext(), 16));
                if (displayType == 5 || displayType == 6|| displayType == 7){
                    realHolder.phoneticView.setVisibility(View.GONE);
                }else {
                    realHolder.phoneticView.setVisibility(View.VISIBLE);
                }
                realHolder.recordIconView.setVisibility(View.GONE);
                realHolder.recordRootView.setVisibility(VISIBLE);
                realHolder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.public_contentWhiteColor1));

            } else {

                realHolder.contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                realHolder.contentLayout.setGravity(Gravity.LEFT);
                realHolder.nameView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                realHolder.nameView.setGravity(Gravity.LEFT);
                realHolder.phoneticView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                realHolder.nominalView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                realHolder.nominalView.setGravity(Gravity.LEFT);
                realHolder.exampleRootLayout.setPadding(0, DimensionUtils.dpToPx(getContext(), 12), 0, DimensionUtils.dpToPx(getContext(), 12));
                realHolder.recordIconView.setVisibility(VISIBLE);
                realHolder.recordRootView.setVisibility(GONE);
                realHolder.phoneticView.setVisibility(View.GONE);
                realHolder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.public_grayBackground));

            }
            // The listener captures the position at bind time, so rows need rebinding after
            // examples change order or size.
            realHolder.itemView.setOnClickListener(new ExamPractiseOptionClickListener(this,position));


            PhoneticExampleBean data = examples.get(position);
            // The '#' markers are stripped in every row but highlighted only in the selected one.
            realHolder.nameView.setText(highlightContent(data.getContent(),selectedPosition == position));
            realHolder.phoneticView.setText("[" + data.getPh() + "]");
            realHolder.nominalView.setText(data.getTrans());
            realHolder.recordView.setAudioUrl(examples.get(position).getAudio());
            // The record path is derived from the raw content string, with its '#' markers
            // included.
            realHolder.recordView.setRecordPath(PhoneticUtils.getRecordPath(realHolder.itemView.getContext(),examples.get(position).getContent()));
        }

        @Override
        public int getItemCount() {
            return examples.size();
        }
    }

    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout exampleRootLayout;
        public LinearLayout contentLayout;
        public TextView nameView;
        public TextView phoneticView;
        public TextView nominalView;
        public ImageView recordIconView;
        public FrameLayout recordRootView;
        public PlayAndRecordView recordView;

        public ExampleViewHolder(@NonNull View itemView) {
            super(itemView);
            exampleRootLayout = itemView.findViewById(R.id.iep_ll_example_root);
            contentLayout = itemView.findViewById(R.id.iep_ll_content);
            nameView = itemView.findViewById(R.id.iep_tv_name);
            phoneticView = itemView.findViewById(R.id.iep_tv_phonetic);
            // 去掉加粗
            if (phoneticView != null && phoneticView.getPaint() != null) {
                TextPaint paint = phoneticView.getPaint();
                // Setting the paint's typeface to null makes this TextView draw with the default
                // typeface, whatever its layout sets.
                paint.setTypeface(null);
            }
            nominalView = itemView.findViewById(R.id.iep_tv_nominal);
            recordIconView = itemView.findViewById(R.id.iep_iv_record);
            recordRootView = itemView.findViewById(R.id.iep_fl_record_root);
            recordView = itemView.findViewById(R.id.iep_record);
        }
    }

}
