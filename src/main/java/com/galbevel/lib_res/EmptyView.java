/*
 * Overlays a content view with one of four status panels, all inflated from one layout: network
 * error, loading, retry or no data. It can also hide itself. setState switches panels by hiding
 * them all and then showing the chosen one, and it ignores a call that repeats the current state.
 * The refresh button, the retry area and the no-data button all go through onClick, which hands
 * the clicked view to a single listener. attachTo puts the view over its target, and wraps the
 * target in a new FrameLayout when neither the target nor its parent can stack children.
 */
package com.galbevel.lib_res;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppHolder;
import app.resource.DrawableRes;
import com.galbevel.lib_res.R;

public class EmptyView extends FrameLayout implements View.OnClickListener {
	
    /**
     * 重置
     */
    public static final int STATE_RESET = -1;
    /**
     * 隐藏
     */
    public static final int STATE_HIDE = 2;
    /**
     * 无网络
     */
    public static final int STATE_NETWORK_ERROR = 1;
	/**
     * 加载中
     */
    public static final int STATE_LOADING = 3;
    /**
     * 网络请求失败 刷新后重试
     */
    public static final int STATE_REFRESH = 4;
    /**
     * 没有数据
     */
    public static final int STATE_NO_DATA = 5;
    
    /**
     * Starts at STATE_RESET, which no branch of setState handles, so the setState(STATE_HIDE) at
     * the end of initViews passes the repeat check and the view really starts hidden.
     */
    public int state = STATE_RESET;
    
    /**
     * Stays null until setEmptyViewClickListener is called, and clicks before that are dropped.
     */
    public OnEmptyViewClickListener clickListener;
    
    public LinearLayout networkErrorRoot;
    public Button refreshButton;
    public RelativeLayout loadingRoot;
    public ImageView loadingAnimView;
    public LinearLayout refreshRoot;
    public LinearLayout refreshLayout;
    public RelativeLayout noDataRoot;
    public TextView noDataButton;
    
    public EmptyView(Context context) {
        super(context);
        initViews();
    }
    
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    
    public final void initViews() {
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout. Every id looked up below must exist in R.layout.empty_layout, or the
        // following calls hit a null view.
        View contentView = View.inflate(getContext(), R.layout.empty_layout, this);
        networkErrorRoot = contentView.findViewById(R.id.empty_network_error_root);
        refreshButton = contentView.findViewById(R.id.empty_network_refresh);
        // The refresh button, the retry layout and the no-data button all use this view as their
        // click handler, so onClick receives all three.
        refreshButton.setOnClickListener(this);
        loadingRoot = contentView.findViewById(R.id.empty_loading_root);
        loadingAnimView = contentView.findViewById(R.id.empty_loading_animatview);
        refreshRoot = contentView.findViewById(R.id.empty_ll_refresh_root);
        refreshLayout = contentView.findViewById(R.id.empty_ll_refresh_layout);
        refreshLayout.setOnClickListener(this);
        noDataRoot = contentView.findViewById(R.id.empty_no_data_root);
        ImageView noDataIcon = contentView.findViewById(R.id.empty_iv_no_data_icon);
        TextView noDataText = contentView.findViewById(R.id.empty_tv_no_data_text);
        noDataButton = contentView.findViewById(R.id.empty_tv_no_data_button);
        noDataButton.setOnClickListener(this);
        setState(STATE_HIDE);
    }
    /**
     * 让所有的布局隐藏
     */
    public void hideAllRoots() {
        // Hides only the panels. The visibility of the EmptyView itself is left to setState.
        networkErrorRoot.setVisibility(GONE);
        loadingRoot.setVisibility(GONE);
        refreshRoot.setVisibility(GONE);
        noDataRoot.setVisibility(View.GONE);
    }
    /**
     * 获取当前空视图的状态
     * STATE_NETWORK_ERROR = 1;//无网络
     * STATE_HIDE = 2;//隐藏
     * STATE_LOADING = 3;//加载中
     * STATE_REFRESH = 4;//网络请求失败刷新后重试(无数据)
     * STATE_NO_DATA = 5;//没有数据
     * @return 状态值
     */
    public int getCurrentState() {
        return state;
    }
    
