/*
 * Shows NumDateItem rows of two kinds, chosen by each item's type: type 1 inflates a section
 * title, and any other type inflates a playable row with title, translation, phonetic and play
 * button. Tapping a type-0 row with a non-null alias plays that alias through the shared
 * AudioPlayer, or stops it if it is already current. As in the alphabet list, the adapter is the
 * playback listener and rebinds all rows on each state change. Every bind derives one of three
 * styles from the player's static state: a spinning loading icon while preparing, the playing
 * image while active, and the idle icon otherwise.
 */
package app.alphabet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.NumDateItem;
import app.base.AudioPlayer;
import app.base.AppManager;
import app.util.AppHolder;

public final class NumDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AudioPlayer.PlaybackListener {

    /**
     * Besides rebinding, it shows a short toast on the top activity; when no activity is on top,
     * only the rebind happens.
     */
    public final void onError() {
        notifyDataSetChanged();
        if (AppManager.getInstance().getTopActivity() != null) {
            Toast.makeText(AppManager.getInstance().getTopActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public final void onComplete() {
        notifyDataSetChanged();
    }

    public final void onStart() {
        notifyDataSetChanged();
    }

    public final void onStop() {
        notifyDataSetChanged();
    }

    /**
     * Position, progress and prepared events are ignored; the four callbacks above drive all
     * restyling.
     */
    public void onPosition(int position) {
    }

    public void onProgress(int progress, long total) {
    }

    public void onPrepared() {
    }

    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * The item's own type selects the layout, with 1 for titles and any other value for playable
     * rows.
     */
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class reflects the view type chosen in onCreateViewHolder.
        if (holder instanceof NumDateTitleViewHolder) {
            if (((NumDateTitleViewHolder) holder).titleView != null) {
                ((NumDateTitleViewHolder) holder).titleView.setText(items.get(position).title);
            }
        } else if (holder instanceof NumDateViewHolder) {
            NumDateViewHolder rowHolder = (NumDateViewHolder) holder;
            // Kept for the click listener, which also uses it to look up the item.
            rowHolder.position = position;
            if (rowHolder.titleView != null) {
                rowHolder.titleView.setText(items.get(position).title);
            }
            if (rowHolder.translateView != null) {
                rowHolder.translateView.setText(items.get(position).desc);
            }
            if (rowHolder.phoneticView != null) {
                rowHolder.phoneticView.setText(new StringBuilder("[").append(
                        items.get(position).phonetic).append("]").toString());
            }
            //设置选中颜色
            if (AudioPlayer.preparing) {
                if (kotlin.text.StringsKt.equals(AudioPlayer.currentPath, items.get(position).alias, false)) {
                    if (rowHolder.playButton != null) {
                        // Any running animation is cleared first, so the spinner restarts from a
                        // single animation.
                        rowHolder.playButton.clearAnimation();
                    }
                    if (rowHolder.playButton != null) {
                        rowHolder.playButton.setAlpha(1.0f);
                    }
                    if (rowHolder.playButton != null) {
                        rowHolder.playButton.setImageResource(R.drawable.icon_loading);
                    }
                    Animation animation = AnimationUtils.loadAnimation(AppHolder.getContext(), R.anim.loading);
                    // The linear interpolator keeps the loading animation at constant speed
                    // instead of easing in and out.
                    animation.setInterpolator(new LinearInterpolator());
                    if (rowHolder.playButton != null) {
                        rowHolder.playButton.startAnimation(animation);
                    }
                    return;
                }
            }
            // In the playing branch the spinner is cleared, because the same row was likely bound
            // in the loading state just before.
            if (AudioPlayer.Companion.getInstance().isPlaybackActive()) {
                if (kotlin.text.StringsKt.equals(AudioPlayer.currentPath, items.get(position).alias, false)) {

                    if (rowHolder.playButton != null) {
                        rowHolder.playButton.clearAnimation();
                    }
                    if (rowHolder.playButton != null) {
                        rowHolder.playButton.setImageTintList(null);
                    }
                    if (rowHolder.playButton != null) {
                        rowHolder.playButton.setAlpha(1.0f);
                    }
                    Glide.with(AppHolder.getContext())
                            .load(R.drawable.playing).into(rowHolder.playButton);
                    if (rowHolder.phoneticView != null) {
                        rowHolder.phoneticView.setTextColor(AppHolder.getContext().getResources().getColor(R.color.public_mainColor));
                    }
                    return;
                }
            }
            // Idle style; the animation and a pending playing image are cleared too, since a
            // recycled button may still spin from a loading row.
            if (rowHolder.playButton != null) {
                rowHolder.playButton.clearAnimation();
            }
            if (rowHolder.playButton != null) {
                rowHolder.playButton.setAlpha(0.54F);
            }
            if (rowHolder.playButton != null) {
                Glide.with(AppHolder.getContext()).clear(rowHolder.playButton);
                rowHolder.playButton.setImageResource(R.drawable.ic_playing3);
            }
            if (rowHolder.phoneticView != null) {
                rowHolder.phoneticView.setTextColor(AppHolder.getContext().getResources().getColor(R.color.public_contentBlackColor2));
            }

        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only viewType 1 gets the title layout; every other value falls through to the playable
        // row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_num_date_recycler_title, parent, false);
            return new NumDateTitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_num_date_recycler, parent, false);
            return new NumDateViewHolder(view);
        }
    }

    /**
     * The caller's list itself is held, so its size and order define the rows.
     */
    public ArrayList<NumDateItem> items;

    public NumDateAdapter(ArrayList<NumDateItem> datas) {
        items = datas;
    }

    public final class NumDateViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView translateView;
        public TextView phoneticView;
        public ImageView playButton;
        public View itemView;
        /**
         * -1 means the holder is not yet bound; the click guard rejects it.
         */
        public int position = -1;

        public NumDateViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.titleView = view.findViewById(R.id.indr_tv_content);
            this.translateView = this.itemView.findViewById(R.id.indr_tv_translate);
            this.playButton = this.itemView.findViewById(R.id.indr_iv_play);
            this.phoneticView = this.itemView.findViewById(R.id.indr_tv_phonetic);
            this.itemView.setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Taps are ignored on unbound holders and on any row whose type is not 0.
                    if (position >= 0 && NumDateAdapter.this.getItemViewType(position) == 0) {
                        // A row without an alias is silent; tapping it does nothing.
                        if (items.get(position).alias != null) {
                            // Play when the player is neither active nor preparing, or when
                            // another alias is current; otherwise stop. Example: while row A
                            // plays, tapping row B plays B, and tapping A again stops it.
                            if (!(AudioPlayer.Companion.getInstance().isPlaybackActive() ||
                                    AudioPlayer.preparing) ||
                                    !kotlin.text.StringsKt.equals(AudioPlayer.currentPath,
                                            items.get(position).alias, false)) {
                                AudioPlayer.Companion.getInstance().play(items.get(position).alias,
                                        NumDateAdapter.this, 1, 0, 1);
                                // Rows are rebound right after play is requested, so they restyle
                                // from the player's state at that moment without waiting for a
                                // callback.
                                notifyDataSetChanged();
                            } else {
                                AudioPlayer.Companion.getInstance().stop();
                            }
                        }
                    }
                }
            }));
        }
    }

    /**
     * Title rows take no clicks and need no adapter access, so this holder is static.
     */
    public final static class NumDateTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public View itemView;

        public NumDateTitleViewHolder(View view) {
            super(view);
            itemView = view;
            this.titleView = view.findViewById(R.id.indrt_tv_content);
        }
    }
}
