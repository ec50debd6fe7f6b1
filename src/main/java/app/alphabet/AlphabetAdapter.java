/*
 * Shows a fixed list of 26 letter rows, each with a picture, a bracketed phonetic transcription
 * and a play button. Tapping a row plays that row's audio file through the shared AudioPlayer
 * singleton, or stops it if that file is already the current one. The adapter passes itself as the
 * playback listener, and every start, stop, completion or error rebinds all rows. Row highlighting
 * is therefore never stored here; each bind recomputes it from AudioPlayer's static currentPath
 * and preparing flag plus isPlaybackActive. The three arrays are parallel and indexed by adapter
 * position, so each must hold exactly the 26 entries getItemCount reports.
 */
package app.alphabet;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.base.AudioPlayer;
import app.util.AppHolder;

public final class AlphabetAdapter extends RecyclerView.Adapter<AlphabetAdapter.AlphabetViewHolder> implements AudioPlayer.PlaybackListener {

    /**
     * Any playback state change rebinds every row, because both the row that was highlighted and
     * the row now playing may need restyling.
     */
    public final void onError() {
        notifyDataSetChanged();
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
     * Position, progress and prepared events are ignored; rows are only rebound from the four
     * callbacks above.
     */
    public void onPosition(int position) {
    }

    public void onProgress(int progress, long total) {
    }

    public void onPrepared() {
    }

    /**
     * Passed to AudioPlayer.play and compared with AudioPlayer.currentPath; index i is letter i,
     * so position 2 maps to "C.mp3".
     */
    public String[] audioFiles = new String[]{"A.mp3", "B.mp3", "C.mp3", "D.mp3", "E.mp3", "F.mp3", "G.mp3",
            "H.mp3", "I.mp3", "J.mp3", "K.mp3", "L.mp3", "M.mp3", "N.mp3", "O.mp3", "P.mp3", "Q.mp3",
            "R.mp3", "S.mp3", "T.mp3", "U.mp3", "V.mp3", "W.mp3", "X.mp3", "Y.mp3", "Z.mp3"};

    /**
     * Shown wrapped in brackets, so position 0 renders as "[eɪ]", in the phonetic font set by the
     * holder.
     */
    public String[] phonetics = new String[]{"eɪ", "biː", "siː", "diː", "iː", "ef", "dʒiː",
            "eɪtʃ", "aɪ", "dʒeɪ", "keɪ", "el", "em", "en", "əʊ", "piː", "kjuː", "ɑː", "es",
            "tiː", "juː", "viː", "ˈdʌbljuː", "eks", "waɪ", "zed"};

    /**
     * Drawable ids in letter order, unboxed when passed to setImageResource.
     */
    public Integer[] images = new Integer[]{R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l, R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p, R.drawable.q, R.drawable.r, R.drawable.s, R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x, R.drawable.y, R.drawable.z};


    @Override
    public AlphabetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alphabet_list, parent, false);
        return new AlphabetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlphabetViewHolder holder, int position) {
        // Stored on the holder so its click listener knows which file this row currently
        // represents.
        holder.position = position;
        if (holder.icon != null) {
            holder.icon.setImageResource(images[position]);
        }

        if (holder.phoneticView != null) {
            holder.phoneticView.setText(new StringBuilder("[").append(phonetics[position]).append("]").toString());
        }
        //设置选中颜色
        if (AudioPlayer.Companion.getInstance().isPlaybackActive() || AudioPlayer.preparing) {
            if (kotlin.text.StringsKt.equals(AudioPlayer.currentPath, audioFiles[position], false)) {
                if (holder.playButton != null) {
                    // The tint is removed so the playing drawable shows in its own colours.
                    holder.playButton.setImageTintList(null);
                }
                if (holder.playButton != null) {
                    holder.playButton.setAlpha(1.0f);
                }
                Glide.with(AppHolder.getContext())
                        .load(R.drawable.playing).into(holder.playButton);

                if (holder.phoneticView != null) {
                    holder.phoneticView.setTextColor(AppHolder.getContext().getResources().getColor(R.color.public_mainColor));
                }
                // Returning here skips the idle styling below.
                return;
            }
        }
        // The idle style is reapplied on every bind because a recycled holder may still carry
        // another letter's highlight; a pending playing image is cleared so it cannot land later.
        if (holder.playButton != null) {
            holder.playButton.setAlpha(0.54F);
        }
        if (holder.playButton != null) {
            Glide.with(AppHolder.getContext()).clear(holder.playButton);
            holder.playButton.setImageResource(R.drawable.ic_playing3);
        }

        if (holder.phoneticView != null) {
            holder.phoneticView.setTextColor(AppHolder.getContext().getResources().getColor(R.color.public_contentBlackColor2));
        }
    }

    @Override
    public int getItemCount() {
        return 26;
    }

    /**
     * An inner class, so the click listener can reach the adapter's audioFiles and pass the
     * adapter as listener.
     */
    public final class AlphabetViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public ImageView playButton;
        public TextView phoneticView;
        /**
         * -1 until the first bind sets it.
         */
        public int position = -1;

        public AlphabetViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.ial_iv_alphabet);
            this.playButton = itemView.findViewById(R.id.ial_iv_play);
            this.phoneticView = itemView.findViewById(R.id.ial_tv_phonetic);
            // The phonetic font is loaded from assets for each holder created.
            Typeface typeface = Typeface.createFromAsset(AppHolder.getContext().getAssets(), "Kingsoft-Phonetic.ttf");
            if (this.phoneticView != null) {
                this.phoneticView.setTypeface(typeface);
            }
            // Registered once per holder; the listener reads position at click time, so it follows
            // rebinding.
            itemView.setOnClickListener(clickListener);
        }

        public final View.OnClickListener clickListener = new View.OnClickListener() {
            public final void onClick(View view) {

                // Acts as a toggle. If this row's file is current while playing or preparing,
                // playback stops; otherwise the row's file is played with the adapter as listener.
                if (AudioPlayer.Companion.getInstance().isPlaybackActive() || AudioPlayer.preparing) {
                    if (kotlin.text.StringsKt.equals(AudioPlayer.currentPath,
                            AlphabetAdapter.this.audioFiles[AlphabetViewHolder.this.position], false)) {
                        AudioPlayer.Companion.getInstance().stop();
                        return;
                    }
                }

                AudioPlayer.Companion.getInstance().play(AlphabetAdapter.this.audioFiles[AlphabetViewHolder.this.position],
                        AlphabetAdapter.this, 2, 0, 1);

            }
        };
    }
}
