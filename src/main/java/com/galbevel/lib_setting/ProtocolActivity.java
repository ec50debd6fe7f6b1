/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the int "type"
 * intent extra, and sets the CommonTitle text to match. initViews configures the WebView and wires
 * the title's back action to onBackPressed, which finishes the activity with a slide-out
 * animation.
 */
package com.galbevel.lib_setting;

import android.content.res.AssetManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galbevel.lib_res.widget.CommonTitle;

import app.base.BaseActivity;
import app.util.AppHolder;
import app.feedback.ViewIds;

import java.util.HashMap;

@Route(
        path = "/setting/PortocolActivity"
)
public final class ProtocolActivity extends BaseActivity {
    public HashMap viewCache;
    /**
     * 0 selects the privacy policy; any other value selects the user agreement.
     */
    public Integer type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initData() {
        // A missing extra defaults to 0, so the privacy policy is the default page.
        this.type = this.getIntent().getIntExtra("type", 0);
        if (this.type != null && this.type == 0) {
            // When the channel is "vivo", a separate privacy page is loaded.
            if ("vivo".equals(AppHolder.getChannel())) {
                WebView webView = (WebView) this.findCachedViewById(ViewIds.ap_web);
                if (webView != null) {
                    webView.loadUrl("http://www.appvendor.example/download/phonetic/private_protocol_vivo.html");
                }
            } else {
                WebView webView = (WebView) this.findCachedViewById(ViewIds.ap_web);
                if (webView != null) {
                    webView.loadUrl("http://www.appvendor.example/download/phonetic/private_protocol.html");
                }
            }

            ((CommonTitle) this.findCachedViewById(ViewIds.ap_title)).setTitleText("隐私政策");
        } else {
            WebView webView = (WebView) this.findCachedViewById(ViewIds.ap_web);
            if (webView != null) {
                webView.loadUrl("http://www.appvendor.example/download/phonetic/user_protocol.html");
            }

            ((CommonTitle) this.findCachedViewById(ViewIds.ap_title)).setTitleText("用户协议");
        }

    }

    @Override
    public void initViews() {
        // Wide viewport plus overview mode fit the page to the screen width, and the single-column
        // layout rearranges text into one column. supportZoom only reads whether zoom is supported
        // and changes no setting.
        WebView webView = (WebView) this.findCachedViewById(ViewIds.ap_web);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        webView = (WebView) this.findCachedViewById(ViewIds.ap_web);
        settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        webView = (WebView) this.findCachedViewById(ViewIds.ap_web);
        webView.getSettings().supportZoom();
        webView = (WebView) this.findCachedViewById(ViewIds.ap_web);
        settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ((CommonTitle) this.findCachedViewById(ViewIds.ap_title)).setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onShareClick() {
            }

            @Override
            public void onBackClick() {
                ProtocolActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public AssetManager getAssets() {
        return this.getResources().getAssets();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish is called and the transition is set: no
        // animation for the incoming screen and right_out for this one.
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition(R.anim.no_anim, R.anim.right_out);
    }

    /**
     * Caches child views by id; a null result is searched again on each call.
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
}