    @Override
    public void onClick(View v) {
        // The clicked view is passed on so the listener can tell the three buttons apart, for
        // example by id.
        if (clickListener != null)
            clickListener.onEmptyViewClick(v);
    }
    
    public void setEmptyViewClickListener(OnEmptyViewClickListener listener) {
        clickListener = listener;
    }
    
    public interface OnEmptyViewClickListener {
        
        /**
         * 空视图中的按钮被点击
         * @param v 被点击的视图
         */
        void onEmptyViewClick(View v);
    }
    /**
     * STATE_NETWORK_ERROR = 1;//无网络
     * STATE_HIDE = 2;//隐藏
     * STATE_LOADING = 3;//加载中
     * STATE_REFRESH = 4;//网络请求失败刷新后重试(无数据)
     * STATE_NO_DATA = 5;//没有数据
     * @param state 状态值
     */
    public void setState(int state) {
        // Repeating the current state does nothing, so a second setState(STATE_LOADING) does not
        // restart the spinner. A value that matches no case, such as STATE_RESET, is stored but
        // changes no visibility.
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case STATE_HIDE:
                hideAllRoots();
                setVisibility(GONE);
                break;
            case STATE_NETWORK_ERROR:
                setVisibility(VISIBLE);
                hideAllRoots();
                networkErrorRoot.setVisibility(VISIBLE);
                break;
            case STATE_LOADING:
                setVisibility(VISIBLE);
                hideAllRoots();
                loadingRoot.setVisibility(VISIBLE);
                // Clearing first drops any animation left on the image before the rotation is
                // loaded again. The linear interpolator keeps the spin at a constant speed.
                loadingAnimView.clearAnimation();
                loadingAnimView.setImageResource(DrawableRes.icon_loading);
                Animation rotateAnim = AnimationUtils.loadAnimation(AppHolder.getContext(), R.anim.loading);
                rotateAnim.setInterpolator(new LinearInterpolator());
                loadingAnimView.startAnimation(rotateAnim);
                break;
            case STATE_REFRESH:
                setVisibility(VISIBLE);
                hideAllRoots();
                refreshRoot.setVisibility(VISIBLE);
                break;
            case STATE_NO_DATA:
                setVisibility(VISIBLE);
                hideAllRoots();
                noDataRoot.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    /**
     * 将空视图覆盖在 content 之上：
     * content 为 FrameLayout 或 RelativeLayout 时直接加入其中；
     * 否则加入 content 的父布局，父布局也不是 FrameLayout 或 RelativeLayout 时，
     * 用一个新的 FrameLayout 包裹 content 和空视图。
     * @param content 要覆盖的内容视图
     */
    public void attachTo(View content) {
        // A null content does nothing. In the non-container case, a content without a parent also
        // leaves the empty view unattached.
        if (content == null)
            return;
        // Both container types draw later children on top of earlier ones, so adding this view
        // last with MATCH_PARENT covers the content.
        if ((content instanceof FrameLayout) || content instanceof RelativeLayout) {
            ((ViewGroup)content).addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            ViewGroup.LayoutParams contentLp = content.getLayoutParams();
            ViewParent parent = content.getParent();
            if (parent == null)
                return;
            ViewGroup parentView = (ViewGroup) parent;
            if (parent instanceof FrameLayout || parent instanceof RelativeLayout) {
                // Reusing content's own LayoutParams gives the empty view the same size and
                // placement rules as content within that parent.
                parentView.addView(this, contentLp);
            } else {
                // A view can have only one parent, so content must be removed before it moves into
                // the wrapper. The wrapper takes content's old index in the parent.
                int index = parentView.indexOfChild(content);
                parentView.removeView(content);
                FrameLayout root = new FrameLayout(getContext());
                // The wrapper takes content's LayoutParams and old index, so it fills content's
                // slot. Content and the empty view then both fill the wrapper, and the empty view,
                // added last, draws on top.
                parentView.addView(root, index, contentLp);
                root.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                root.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
