/*
 * A row view for one recommended app. It inflates its layout into itself, keeps the icon, name and
 * description views, and hands itself to a RecommendAppClickListener for taps. setUpData stores
 * the bean and fills the views, and Glide loads the icon asynchronously into iconView.
 */
package com.galbevel.lib_setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevel.lib_net.entity.home.RecommendAppBean;

import app.feedback.RecommendAppClickListener;
import app.feedback.ViewIds;

import com.bumptech.glide.Glide;

public class RecommendAppView extends LinearLayout {

    /**
     * Null until setUpData is called.
     */
    public RecommendAppBean appBean;
    public ImageView iconView;
    public TextView nameView;
    public TextView descView;

    public RecommendAppView(Context context) {
        this(context, null);
    }

    public RecommendAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_app, this, true);
        iconView = rootView.findViewById(ViewIds.vra_iv_icon);
        nameView = rootView.findViewById(ViewIds.vra_tv_name);
        descView = rootView.findViewById(ViewIds.vra_tv_desc);
        // The listener is set on the inflated root, which is this view itself because attachToRoot
        // is true.
        rootView.setOnClickListener(new RecommendAppClickListener(this));
    }

    public void setUpData(RecommendAppBean appBean) {
        this.appBean = appBean;
        // appBean must not be null, since its getters are called directly.
        Glide.with(this).load(appBean.getIcon()).into(iconView);
        nameView.setText(appBean.getApp_name());
        descView.setText(appBean.getDesc());
    }
}
