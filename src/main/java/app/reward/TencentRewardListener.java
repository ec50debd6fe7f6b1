/*
 * Receives Tencent reward-video callbacks for one RewardAdDialog. onADLoad shows the ad stored on
 * the owner, and onADShow and onReward forward to onAdShown and onRewarded. onError either falls
 * back to the Pangolin loader or resets the button with a toast. Click, close and completion
 * events do nothing.
 */
package app.reward;

import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import app.common.util.PhoneticUtils;

import app.util.AppHolder;

import java.util.HashMap;
import java.util.Map;

public final class TencentRewardListener implements RewardVideoADListener {
    @Override
    public void onReward(Map<String, Object> map) {
        Log.e("tencentreward", "reward");
        RewardAdDialog.onRewarded(owner);
    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADClose() {

    }

    @Override
    public void onADExpose() {
        Log.e("tencentreward", "adexpose");
    }

    @Override
    public void onADLoad() {
        Log.e("tencentreward", "adload");
        // Read from the owner because loadTencentAd stores the RewardVideoAD there before calling
        // loadAD.
        RewardVideoAD tencentRewardAd = owner.tencentRewardAd;
        if (tencentRewardAd != null) {
            tencentRewardAd.showAD();
        }
    }

    @Override
    public void onVideoCached() {
        Log.e("tencentreward", "videocache");
    }

    @Override
    public void onADShow() {
        Log.e("tencentreward", "adshow");
        HashMap<String, String> rewardMap = new HashMap<>();
        rewardMap.put("action", "pangolin_success");
        MobclickAgent.onEvent(owner.getContext(), "videoAD_request", rewardMap);

        RewardAdDialog.onAdShown(owner);
    }

    @Override
    public void onError(AdError adError) {
        // With lockFlag 1, Pangolin is tried next and its own error path shows the toast; with any
        // other value, the failure ends here.
        if (AppHolder.lockFlag == 1) {
            RewardAdDialog.loadPangolinAd(owner);
        } else {
            if (!(PhoneticUtils.isNetworkAvailable(owner.getContext()))) {
                RewardAdDialog.showErrorAndReset(owner, "网络不可用");
            } else {
                RewardAdDialog.showErrorAndReset(owner, "本次赞助未完成，再次进行赞助吧！");
            }
        }

        HashMap<String, String> map = new HashMap<>();
        // A null error still sends the event, with an empty map.
        if (adError != null) {
            map.put("code", String.valueOf(adError.getErrorCode()));
            map.put("msg", adError.getErrorMsg());
        }

        MobclickAgent.onEvent(owner.getContext(), "TencentAdError", map);

    }

    public TencentRewardListener(RewardAdDialog owner) {
        this.owner = owner;
    }

    public final RewardAdDialog owner;
}
