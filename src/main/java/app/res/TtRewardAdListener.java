package app.res;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galbevel.lib_phonetic.PractiseFragment;
import com.umeng.analytics.MobclickAgent;

import app.base.Preference;
import app.util.AppHolder;
import i.o.c.k_2;
import i.o.c.u;
import i.q.i_2;

import java.util.HashMap;

/**
 * Reward-video load callback for one practise page. lockType 0 buys time for all practise, and any
 * other value buys time for the fragment's current category only. A granted reward saves an expiry
 * time to preferences. A load or play failure may unlock the page through the adapter flag only.
 */
public final class TtRewardAdListener implements TTAdNative.RewardVideoAdListener {

    // Property references handed to the lock-time preference delegates
    private static final i_2[] lockStateProps;

    static {
        // lockStateProps keeps this order: the reward handler reads index 0 for the all-practise
        // key and index 1 for the per-category key.
        k_2 allLockStateProp = new k_2(TtRewardAdListener.class, "allLockState", "<v#0>", 0);
        u.a(allLockStateProp);
        k_2 currentLockStateProp = new k_2(TtRewardAdListener.class, "currentLockState", "<v#1>", 0);
        u.a(currentLockStateProp);
        lockStateProps = new i_2[]{allLockStateProp, currentLockStateProp};
    }

    public final PractiseFragment fragment;

    public final int lockType;

    public TtRewardAdListener(PractiseFragment fragment, int lockType) {
        this.fragment = fragment;
        this.lockType = lockType;
    }

    @Override
    public void onError(int code, String message) {
        Log.e("ttreward", "error" + code + " " + message);
        // A failure unlocks anything here only when lockFlag is 1; otherwise the fragment's own
        // error handler decides.
        if (AppHolder.lockFlag != 1) {
            PractiseFragment.onTtRewardAdError(fragment, lockType);
        } else {
            // When isNetworkAvailable returns false, only a short toast is shown and nothing is unlocked.
            if (!app.common.util.PhoneticUtils.isNetworkAvailable(fragment.getActivity())) {
                Toast.makeText(fragment.getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.getActivity(), "广告加载失败，已解锁练习，退出当前页面后失效", Toast.LENGTH_LONG).show();
                // This unlock sets the adapter flag but writes no lock-time preference, so it ends
                // with the adapter.
                PractiseAdapter practiseAdapter = fragment.practiseAdapter;
                if (practiseAdapter != null) {
                    practiseAdapter.unlocked = true;
                }
                PractiseAdapter it = fragment.practiseAdapter;
                if (it != null) {
                    it.notifyDataSetChanged();
                }
                FrameLayout fp_unlock = (FrameLayout) fragment.findCachedView(ViewIds.fp_unlock);
                fp_unlock.setVisibility(View.GONE);
            }
        }
        // The error is reported in every branch; a null message is left out of the map.
        HashMap<String, String> map = new HashMap();
        map.put("code", String.valueOf(code));
        if (message != null)
            map.put("msg", message);

        MobclickAgent.onEvent(fragment.getActivity(), "TTadError", map);
    }

    @Override
    public void onRewardVideoCached() {
        Log.e("ttreward", "cached");
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd item) {

    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.e("ttreward", "loaded");
        // Kept on the fragment, and shown at the end of this method.
        fragment.rewardVideoAd = (TTRewardVideoAd) ad;
        if (ad != null) {
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener(){

                @Override
                public void onAdShow() {
                    Log.e("ttreward", "adShow");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "tencent_success");
                    MobclickAgent.onEvent(fragment.getActivity(), "videoAD_request", map);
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
                    // Same handling as onError, with the reported code fixed to "videoError".
                    if (AppHolder.lockFlag != 1) {
                        PractiseFragment.onTtRewardAdError(fragment, lockType);
                    } else {
                        if (!app.common.util.PhoneticUtils.isNetworkAvailable(fragment.getActivity())) {
                            Toast.makeText(fragment.getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(fragment.getActivity(), "广告加载失败，已解锁练习，退出当前页面后失效", Toast.LENGTH_LONG).show();
                            PractiseAdapter practiseAdapter = fragment.practiseAdapter;
                            if (practiseAdapter != null) {
                                practiseAdapter.unlocked = true;
                            }
                            PractiseAdapter it = fragment.practiseAdapter;
                            if (it != null) {
                                it.notifyDataSetChanged();
                            }
                            FrameLayout fp_unlock = (FrameLayout) fragment.findCachedView(ViewIds.fp_unlock);
                            fp_unlock.setVisibility(View.GONE);
                        }
                    }
                    HashMap<String, String> map = new HashMap();
                    map.put("code", "videoError");
                    MobclickAgent.onEvent(fragment.getActivity(), "TTadError", map);
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    Log.e("ttreward", "verify");
                    if (lockType == 0) {// 解锁全部
                        // The stored value is an expiry in epoch millis, defaulting to 0. A
                        // still-running expiry is extended, so rewards stack: an expiry at now +
                        // 30 min becomes now + 2 h 30 min. An expired or 0 value restarts from now
                        // + 7,200,000 ms.
                        Preference allLockState = new Preference<>("all_practise_lock_time", 0l);
                        // extend by 2 hours
                        if (((Number) allLockState.getValue(lockStateProps[0])).longValue() >= System.currentTimeMillis()) {
                            allLockState.setValue(lockStateProps[0], ((Number) allLockState.getValue(lockStateProps[0])).longValue() + 7200000);
                        } else {
                            allLockState.setValue(lockStateProps[0], System.currentTimeMillis() + 7200000);
                        }
                    } else {
                        // Keyed per categoryId. 345,600,000 ms is 4 × 24 × 3,600,000, and it
                        // follows the same stacking rule as the all-practise branch.
                        Preference currentLockState = new Preference<>("practise_lock_time_" + fragment.categoryId, 0l);
                        // extend by 4 days
                        if (((Number) currentLockState.getValue(lockStateProps[1])).longValue() >= System.currentTimeMillis()) {
                            currentLockState.setValue(lockStateProps[1], ((Number) currentLockState.getValue(lockStateProps[1])).longValue() + 345600000);
                        } else {
                            currentLockState.setValue(lockStateProps[1], System.currentTimeMillis() + 345600000);
                        }
                    }
                    // The flag is recomputed from isPractiseUnlocked after the write rather than
                    // forced true, and the unlock overlay follows it.
                    PractiseAdapter practiseAdapter = fragment.practiseAdapter;
                    if (practiseAdapter != null) {
                        practiseAdapter.unlocked = fragment.isPractiseUnlocked();
                    }
                    PractiseAdapter it = fragment.practiseAdapter;
                    if (it != null) {
                        it.notifyDataSetChanged();
                    }
                    if (fragment.practiseAdapter.unlocked) {
                        FrameLayout fp_unlock = (FrameLayout) fragment.findCachedView(ViewIds.fp_unlock);
                        fp_unlock.setVisibility(View.GONE);
                    } else {
                        FrameLayout fp_unlock = (FrameLayout) fragment.findCachedView(ViewIds.fp_unlock);
                        fp_unlock.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSkippedVideo() {
                    Log.e("ttreward", "skip");
                }
            });
        }
        // Shown as soon as it loads; a null ad leaves nothing to show.
        TTRewardVideoAd rewardAd = fragment.rewardVideoAd;
        if (rewardAd != null) {
            rewardAd.showRewardVideoAd(fragment.getActivity());
        }
    }

}
