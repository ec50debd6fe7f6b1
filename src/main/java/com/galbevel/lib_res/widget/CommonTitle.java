/*
 * A title bar that inflates its own layout with a back icon, back text and share icon, wires each
 * one to a ClickHandler, and pushes its top padding down by the status bar height. Hosts attach an
 * OnTitleClickListener and set the text, icons and divider state. The ClickHandler reads the
 * listener and the customShareClickEvent flag through the getters at click time, so both can
 * change after init. setScrollProgress fades the white background in as content scrolls.
 */
package com.galbevel.lib_res.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppHolder;
import app.util.DimensionUtils;
import com.galbevel.lib_res.R;
import app.feedback.ViewIds;

import java.util.HashMap;

public final class CommonTitle extends ConstraintLayout {
    /**
     * When false, the share icon opens the built-in share chooser instead of calling onShareClick.
     */
    public boolean customShareClickEvent;
    public CommonTitle.OnTitleClickListener onTitleClickListener;
    /**
     * Maps a view id to its child view; findCachedViewById creates it lazily.
     */
    public HashMap viewCache;

    public final boolean getCustomShareClickEvent() {
        return this.customShareClickEvent;
    }

    public final CommonTitle.OnTitleClickListener getOnTitleClickListener() {
        return this.onTitleClickListener;
    }

    public final void setBackImageResource(int resId) {
        ((ImageView) this.findCachedViewById(ViewIds.tl_iv_back)).setImageResource(resId);
    }

    public final void setCustomShareClickEvent(boolean customShareClickEvent) {
        this.customShareClickEvent = customShareClickEvent;
    }

    public final void setDividerHidden(boolean hidden) {
        if (hidden) {
            View divider = this.findCachedViewById(ViewIds.tl_divider);
            divider.setVisibility(View.GONE);
        } else {
            View divider = this.findCachedViewById(ViewIds.tl_divider);
            divider.setVisibility(View.VISIBLE);
        }

    }

    public final void setOnTitleClickListener(CommonTitle.OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    /**
     * progress is a scroll offset in pixels, and its sign is dropped. Example on a screen where
     * 50dp is 150px: progress 75 gives 75*255/150 = 127, hex "7f", so the color is #7fFFFFFF
     * (half-transparent white). Progress 0 gives "0", padded to "00", which is fully transparent.
     */
    public final void setScrollProgress(int progress) {
        int scaled = Math.abs(progress) * 255;
        Context context = this.getContext();
        // background alpha reaches 255 after 50dp of scrolling
        int alpha = scaled / DimensionUtils.dpToPx(context, 50.0F);
        String alphaText;
        // At 150px the value is exactly 255, which still takes this branch with the divider
        // hidden. From 151px it exceeds 255, and the bar turns solid white with the divider shown.
        if (alpha <= 255) {
            View divider = this.findCachedViewById(ViewIds.tl_divider);
            divider.setVisibility(View.INVISIBLE);
            String hex = Integer.toString(alpha, 16);
            StringBuilder color = new StringBuilder();
            color.append("#");
            // A single hex digit gets a leading zero so the string keeps the eight-digit #AARRGGBB
            // form that Color.parseColor accepts.
            if (hex.length() == 1) {
                alphaText = "0" + hex;
            } else {
                alphaText = hex;
            }

            color.append(alphaText);
            color.append("FFFFFF");
            this.setBackgroundColor(Color.parseColor(color.toString()));
        } else {
            View divider = this.findCachedViewById(ViewIds.tl_divider);
            divider.setVisibility(View.VISIBLE);
            this.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }

    }

    public final void setShareImageResource(int resId) {
        ((ImageView) this.findCachedViewById(ViewIds.tl_iv_share)).setImageResource(resId);
    }

    public final void setShareVisible(boolean visible) {
        if (visible) {
            ImageView shareView = (ImageView) this.findCachedViewById(ViewIds.tl_iv_share);
            shareView.setVisibility(View.VISIBLE);
        } else {
            ImageView shareView = (ImageView) this.findCachedViewById(ViewIds.tl_iv_share);
            shareView.setVisibility(View.INVISIBLE);
        }

    }

    public final void setTitleText(String text) {
        TextView titleView = (TextView) this.findCachedViewById(ViewIds.tl_tv_back);
        titleView.setText(text);
    }

    /**
     * Looks up a child once and reuses it. A null result is stored too but reads back as a miss,
     * so a missing id is searched again on each call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        Object cached = this.viewCache.get(id);
        View view = (View) cached;
        if (cached == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public CommonTitle(Context context) {
        super(context);
        this.init();
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Every constructor runs this. The layout must be inflated first because the lookups below
     * find children of the inflated layout.
     */
    public final void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.title_layout, this, true);
        ((ImageView) this.findCachedViewById(ViewIds.tl_iv_back)).setOnClickListener(new ClickHandler(0, this));
        ((TextView) this.findCachedViewById(ViewIds.tl_tv_back)).setOnClickListener(new ClickHandler(1, this));
        ((ImageView) this.findCachedViewById(ViewIds.tl_iv_share)).setOnClickListener(new ClickHandler(2, this));
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        int statusBarHeight;
        // status bar height is read from the hidden internal dimen resource
        try {
            Class dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Object resourceId = dimenClass.getField("status_bar_height").get(dimenInstance);
            int parsedId = Integer.parseInt(resourceId.toString());
            statusBarHeight = AppHolder.getContext().getResources().getDimensionPixelSize(parsedId);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the top padding is changed by -1, so it shrinks by one pixel instead of
            // growing by a status bar height.
            statusBarHeight = -1;
        }

        // Adds to the existing top padding, so padding set in XML is kept and the status bar
        // height is added to it.
        this.setPadding(paddingLeft, paddingTop + statusBarHeight, this.getPaddingRight(), this.getPaddingBottom());
    }


    /**
     * Called by ClickHandler: onBackClick for the back icon or back text, and onShareClick for the
     * share icon only when customShareClickEvent is true.
     */
    public interface OnTitleClickListener {
        void onBackClick();
        void onShareClick();
    }
}
