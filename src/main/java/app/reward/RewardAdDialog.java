/*
 * Shows a non-cancelable dialog that offers a rewarded video. Tapping the unlock button starts the
 * Pangolin or the Tencent loader, depending on the splash ad setting's channel, and the button
 * stays in a spinning loading state until an ad shows or fails. The two listener classes call back
 * into the static helpers here. onAdShown restores the button and bumps a shown counter capped at
 * 3, showErrorAndReset restores it with a toast unless a reward already arrived, and onRewarded
 * stores a lock time ending at next midnight and dismisses the dialog. The dialog is a static
 * field, so the shared close listener and the dismisser act on whichever dialog was shown last.
 */
package app.reward;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galbevel.lib_net.entity.app.AdSetting;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.umeng.analytics.MobclickAgent;

import app.base.DrawableRes;
import app.base.R;
import app.base.PreferenceDelegate;
import app.util.AppHolder;

import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class RewardAdDialog {
    /**
     * Holds the count of shown ads under key "app_reward_time" with default 0, read and written
     * through properties[0].
     */
    public final PreferenceDelegate rewardTimeStore;
    /**
     * Index 0 is the rewardTime property used with rewardTimeStore and index 1 is the allLockState
     * property used when storing the lock time; both are filled in the static initializer, and
     * code indexes them directly.
     */
    public static final KProperty[] properties;

    public View dialogView;
    public LinearLayout unlockLayout;
    public ImageView loadingIcon;
    public TextView unlockText;
    /**
     * Static, so it is shared by every instance: showDialog replaces it and DialogDismisser sets
     * it back to null.
     */
    public static AlertDialog dialog;
    public Activity context;

    public TTAdNative adNative;
    public TTRewardVideoAd rewardVideoAd;
    public RewardVideoAD tencentRewardAd;

    /**
     * Set once a reward callback arrives; after that, showErrorAndReset ignores later failures so
     * the reward outcome is not overwritten by an error toast.
     */
    public boolean rewarded;

    /**
     * It holds no state, so one shared instance serves every dialog's close button and always
     * dismisses the current static dialog.
     */
    public static final class CloseListener implements View.OnClickListener{

        public static final CloseListener INSTANCE =new CloseListener();

        @Override
        public final void onClick(View it) {
            dialogDismisser.dismissDialog();
        }
    }

    public RewardAdDialog (Activity context){
        this.context = context;

        rewardTimeStore = new PreferenceDelegate("app_reward_time",0);
    }

    public final void showDialog(){
        dialogView = View.inflate(context,R.layout.popup_ad_unlock,null);

        dialog = new AlertDialog.Builder(context).create();

        // Back presses and outside taps do not close the dialog; only the close button or a reward
        // closes it.
        dialog.setCancelable(false);

        dialog.show();

        // Each lookup tolerates a null inflate result by leaving the field null, which is why
        // every later use of these views is null-checked.
        unlockLayout = dialogView != null ? (LinearLayout)dialogView.findViewById(R.id.pau_ll_unlock) : null;

        if (unlockLayout != null){
            unlockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The setting is read at click time rather than when the dialog is built, so a
                    // setting loaded later still applies; a null setting falls to the Pangolin
                    // branch.
                    AdSetting adSetting = AppHolder.splashAdSetting;

                    // channel 1 starts with the Tencent ad, any other with Pangolin
                    if (adSetting != null && adSetting.getAd_channel() == 1){
                        loadTencentAd(RewardAdDialog.this);
                    } else {
                        loadPangolinAd(RewardAdDialog.this);
                    }
                }
            });
        }

        loadingIcon = dialogView != null ? (ImageView)dialogView.findViewById(R.id.pau_iv_unlock) : null;
        unlockText = dialogView != null ? (TextView)dialogView.findViewById(R.id.pau_tv_unlock) : null;

        if (dialogView!=null){
            ImageView closeButton = (ImageView)dialogView.findViewById(R.id.pau_iv_close);
            if (closeButton != null){
                closeButton.setOnClickListener(CloseListener.INSTANCE);
            }
        }

        // Once three ads have been shown, the tip text is hidden; for example, a stored count of 3
        // makes it GONE, while a count of 2 leaves it visible.
        if (getRewardTime() >=3 && dialogView !=null){
            TextView tipText = (TextView)dialogView.findViewById(R.id.pau_tv_tip);
            if (tipText != null){
                tipText.setVisibility(View.GONE);
            }
        }


        // Set after show() because AlertDialog builds its own content when first shown and would
        // replace a view set earlier.
        dialog.setContentView(dialogView);


        final Window window = dialog != null ? dialog.getWindow() : null;

        final WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
        if (params != null){
            // -1 is MATCH_PARENT, so the dialog spans the full window width.
            params.width = -1;
        }
        if (params != null){
            // -2 is WRAP_CONTENT, so the height follows the inflated layout.
            params.height = -2;
        }
        if (window !=null){
            // A transparent window background means only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        if (window != null){
            // Writing the attributes back is what applies the changed width and height to the
            // window.
            window.setAttributes(params);
        }

    }

    public final Activity getContext() {
        return context;
    }

    /**
     * Creates a fresh TTAdNative from the application context on every call, requests a reward
     * video for the fixed code id and logs a request event. Results arrive in RewardVideoListener,
     * which shows the ad as soon as it loads.
     */
    public static final void loadPangolinAd(RewardAdDialog owner){
        owner.showLoading();

        owner.adNative = TTAdSdk.getAdManager().createAdNative(owner.getContext().getApplicationContext());

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_REWARD_CODE_ID")
                .build();

        if (owner.adNative != null){
            owner.adNative.loadRewardVideoAd(adSlot,new RewardVideoListener(owner));
        }

        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("action","pangolin");
        MobclickAgent.onEvent(owner.getContext(),"videoAD_request",reqMap);
    }

    /**
     * Builds a new RewardVideoAD on each call and stores it on the owner before loading, because
     * TencentRewardListener.onADLoad reads owner.tencentRewardAd to show it.
     */
    public static final void loadTencentAd(RewardAdDialog owner){
        owner.showLoading();

        owner.tencentRewardAd = new RewardVideoAD(owner.getContext(),"YOUR_GDT_REWARD_POS_ID",new TencentRewardListener(owner),true);
        owner.tencentRewardAd.loadAD();

        HashMap<String,String> reqMap = new HashMap<>();
        reqMap.put("action","tencent");
        MobclickAgent.onEvent(owner.getContext(),"videoAD_request",reqMap);
    }

    /**
     * Puts the button into its busy state: spinning icon, loading text in the main colour and a
     * gray background. Clicks are disabled so a second load cannot start while one is pending; a
     * fallback to the other network calls this again.
     */
    public final void showLoading(){
        if (loadingIcon!=null){
            // Clears any running animation so the spin restarts from the beginning.
            loadingIcon.clearAnimation();
        }
        if (loadingIcon != null){
            loadingIcon.setImageResource(DrawableRes.icon_loading);
        }

        if (loadingIcon != null){
            loadingIcon.setVisibility(View.VISIBLE);
        }

        Animation animation = AnimationUtils.loadAnimation(AppHolder.INSTANCE.getContext(),R.anim.loading);
        animation.setInterpolator(new LinearInterpolator());

        if (loadingIcon !=null){
            loadingIcon.startAnimation(animation);
        }

        if (unlockText != null){
            unlockText.setText("加载中...");
        }

        if (unlockText != null){
            unlockText.setTextColor(getContext().getResources().getColor(R.color.public_mainColor));
        }

        if (unlockLayout != null){
            unlockLayout.setBackgroundResource(DrawableRes.button_bg_gray);
        }

        if (unlockLayout !=null){
            unlockLayout.setClickable(false);
        }
    }

    /**
     * Returns the button to its idle look, with the original text, colour and background,
     * re-enables clicks and shows content as a long toast. The whole body is skipped once rewarded
     * is true.
     */
    public static final void showErrorAndReset(RewardAdDialog owner, String content){
        if (!owner.rewarded){
            if (owner.loadingIcon != null){
                owner.loadingIcon.clearAnimation();
            }

            if (owner.loadingIcon!=null){
                owner.loadingIcon.setVisibility(View.GONE);
            }

            if (owner.unlockText != null){
                owner.unlockText.setText("观看视频广告赞助一下");
            }

            if ( owner.unlockText!=null){
                owner.unlockText.setTextColor(owner.getContext().getResources().getColor(R.color.public_contentWhiteColor1));
            }

            if (owner.unlockLayout !=null){
                owner.unlockLayout.setBackgroundResource(DrawableRes.button_bg);
            }

            if (owner.unlockLayout != null){
                owner.unlockLayout.setClickable(true);
            }

            android.widget.Toast.makeText(owner.getContext(),content,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marks the owner as rewarded, stores the unlock time under "app_lock_time" through
     * properties[1] and closes the dialog.
     */
    public static final void onRewarded(RewardAdDialog owner){
        owner.rewarded = true;
        Log.e("tencentreward","reward");
        android.widget.Toast.makeText(owner.getContext(),"感谢赞助！\n应用内今天不会出现任何广告打扰你。",Toast.LENGTH_LONG).show();
        PreferenceDelegate lockTimeStore = new PreferenceDelegate("app_lock_time",0L);
        KProperty lockStateProperty = properties[1];
        // ads stay locked until midnight of the next day
        Date unlockDate = new Date(System.currentTimeMillis() + 86400000);
        // Example: at 15:30 today, adding 86400000 ms (24 hours) gives 15:30 tomorrow, and zeroing
        // the hours, minutes and seconds gives 00:00:00 tomorrow in local time.
        unlockDate.setHours(0);
        unlockDate.setMinutes(0);
        unlockDate.setSeconds(0);
        Log.e("tag", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(unlockDate));
        // Stored as epoch milliseconds from Date.getTime().
        lockTimeStore.setValue(lockStateProperty, Long.valueOf(unlockDate.getTime()));

        dialogDismisser.dismissDialog();
    }

    /**
     * Called by either listener when its ad becomes visible; it bumps the counter that later hides
     * the tip and restores the button to its idle state without a toast.
     */
    public static final void onAdShown(RewardAdDialog owner){
        // The counter saturates at 3: it goes 0 to 1, 1 to 2, 2 to 3, and then stays at 3.
        if (owner.getRewardTime() < 3){
            int nextRewardTime = owner.getRewardTime() +1;
            owner.rewardTimeStore.setValue(properties[0],nextRewardTime);
        }

        if (owner.loadingIcon != null){
            owner.loadingIcon.clearAnimation();
        }

        if (owner.loadingIcon!=null){
            owner.loadingIcon.setVisibility(View.GONE);
        }

        if (owner.unlockText != null){
            owner.unlockText.setText("观看视频广告赞助一下");
        }

        if ( owner.unlockText!=null){
            owner.unlockText.setTextColor(owner.getContext().getResources().getColor(R.color.public_contentWhiteColor1));
        }

        if (owner.unlockLayout !=null){
            owner.unlockLayout.setBackgroundResource(DrawableRes.button_bg);
        }

        if (owner.unlockLayout != null){
            owner.unlockLayout.setClickable(true);
        }
    }

    public final int getRewardTime(){
        // The delegate returns an untyped value, which is unboxed through Number.
        return ((Number)rewardTimeStore.getValue(properties[0])).intValue();
    }

    /**
     * Its only instance is the static dialogDismisser, since the constructor is private.
     */
    public static final class DialogDismisser{
        private DialogDismisser(){
        }

        public final void dismissDialog(){
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }

            // The field is cleared even when the dialog was not showing, so a repeated dismiss
            // finds nothing left to act on.
            dialog = null;
        }
    }

    static {
        // Builds the property references that the PreferenceDelegate calls take as their key
        // argument.
        KProperty[] propertyArray = new KProperty[2];
        MutablePropertyReference1Impl rewardTimeReference = new MutablePropertyReference1Impl(RewardAdDialog.class,"rewardTime","getRewardTime()I",0);
        Reflection.mutableProperty1(rewardTimeReference);
        propertyArray[0] = rewardTimeReference;
        MutablePropertyReference0Impl lockStateReference = new MutablePropertyReference0Impl(RewardAdDialog.class,"allLockState","<v#0>",0);
        Reflection.mutableProperty0(lockStateReference);
        propertyArray[1] = lockStateReference;
        properties = propertyArray;
        dialogDismisser = new DialogDismisser();
    }

    public static final DialogDismisser dialogDismisser;
}
