/*
 * Receives Pangolin reward-video callbacks for one RewardAdDialog: on load it attaches an
 * interaction listener and shows the ad at once. Show, reward, skip and error events are forwarded
 * to the dialog's static helpers. Load and playback failures follow one rule driven by
 * AppHolder.lockFlag: with 1 the user gets an error toast, and with any other value the Tencent
 * loader is tried. Each failure is also sent as a TTadError analytics event.
 */
package app.reward;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

import app.common.util.PhoneticUtils;

import app.util.AppHolder;

import java.util.HashMap;

public final class RewardVideoListener implements TTAdNative.RewardVideoAdListener{
    @Override
    public void onError(int code, String message) {
        Log.e("ttreward", "error" + code + " " + message);
        // TencentRewardListener.onError falls back to Pangolin only when lockFlag is 1, and this
        // branch falls back to Tencent only when it is not, so while lockFlag is unchanged there
        // is at most one hand-off between the networks.
        if (AppHolder.lockFlag == 1){
            if (!(PhoneticUtils.isNetworkAvailable(owner.getContext()))){
                RewardAdDialog.showErrorAndReset(owner, "网络不可用");
            } else {
                RewardAdDialog.showErrorAndReset(owner, "本次赞助未完成，再次进行赞助吧！");
            }
        } else {
            RewardAdDialog.loadTencentAd(owner);
        }

        HashMap<String,String> map = new HashMap<>();
        map.put("code",String.valueOf(code));
        // The code is always recorded, while msg is left out when the message is null.
        if (message != null){
            map.put("msg",message);
        }

        MobclickAgent.onEvent(owner.getContext(),"TTadError",map);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        Log.e("ttreward", "loaded");
        // Stored even when null, which replaces any earlier ad on the owner.
        owner.rewardVideoAd = ttRewardVideoAd;
        if (ttRewardVideoAd !=null){
            ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.e("ttreward", "adShow");
                    HashMap<String, String> rewardMap = new HashMap<>();
                    rewardMap.put("action", "tencent_success");
                    MobclickAgent.onEvent(owner.getContext(), "videoAD_request", rewardMap);
                    RewardAdDialog.onAdShown(owner);
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.e("ttreward", "adVideoBarClick");
                }

                @Override
                public void onAdClose() {
                    Log.e("ttreward", "adClose");
                }

                @Override
                public void onVideoComplete() {
                    Log.e("ttreward", "adComplete");
                }

                @Override
                public void onVideoError() {
                    Log.e("ttreward", "adError");
                    // Applies the same lockFlag rule as onError, but to a failure during playback
                    // after a successful load.
                    if (AppHolder.lockFlag != 1) {
                        RewardAdDialog.loadTencentAd(owner);
                    } else if (!(PhoneticUtils.isNetworkAvailable(owner.getContext()))) {
                        RewardAdDialog.showErrorAndReset(owner, "网络不可用");
                    } else {
                        RewardAdDialog.showErrorAndReset(owner, "本次赞助未完成，再次进行赞助吧！");
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", "videoError");
                    MobclickAgent.onEvent(owner.getContext(), "TTadError", map);
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMessage) {
                    Log.e("ttreward", "verify");
                    RewardAdDialog.onRewarded(owner);
                }

                @Override
                public void onSkippedVideo() {
                    Log.e("ttreward", "skip");
                    // A skip resets the button with the incomplete message, unless a reward
                    // already arrived, in which case showErrorAndReset does nothing.
                    RewardAdDialog.showErrorAndReset(owner, "本次赞助未完成，再次进行赞助吧！");
                }
            });
        }

        // The ad is shown as soon as it loads, without waiting for a cache callback.
        if (owner.rewardVideoAd != null ){
            owner.rewardVideoAd.showRewardVideoAd(owner.getContext());
        }
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
    }

    @Override
    public void onRewardVideoCached() {
        Log.e("ttreward", "cached");
    }

    public RewardVideoListener(RewardAdDialog owner){
        this.owner = owner;
    }

    public final RewardAdDialog owner;
}
