package app.res;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galbevel.lib_phonetic.PractiseFragment;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import app.base.Preference;
import app.util.AppHolder;
import i.o.c.k_2;
import i.o.c.u;
import i.q.i_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Tencent reward-video callbacks for one practise page, matching TtRewardAdListener. lockType 0
 * extends the all-practise expiry, and any other value extends the current category's expiry.
 */
public final class QqRewardAdListener implements RewardVideoADListener {

    public final PractiseFragment fragment;
    public final int lockType;


    static {
        // Order matters: index 0 is read for the all-practise key and index 1 for the per-category
        // key.
        k_2 allLockStateProp = new k_2(QqRewardAdListener.class, "allLockState", "<v#0>", 0);
        u.a(allLockStateProp);
        k_2 currentLockStateProp = new k_2(QqRewardAdListener.class, "currentLockState", "<v#1>", 0);
        u.a(currentLockStateProp);
        lockStateProps = new i_2[]{allLockStateProp, currentLockStateProp};
    }

    public QqRewardAdListener(PractiseFragment fragment, int lockType) {
        this.fragment = fragment;
        this.lockType = lockType;
    }

    @Override
    public void onADExpose() {
        Log.e("tencentreward", "adexpose");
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
    public void onADLoad() {
        Log.e("tencentreward", "adload");
        // The ad is shown as soon as it loads; nothing happens if the fragment holds none.
        RewardVideoAD rewardVideoAD = fragment.tencentRewardAd;
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD();
        }
    }

    @Override
    public void onADShow() {
        Log.e("tencentreward", "adshow");
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "pangolin_success");
        MobclickAgent.onEvent(fragment.getActivity(), "videoAD_request", map);

    }

    @Override
    public void onReward(Map<String, Object> map) {
        Log.e("tencentreward", "reward");
        if (lockType == 0) {// 解锁全部
            // An unexpired stored time gets 2 h (7,200,000 ms) added. An expired or default 0
            // value restarts from now, so repeated rewards stack.
            Preference allLockState = new Preference<>("all_practise_lock_time", 0l);
            // extend by 2 hours
            if (((Number) allLockState.getValue(lockStateProps[0])).longValue() >= System.currentTimeMillis()) {
                allLockState.setValue(lockStateProps[0], ((Number) allLockState.getValue(lockStateProps[0])).longValue() + 7200000);
            } else {
                allLockState.setValue(lockStateProps[0], System.currentTimeMillis() + 7200000);
            }
        } else {
            // Per-category key; 345,600,000 ms is four days, added by the same stacking rule.
            Preference currentLockState = new Preference<>("practise_lock_time_" + fragment.categoryId, 0l);
            // extend by 4 days
            if (((Number) currentLockState.getValue(lockStateProps[1])).longValue() >= System.currentTimeMillis()) {
                currentLockState.setValue(lockStateProps[1], ((Number) currentLockState.getValue(lockStateProps[1])).longValue() + 345600000);
            } else {
                currentLockState.setValue(lockStateProps[1], System.currentTimeMillis() + 345600000);
            }
        }
        // Unlock state is recomputed from isPractiseUnlocked after the write, and the overlay is
        // shown or hidden to match.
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
    public void onVideoCached() {
        Log.e("tencentreward", "videocache");
    }

    @Override
    public void onError(AdError item) {
        if (AppHolder.lockFlag == 1) {
            PractiseFragment.onTencentRewardAdError(fragment, lockType);
        } else {
            if (!app.common.util.PhoneticUtils.isNetworkAvailable(fragment.getActivity())) {
                Toast.makeText(fragment.getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
            } else {
                // Unlocks through the adapter flag only, with no preference write, so it ends with
                // the adapter.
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
        // Reported in every branch; a null AdError sends an empty map.
        HashMap<String, String> map = new HashMap();
        if (item != null) {
            map.put("code", String.valueOf(item.getErrorCode()));
            map.put("msg", item.getErrorMsg());
        }
        MobclickAgent.onEvent(fragment.getActivity(), "TencentAdError", map);
    }

    // Property references handed to the lock-time preference delegates
    public static final i_2[] lockStateProps;

}
