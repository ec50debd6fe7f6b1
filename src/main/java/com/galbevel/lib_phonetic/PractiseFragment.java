/*
 * Shows a practice category's practice types in a list, locked behind a reward video until a
 * stored unlock time passes. initViews must run first: it creates the PractiseAdapter that
 * initData fills with the category from the arguments, six item types and the unlock state.
 * initData also starts cache loads of types 0 and 1 on the io scheduler, and ResultConsumer
 * applies them on the main thread through applyPractiseList and applyExamList. The lock overlay
 * opens UnlockPractiseDialog, whose chosen option loads a reward video, and each ad SDK's error
 * path calls the other's loader.
 */
package com.galbevel.lib_phonetic;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galbevel.lib_common.BaseFragment;
import com.galbevel.lib_net.entity.app.AdSetting;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.umeng.analytics.MobclickAgent;

import app.base.PreferenceDelegate;
import app.util.AppHolder;
import app.util.DimensionUtils;
import app.res.PractiseAdapter;
import app.res.QqRewardAdListener;
import app.res.TtRewardAdListener;
import app.res.UnlockPractiseDialog;
import app.practice.ui.PraticeTypeBean;

import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PractiseFragment extends BaseFragment {
    /**
     * Property references passed to PreferenceDelegate.getValue in isPractiseUnlocked: index 0
     * goes with the per-category lock time and index 1 with the all-practice lock time.
     */
    public final static KProperty[] lockStateProperties;

    public static final DefaultArgsMarker Companion;

    static {
        KProperty[] kPropertyArr = new KProperty[2];
        MutablePropertyReference0Impl currentLockReference = new MutablePropertyReference0Impl(PractiseFragment.class, "currentLockState", "<v#0>", 0);
        Reflection.mutableProperty0(currentLockReference);
        kPropertyArr[0] = currentLockReference;
        MutablePropertyReference0Impl allLockReference = new MutablePropertyReference0Impl(PractiseFragment.class, "allLockState", "<v#1>", 0);
        Reflection.mutableProperty0(allLockReference);
        kPropertyArr[1] = allLockReference;
        lockStateProperties = kPropertyArr;
        Companion = new DefaultArgsMarker(null);
    }

    public TTRewardVideoAd rewardVideoAd;

    /**
     * Replaced on every loadGdtRewardVideo call, which starts loading it right away.
     */
    public RewardVideoAD tencentRewardAd;
    /**
     * Recreated on every loadTtRewardVideo call from the activity's application context.
     */
    public TTAdNative adNative;
    /**
     * Created in initViews and null before that, which is why most uses check it first.
     */
    public PractiseAdapter practiseAdapter;

    /**
     * The six practice types built in initData; the same list object is handed to the adapter as
     * its datas.
     */
    public ArrayList<PraticeTypeBean> practiseItems;

    /**
     * Read from the "id" argument; it picks both cache keys in CacheLoader and the per-category
     * lock preference key.
     */
    public int categoryId;
    public String categoryName;
    /**
     * Views already looked up, keyed by view id.
     */
    public HashMap viewCache;

    /**
     * Only a List replaces practiseList and triggers a refresh. null, as sent by
     * LoadErrorConsumer, or any other Serializable leaves the adapter as it was, and a missing
     * adapter drops the data silently.
     */
    public static final void applyPractiseList(PractiseFragment practiseFragment, Serializable data) {
        if (data instanceof List) {
            if (practiseFragment.practiseAdapter != null) {
                practiseFragment.practiseAdapter.practiseList = (List) data;
            }
            if (practiseFragment.practiseAdapter != null) {
                practiseFragment.practiseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same rule as applyPractiseList, but fills examList from the type 1 cache load.
     */
    public static final void applyExamList(PractiseFragment practiseFragment, Serializable data) {
        if (data instanceof List) {
            if (practiseFragment.practiseAdapter != null) {
                practiseFragment.practiseAdapter.examList = (List) data;
            }
            if (practiseFragment.practiseAdapter != null) {
                practiseFragment.practiseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The listener gets the fragment and the dialog option i so the reward can be tied to that
     * option. Each call builds a fresh RewardVideoAD, loads it and logs a videoAD_request event
     * with this SDK's action value.
     */
    public static final void loadGdtRewardVideo(PractiseFragment practiseFragment, int i) {
        practiseFragment.tencentRewardAd = new RewardVideoAD(practiseFragment.getActivity(), "YOUR_GDT_REWARD_POS_ID", new QqRewardAdListener(practiseFragment, i), true);
        RewardVideoAD tencentRewardAd2 = practiseFragment.tencentRewardAd;
        if (tencentRewardAd2 != null) {
            tencentRewardAd2.loadAD();
        }
        HashMap<String, String> build = new HashMap<>();
        build.put("action", "tencent");
        MobclickAgent.onEvent(practiseFragment.getActivity(), "videoAD_request", build);
    }

    /**
     * Asks TTAdSdk for permissions if needed, creates adNative, then requests a reward video whose
     * result goes to a TtRewardAdListener holding the fragment and option i. It throws if the
     * fragment has no activity, and it logs videoAD_request with this SDK's action value.
     */
    public static final void loadTtRewardVideo(PractiseFragment practiseFragment, int i) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        adManager.requestPermissionIfNecessary(practiseFragment.getActivity());
        Activity activity = practiseFragment.getActivity();
        Intrinsics.checkNotNull(activity);
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        practiseFragment.adNative = adManager.createAdNative(activity.getApplicationContext());
        AdSlot build = new AdSlot.Builder().setCodeId("YOUR_TT_REWARD_CODE_ID").build();
        Intrinsics.checkNotNullExpressionValue(build, "AdSlot.Builder().setCodeId(\"YOUR_TT_REWARD_CODE_ID\").build()");
        TTAdNative tTAdNative = practiseFragment.adNative;
        if (tTAdNative != null) {
            tTAdNative.loadRewardVideoAd(build, new TtRewardAdListener(practiseFragment, i));
        }
        HashMap<String, String> build2 = new HashMap<>();
        build2.put("action", "pangolin");
        MobclickAgent.onEvent(practiseFragment.getActivity(), "videoAD_request", build2);
    }

    /**
     * The TT reward video was the first network tried and failed: fall back to Tencent.
     */
    public static final void onTtRewardAdError(PractiseFragment practiseFragment, int i) {
        loadGdtRewardVideo(practiseFragment, i);
    }

    /**
     * The Tencent reward video was the first network tried and failed: fall back to TT.
     */
    public static final void onTencentRewardAdError(PractiseFragment practiseFragment, int i) {
        loadTtRewardVideo(practiseFragment, i);
    }

    @Override
    public void initData() {
        // Arguments must be set, because checkNotNull throws without them; a missing "id" reads as
        // 0 and a missing "name" as null.
        Bundle arguments = getArguments();
        Intrinsics.checkNotNull(arguments);
        this.categoryId = arguments.getInt("id");
        Bundle arguments2 = getArguments();
        Intrinsics.checkNotNull(arguments2);
        this.categoryName = arguments2.getString("name");
        // Six entries in display order: five practice types numbered 1 to 5, then a last entry
        // with type -1.
        this.practiseItems = new ArrayList<>();
        if (this.practiseItems != null) {
            this.practiseItems.add(new PraticeTypeBean("发音练习", 1));
        }
        if (this.practiseItems != null) {
            this.practiseItems.add(new PraticeTypeBean("对应发音字母练习", 2));
        }
        if (this.practiseItems != null) {
            this.practiseItems.add(new PraticeTypeBean("短语与词组练习", 3));
        }
        if (this.practiseItems != null) {
            this.practiseItems.add(new PraticeTypeBean("句子练习", 4));
        }
        if (this.practiseItems != null) {
            this.practiseItems.add(new PraticeTypeBean("绕口令练习", 5));
        }
        if (this.practiseItems != null) {
            this.practiseItems.add(new PraticeTypeBean("测验题", -1));
        }
        // These adapter writes are skipped when initViews has not run, but the checkNotNull below
        // then throws, so initViews must come first.
        if (this.practiseAdapter != null) {
            this.practiseAdapter.name = this.categoryName;
        }
        if (this.practiseAdapter != null) {
            this.practiseAdapter.practiseId = this.categoryId;
        }
        if (this.practiseAdapter != null) {
            Intrinsics.checkNotNull(this.practiseItems);
            Intrinsics.checkNotNullParameter(this.practiseItems, "<set-?>");
            this.practiseAdapter.datas = this.practiseItems;
        }
        PractiseAdapter practiseAdapter5 = this.practiseAdapter;
        if (practiseAdapter5 != null) {
            // The unlock state is computed once here and decides both the adapter's behaviour and
            // whether the overlay shows.
            practiseAdapter5.unlocked = isPractiseUnlocked();
        }
        PractiseAdapter practiseAdapter6 = this.practiseAdapter;
        Intrinsics.checkNotNull(practiseAdapter6);
        // When unlocked, fp_unlock is hidden with GONE (8); when locked, it is shown with VISIBLE
        // (0).
        if (practiseAdapter6.unlocked) {
            FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.fp_unlock);
            Intrinsics.checkNotNullExpressionValue(frameLayout, "fp_unlock");
            frameLayout.setVisibility(8);
        } else {
            FrameLayout frameLayout2 = (FrameLayout) findCachedView(R.id.fp_unlock);
            Intrinsics.checkNotNullExpressionValue(frameLayout2, "fp_unlock");
            frameLayout2.setVisibility(0);
        }
        PractiseAdapter practiseAdapter7 = this.practiseAdapter;
        if (practiseAdapter7 != null) {
            // A locked item tapped in the list opens the same dialog, but every option here goes
            // straight to loadTtRewardVideo; the overlay click in initViews picks the SDK by ad
            // channel instead.
            practiseAdapter7.listener = new PractiseAdapter.ItemClickListener() {
                @Override
                public void onClick() {
                    FragmentActivity activity = PractiseFragment.this.getActivity();
                    Intrinsics.checkNotNull(activity);
                    Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                    UnlockPractiseDialog.UnlockListener selectedListener = new UnlockPractiseDialog.UnlockListener() {
                        @Override
                        public void onUnlock(int i) {
                            loadTtRewardVideo(PractiseFragment.this, i);
                        }
                    };
                    new UnlockPractiseDialog(activity, selectedListener).showDialog();
                }
            };
        }
        // One refresh after all the fields above are set, so the list draws with the category,
        // items, unlock state and listener together.
        if (this.practiseAdapter != null) {
            this.practiseAdapter.notifyDataSetChanged();
        }
        // Each load uses CacheLoader, ResultConsumer, LoadErrorConsumer and EmptyAction of the
        // same type: 0 for the practise list, 1 for the exam list. The cache read runs on the io
        // scheduler and the result is applied on the main thread, where the adapter may be
        // touched.
        Observable.create(new CacheLoader(0, this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(0, this), new LoadErrorConsumer(0, this), EmptyAction.FIRST);
        Observable.create(new CacheLoader(1, this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(1, this), new LoadErrorConsumer(1, this), EmptyAction.SECOND);
    }

    @Override
    public void initViews() {
        // The layout manager, item spacing and adapter are set up here; initData depends on
        // practiseAdapter already existing.
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.fp_recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "fp_recycler");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((RecyclerView) findCachedView(R.id.fp_recycler)).addItemDecoration(new SpacingItemDecoration());
        this.practiseAdapter = new PractiseAdapter();
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.fp_recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "fp_recycler");
        recyclerView2.setAdapter(this.practiseAdapter);
        ((FrameLayout) findCachedView(R.id.fp_unlock)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // The overlay tap is logged before the dialog opens; the chosen option is logged
                // separately in onUnlock.
                HashMap<String, String> build = new HashMap<>();
                build.put("action", "cilck_button");
                MobclickAgent.onEvent(PractiseFragment.this.getActivity(), "unlockPractice", build);
                FragmentActivity activity = PractiseFragment.this.getActivity();
                Intrinsics.checkNotNull(activity);
                Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                new UnlockPractiseDialog(activity, new UnlockPractiseDialog.UnlockListener() {

                    @Override
                    public void onUnlock(int i) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        // Option 0 is logged as select_one; any other option is logged as
                        // select_two.
                        if (i == 0) {
                            hashMap.put("action", "select_one");
                        } else {
                            hashMap.put("action", "select_two");
                        }
                        MobclickAgent.onEvent(PractiseFragment.this.getActivity(), "unlockPractice", hashMap);
                        // Ad channel 1 starts with the RewardVideoAD SDK; a missing setting or any
                        // other channel starts with TTAdSdk. Either way, an error from the first
                        // SDK falls back to the other through onTtRewardAdError or
                        // onTencentRewardAdError.
                        AdSetting adSetting = AppHolder.rewardAdSetting;
                        if (adSetting != null && adSetting.getAd_channel() == 1) {
                            loadGdtRewardVideo(PractiseFragment.this, i);
                        } else {
                            loadTtRewardVideo(PractiseFragment.this, i);
                        }
                    }

                }).showDialog();
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pratice;
    }

    /**
     * True while ads are switched off or a stored unlock time (for this practice or for all) still lies ahead.
     */
    public final boolean isPractiseUnlocked() {
        // A setting with show_ad 0 unlocks everything without reading preferences; a missing
        // setting goes on to the time checks.
        AdSetting adSetting = AppHolder.rewardAdSetting;
        if (adSetting != null && adSetting.getShow_ad() == 0) {
            return true;
        }
        // Each stored time is compared with System.currentTimeMillis(), with 0L as the given
        // default, so a key that was never written stays locked. For categoryId 7 with
        // "practise_lock_time_7" at 1000, a current time of 1000 still counts as unlocked because
        // of >=, while at 1001 the practice locks unless "all_practise_lock_time" is still at or
        // after 1001.
        if (((Number) new PreferenceDelegate("practise_lock_time_" + this.categoryId, 0L).getValue(lockStateProperties[0])).longValue() >= System.currentTimeMillis() || ((Number) new PreferenceDelegate("all_practise_lock_time", 0L).getValue(lockStateProperties[1])).longValue() >= System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the activity's version, this returns null without caching anything while the fragment
     * has no view.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    /**
     * Clearing the cache here keeps views from the destroyed hierarchy from being returned once
     * the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Clears the same cache, so later lookups go back to the current view hierarchy.
     */
    @Override
    public void releaseViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Spacing is 16dp above the first item only, 8dp below every item, and 16dp on the left and
     * right. Each dp value is converted with the fragment's activity, so this throws if the
     * fragment is detached while the list lays out.
     */
    public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            Intrinsics.checkNotNullParameter(rect, "outRect");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            Intrinsics.checkNotNullParameter(state, "state");
            super.getItemOffsets(rect, view, recyclerView, state);
            // The extra top inset at adapter position 0 only keeps the first card off the list's
            // top edge, while the other items are separated only by the 8dp bottom inset.
            if (recyclerView.getChildAdapterPosition(view) == 0) {
                FragmentActivity activity = PractiseFragment.this.getActivity();
                Intrinsics.checkNotNull(activity);
                Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                rect.top = DimensionUtils.dpToPx(activity, 16.0f);
            }
            FragmentActivity activity2 = PractiseFragment.this.getActivity();
            Intrinsics.checkNotNull(activity2);
            Intrinsics.checkNotNullExpressionValue(activity2, "activity!!");
            rect.bottom = DimensionUtils.dpToPx(activity2, 8.0f);
            FragmentActivity activity3 = PractiseFragment.this.getActivity();
            Intrinsics.checkNotNull(activity3);
            Intrinsics.checkNotNullExpressionValue(activity3, "activity!!");
            rect.left = DimensionUtils.dpToPx(activity3, 16.0f);
            FragmentActivity activity4 = PractiseFragment.this.getActivity();
            Intrinsics.checkNotNull(activity4);
            Intrinsics.checkNotNullExpressionValue(activity4, "activity!!");
            rect.right = DimensionUtils.dpToPx(activity4, 16.0f);
        }

    }

    public static final class DefaultArgsMarker {
        public DefaultArgsMarker(DefaultConstructorMarker marker) {}
    }

}
