/*
 * Runs the launch screen. On first run it shows a privacy notice with two protocol links and waits
 * for agree or exit; once agreed (or on later runs) it initialises the analytics and ad SDKs and
 * asks the presenter for config. showConfig files the returned ad settings into AppHolder and may
 * request phone-state and storage permissions. It then fetches a splash ad from the network chosen
 * by AppHolder.lockFlag, falling back once to the other network. Every exit, whether skip, click,
 * timeout, error or failure, ends in jumpToHome, which runs only once and keeps the screen up at
 * least 3 seconds after the last ad fetch started.
 */
package com.galbevel.lib_home

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.galbevel.lib_net.entity.BaseResponse
import com.galbevel.lib_net.entity.app.ConfigBean
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import app.base.BaseActivity
import app.base.PreferenceDelegate
import app.base.PreferenceStore
import app.util.AppHolder
import app.util.DimensionUtils
import app.home.R
import app.home.SplashPresenter
import app.home.SplashPresenterImpl
import app.home.SplashView

import kotlin.jvm.Synchronized

/**
 * ARouter path under which other modules open this screen; the privacy links and jumpToHome use
 * the same router to leave it.
 */
@Route(path = "/home/SplashActivity")
class SplashActivity : BaseActivity(), SplashView {

    /**
     * Stays null until setPresenter is called; initData and PrivacyChoiceListener call loadConfig
     * through ?. so a missing presenter skips the config load without error.
     */
    private var presenter: SplashPresenter? = null
    /**
     * Persisted flag with default true, so the privacy panel shows on first run and after storage
     * is cleared; PrivacyChoiceListener sets it false on agree.
     */
    private var showPrivacy: Boolean by PreferenceDelegate("show_privacy", true)

    /**
     * Start of the current ad fetch, set by both fetch methods; stays 0 if no fetch ever started,
     * which makes jumpToHome's delay clamp to 0.
     */
    private var launchTimeMillis: Long = 0
    /**
     * Created afresh in fetchTTSplashAd on each fetch, after initSdks has run.
     */
    private var ttAdNative: TTAdNative? = null
    /**
     * Kept in a field so the GDT splash object outlives fetchGdtSplashAd while its listener
     * callbacks are pending.
     */
    private var gdtSplashAd: SplashAD? = null
    /**
     * One-shot guard read and set inside the synchronized jumpToHome, so competing callbacks such
     * as timer finish, skip and ad click navigate only once.
     */
    private var navigated = false

    /**
     * 获取布局资源id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Giving the ad container a click listener makes it clickable, so taps on its empty area
        // are consumed there instead of reaching views underneath.
        findViewById<FrameLayout>(R.id.am_fl_ad).setOnClickListener(NoOpClickListener)

        // 隐私协议
        if (showPrivacy) {
            // The tips text is built piece by piece; each link's span range is taken from the
            // builder length before and after appending its title.
            findViewById<TextView?>(R.id.as_tv_privacy_tips)?.let {
                it.movementMethod = LinkMovementMethod.getInstance()
                val spannable = SpannableStringBuilder()
                spannable.append("感谢您安装英语音标助手！在你使用前，请你认真阅读并了解用户协议和隐私协议，以了解我们的服务内容和我们在收集和使用你相关个人信息时的处理规则。我们将严格按照")
                // Start offset of the first link; the span covers exactly the appended "《用户协议》"
                // text.
                var start = spannable.length
                spannable.append("《用户协议》")
                // The colour span and the ClickableSpan below share the same range;
                // updateDrawState also sets the colour, and its main effect is removing the
                // default underline.
                spannable.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.public_mainColor)),
                    start,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Opens the protocol screen with type 1; the second link uses type 0 for the
                // privacy policy.
                spannable.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            ARouter.getInstance().build("/setting/PortocolActivity")
                                .with(Bundle().apply { putInt("type", 1) })
                                .navigation(this@SplashActivity)
                        }

                        // Called by the framework when drawing the link text, so the link keeps
                        // the main colour and shows no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = resources.getColor(R.color.public_mainColor)
                            ds.isUnderlineText = false
                        }
                    },
                    start,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // start is reused for the second link and must be reset after this append, or the
                // span would include the "和" joiner.
                spannable.append("和")
                start = spannable.length
                spannable.append("《隐私政策》")
                spannable.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.public_mainColor)),
                    start,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            ARouter.getInstance().build("/setting/PortocolActivity")
                                .with(Bundle().apply { putInt("type", 0) })
                                .navigation(this@SplashActivity)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = resources.getColor(R.color.public_mainColor)
                            ds.isUnderlineText = false
                        }
                    },
                    start,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The closing text follows the last span, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it
                // from growing into that link's range.
                spannable.append("为你提供服务，保护你的个人信息。")
                it.text = spannable
            }

            // On this path SDK init and loadConfig wait until the user taps agree; tapping exit
            // finishes the activity without loading anything.
            findViewById<LinearLayout?>(R.id.as_ll_privacy)?.visibility = View.VISIBLE
            // Type 0 is agree and type 1 is exit; PrivacyChoiceListener treats any non-zero value
            // as exit.
            findViewById<TextView>(R.id.as_tv_agree).setOnClickListener(
                PrivacyChoiceListener(
                    0,
                    this
                )
            )
            findViewById<TextView>(R.id.as_tv_out).setOnClickListener(
                PrivacyChoiceListener(
                    1,
                    this
                )
            )
        } else {
            // 初始化SDK
            initSdks()
            // 加载配置
            presenter?.loadConfig()
        }
    }

    /**
     * 初始化前
     */
    override fun beforeViews() {
        // The presenter is built with this activity; the presenter field is filled only when
        // setPresenter is called on the presenter's splashView.
        val splashPresenter = SplashPresenterImpl(this)
        splashPresenter.splashView.setPresenter(splashPresenter)
    }

    /**
     * 初始化视图
     */
    override fun initViews() {
        // A transparent highlight hides the tap flash that LinkMovementMethod would otherwise draw
        // over the clickable links.
        findViewById<TextView?>(R.id.as_tv_privacy_tips)?.setHighlightColor(Color.TRANSPARENT)

        // 跳过按钮位置
        val lp =
            findViewById<LinearLayout>(R.id.am_ll_skip).layoutParams as FrameLayout.LayoutParams
        // 通过反射获取状态栏高度，失败时为-1
        val statusBarHeight: Int
        // Reads the platform's internal status_bar_height dimen by reflection; any failure, such
        // as a missing class or field, yields -1.
        statusBarHeight = try {
            val dimenClass = Class.forName("com.android.internal.R\$dimen")
            val dimens = dimenClass.newInstance()
            val field = dimenClass.getField("status_bar_height")
            val resourceId = field[dimens]
            val statusBarId = resourceId.toString().toInt()
            AppHolder.getContext().getResources().getDimensionPixelSize(statusBarId)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
        // Places the skip row 15dp below the status bar, for example 72px + 15dp; on reflection
        // failure it becomes 15dp minus 1px.
        lp.topMargin = statusBarHeight + DimensionUtils.dpToPx(this, 15f)
    }

    /**
     * 显示配置信息
     */
    override fun showConfig(result: BaseResponse<ConfigBean?>) {
        if (result.data?.ad_setting != null) {
            if (!(result.data?.ad_setting.isNullOrEmpty())) {
                // Each setting is routed by its pos value; unknown pos values are ignored, and a
                // repeated pos overwrites the earlier entry because later items win.
                result.data?.ad_setting?.let {
                    // 按场景类型区分广告类型
                    for (adSetting in it) when (adSetting.pos) {
                        "open_screen" -> {
                            AppHolder.lockFlag = adSetting.ad_channel
                            AppHolder.bannerAdSetting = adSetting
                        }
                        "video" -> {
                            AppHolder.interstitialAdSetting = adSetting
                        }
                        "practise" -> {
                            AppHolder.rewardAdSetting = adSetting
                        }
                        "video_inspire" -> {
                            AppHolder.splashAdSetting = adSetting
                        }
                    }

                    // The launch count is only updated when the ad_setting list is non-empty;
                    // otherwise AppHolder keeps its earlier value.
                    val launchCount = result.data!!.show_app_entrance
                    AppHolder.launchCount = launchCount
                }
            }
        }

        // The open_screen entry decides whether an ad is fetched; if config had none, this reads
        // whatever AppHolder already held.
        val adSetting = AppHolder.bannerAdSetting
        if (adSetting != null && adSetting.show_ad == 1) {
            // Runtime permissions exist only from API 23; older devices go straight to the ad
            // fetch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 有权限不请求，一天内请求过也不再请求
                val permissions = mutableListOf<String>()
                // Asks only when the permission is missing and the last request is at least
                // 86,400,000 ms old; the default of -1 always passes, so the first launch asks.
                if (
                    checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    && PreferenceStore.getInstance().getLong(
                        "permission",
                        "phoneStatePermissionRequestTime",
                        -1L
                    ) <= System.currentTimeMillis() - 24 * 60 * 60 * 1000
                ) {
                    permissions.add(Manifest.permission.READ_PHONE_STATE)
                }

                if (
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && PreferenceStore.getInstance().getLong(
                        "permission",
                        "storagePermissionRequestTime",
                        -1L
                    ) <= System.currentTimeMillis() - 24 * 60 * 60 * 1000
                ) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                // Request times are saved before asking, so a denial still blocks a new request
                // for a day.
                if (permissions.size != 0) {
                    if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                        PreferenceStore.getInstance().putLong(
                            "permission",
                            "phoneStatePermissionRequestTime",
                            System.currentTimeMillis()
                        )
                    }
                    if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PreferenceStore.getInstance().putLong(
                            "permission",
                            "storagePermissionRequestTime",
                            System.currentTimeMillis()
                        )
                    }
                    // Control resumes in onRequestPermissionsResult, which makes the ad fetch;
                    // returning here stops a second fetch from starting.
                    requestPermissions(permissions.toTypedArray(), REQ_CODE_PERMISSIONS)
                    return
                }

                // 拉取广告
                if (AppHolder.lockFlag == 1) {
                    fetchGdtSplashAd()
                } else {
                    fetchTTSplashAd()
                }
            } else {
                // lockFlag 1 tries GDT first and any other value tries TT first; each fetch falls
                // back to the other network at most once.
                if (AppHolder.lockFlag == 1) {
                    fetchGdtSplashAd()
                } else {
                    fetchTTSplashAd()
                }
            }
        } else {
            // jump home
            jumpToHome()
        }
    }

    /**
     * 拉取穿山甲开屏广告
     */
    private fun fetchTTSplashAd() {
        // Logged at error level under the ADTEST tag so fetch attempts stand out in logcat.
        Log.e("ADTEST", "fetchTTSplashAD")

        // The skip image leaves at once; jumpToHome still holds the screen until 3 s after the
        // fetch began.
        findViewById<ImageView?>(R.id.am_iv_skip)?.setOnClickListener(object :
            View.OnClickListener {
            // jump home when click
            override fun onClick(v: View?) {
                jumpToHome()
            }
        })

        // 隐藏跳过按钮
        findViewById<LinearLayout?>(R.id.am_ll_skip)?.visibility = View.GONE

        // Fixed portrait request size 1080x1920 with deep links enabled for the TT splash slot.
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_TT_SPLASH_CODE_ID")
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setSplashButtonType(1)
            .build()

        // 拉取广告时设置广告位置
        val lp =
            findViewById<FrameLayout>(R.id.am_fl_ad).layoutParams as FrameLayout.LayoutParams
        // The TT ad fills from the top of the screen; fetchGdtSplashAd instead offsets the
        // container by the status bar height.
        lp.topMargin = 0

        // 记录拉取广告时间
        launchTimeMillis = System.currentTimeMillis()
        // The ad loader is made here, at fetch time, after initSdks has initialised the SDK.
        ttAdNative = TTAdSdk.getAdManager().createAdNative(this)
        // The 4000 ms argument is the load timeout; when it passes, onTimeout runs instead of
        // onSplashAdLoad.
        ttAdNative?.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {

            // Logs the failure with code and message. With lockFlag 1, GDT already failed before
            // this, so it goes home; otherwise GDT is tried next.
            override fun onError(code: Int, message: String?) {
                val map = HashMap<String, String>()
                map.put("request", "failure")
                map.put("code", code.toString())
                if (message != null) {
                    map.put("errorMsg", message)
                }
                MobclickAgent.onEvent(this@SplashActivity, "ad_tts", map)
                // check jump
                if (AppHolder.lockFlag == 1) {
                    MobclickAgent.onEvent(this@SplashActivity, "no_ad")
                    jumpToHome()
                } else {
                    // 拉取广点通开屏广告
                    fetchGdtSplashAd()
                }
            }

            // A null ad or view is treated like a load failure and uses the same fallback rule as
            // onError.
            override fun onSplashAdLoad(ad: TTSplashAd?) {
                if (ad == null || ad.splashView == null) {
                    if (AppHolder.lockFlag == 1) {
                        jumpToHome()
                    } else {
                        // 拉取广点通开屏广告
                        fetchGdtSplashAd()
                    }
                    return
                }
                val view = ad.splashView
                if (!isFinishing) {
                    // Turns off the SDK countdown; the 5 s CountDownTimer below ends the screen
                    // instead.
                    ad.setNotAllowSdkCountdown()
                    // set ss view container
                    findViewById<FrameLayout?>(R.id.am_fl_ad)?.removeAllViews()
                    findViewById<FrameLayout?>(R.id.am_fl_ad)?.addView(view)
                    // Skip and click both go home; a click still waits for any time left of the 3
                    // s minimum before HomeActivity opens.
                    ad.setSplashInteractionListener(object :
                        TTSplashAd.AdInteractionListener {
                        override fun onAdSkip() {
                            jumpToHome()
                        }

                        override fun onAdShow(view: View?, type: Int) {
                        }

                        override fun onAdClicked(view: View?, type: Int) {
                            jumpToHome()
                        }

                        // With lockFlag not 1 this starts a GDT fetch after the TT ad ends, though
                        // the 5 s timer may already have navigated, in which case navigated stops
                        // a second jump.
                        override fun onAdTimeOver() {
                            if (AppHolder.lockFlag == 1) {
                                jumpToHome()
                            } else {
                                // 拉取广点通开屏广告
                                fetchGdtSplashAd()
                            }
                        }
                    })

                    // 更新跳过倒计时
                    findViewById<TextView?>(R.id.am_tv_skip_second)?.text = " 5s"
                    // Ticks each second over 5 s; onFinish navigates whatever the SDK callbacks
                    // have done.
                    val countDownTimer = object : CountDownTimer(5000, 1000) {
                        override fun onFinish() {
                            jumpToHome()
                        }

                        // Integer division truncates, so a tick at 4999 ms left shows " 4s"; the
                        // hidden skip row appears with the first tick.
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView?>(R.id.am_tv_skip_second)?.text =
                                " ${millisUntilFinished / 1000}s"
                            findViewById<LinearLayout?>(R.id.am_ll_skip)
                                ?.visibility = View.VISIBLE
                        }
                    }

                    // A success event is logged only when the view was attached, that is when the
                    // activity was not finishing.
                    countDownTimer.start()
                    val map = HashMap<String, String>()
                    map.put("request", "success")
                    MobclickAgent.onEvent(this@SplashActivity, "ad_tts", map)
                }
            }

            // Same fallback as onError, but logged with errorMsg "timeout" and no code.
            override fun onTimeout() {
                val map = HashMap<String, String>()
                map.put("request", "failure")
                map.put("errorMsg", "timeout")
                MobclickAgent.onEvent(this@SplashActivity, "ad_tts", map)
                if (AppHolder.lockFlag == 1) {
                    MobclickAgent.onEvent(this@SplashActivity, "no_ad")
                    jumpToHome()
                } else {
                    // 拉取广点通开屏广告
                    fetchGdtSplashAd()
                }
            }
        }, 4000)
    }

    /**
     * 拉取广点通开屏广告
     */
    fun fetchGdtSplashAd() {
        Log.e("ADTEST", "fetchSplashAD")

        // Clears any TT view left in the container from an earlier attempt before GDT draws into
        // it.
        findViewById<FrameLayout?>(R.id.am_fl_ad)?.removeAllViews()

        // Resetting the start time means a fallback restarts the 3 s minimum from this fetch.
        launchTimeMillis = System.currentTimeMillis()
        findViewById<LinearLayout?>(R.id.am_ll_skip)?.visibility = View.GONE

        val lp =
            findViewById<FrameLayout>(R.id.am_fl_ad).layoutParams as FrameLayout.LayoutParams
        // 通过反射获取状态栏高度，失败时为-1
        val statusBarHeight: Int
        // Same reflection as initViews; here the ad container's top margin is the status bar
        // height, or -1 on failure.
        statusBarHeight = try {
            val dimenClass = Class.forName("com.android.internal.R\$dimen")
            val dimens = dimenClass.newInstance()
            val field = dimenClass.getField("status_bar_height")
            val resourceId = field[dimens]
            val statusBarId = resourceId.toString().toInt()
            AppHolder.getContext().getResources().getDimensionPixelSize(statusBarId)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }

        lp.topMargin = statusBarHeight

        // Throws if the layout lacks am_iv_skip; the image is passed to SplashAD as its skip view.
        val skipContainer = findViewById<ImageView?>(R.id.am_iv_skip)!!

        // Only dismissal and no-ad change the flow; present and exposure are logged, and load,
        // tick and click do nothing here.
        val splashADListener = object : SplashADListener {

            override fun onADDismissed() {
                findViewById<FrameLayout?>(R.id.am_fl_ad)?.removeAllViews()
                jumpToHome()
            }

            // Mirror of the TT rule: with lockFlag 1, GDT was first, so TT is tried next;
            // otherwise TT already failed, so it goes home. A null error logs code "failure".
            override fun onNoAD(error: AdError?) {
                val map = HashMap<String, String>()
                map.put("request", "failure")
                if (error != null) {
                    map.put("code", error.errorCode.toString())
                } else {
                    map.put("code", "failure")
                }

                error?.errorMsg?.let {
                    map.put("errorMsg", it)
                }
                MobclickAgent.onEvent(this@SplashActivity, "ad_cpm", map)
                // check jump
                if (AppHolder.lockFlag == 1) {
                    // 拉取穿山甲广告
                    fetchTTSplashAd()
                } else {
                    jumpToHome()
                    MobclickAgent.onEvent(this@SplashActivity, "no_ad")
                }
            }

            override fun onADPresent() {
                val map = HashMap<String, String>()
                map.put("request", "present")
                MobclickAgent.onEvent(this@SplashActivity, "ad_cpm", map)
            }

            override fun onADExposure() {
                val map = HashMap<String, String>()
                map.put("request", "exposure")
                MobclickAgent.onEvent(this@SplashActivity, "ad_cpm", map)
            }

            override fun onADLoaded(expireTimestamp: Long) {}

            override fun onADTick(millisUntilFinished: Long) {

            }

            override fun onADClicked() {
            }
        }

        // Bound to this activity, the skip image, the GDT placement id and the listener above.
        gdtSplashAd = SplashAD(
            this,
            skipContainer,
            "YOUR_GDT_SPLASH_POS_ID",
            splashADListener,
            0
        )

        // Loads the ad and shows it in the ad container, which must exist or !! throws.
        gdtSplashAd?.fetchAndShowIn(findViewById<FrameLayout?>(R.id.am_fl_ad)!!)
    }

    /**
     * 初始化SDK
     */
    private fun initSdks() {
        // 初始化友盟统计
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            AppHolder.getChannel(),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )

        // 初始化广点通SDK
        GDTAdSdk.init(this, "YOUR_GDT_APP_ID")
        // 初始化穿山甲SDK
        TTAdSdk.init(
            this,
            TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .appName(resources.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(true)
                .build(),
            SdkInitCallback()
        )
    }

    /**
     * 跳转到主页
     */
    @Synchronized
    fun jumpToHome() {
        // The flag is set before scheduling, so later calls return at once even while the delay is
        // pending.
        if (navigated) return
        navigated = true

        // 保证开屏页从拉取广告起至少停留3秒
        var delay = 3000 - (System.currentTimeMillis() - launchTimeMillis)
        // Example: fetch began at t and this runs at t+1200, giving a delay of 1800 ms; at t+3500
        // the delay is -500, clamped to 0.
        if (delay < 0) {
            delay = 0
        }
        // The Handler uses the looper of the calling thread; after the delay it opens HomeActivity
        // and finishes this screen so back cannot return here.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                ARouter.getInstance().build("/home/HomeActivity").navigation()
                finish()
            }
        }, delay)
    }

    /**
     * 拦截返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes back and home key presses, so the user cannot leave the splash
        // this way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQ_CODE_PERMISSIONS) {
            // all() is true for an empty array, so a cancelled request with no results is handled
            // like a full grant.
            if (grantResults.all { it != PackageManager.PERMISSION_DENIED }) {
                if (AppHolder.lockFlag == 1) {
                    fetchGdtSplashAd()
                } else {
                    fetchTTSplashAd()
                }
                return
            }
        }
        // On denial or another request code, lockFlag is forced to 1 before the TT fetch, so a TT
        // failure goes straight home without trying GDT.
        AppHolder.lockFlag = 1
        fetchTTSplashAd()
    }

    /**
     * Called through the presenter's splashView from beforeViews; initData and the agree listener
     * depend on this being set.
     */
    override fun setPresenter(presenter: SplashPresenter) {
        this.presenter = presenter
    }

    /**
     * Any config load error skips ads; launchTimeMillis is still 0, so navigation happens without
     * delay.
     */
    override fun showError(e: Throwable) {
        jumpToHome()
    }

    /**
     * 无操作点击事件
     */
    object NoOpClickListener : View.OnClickListener {
        /**
         * Does nothing; it is attached only to make the ad container consume clicks.
         */
        override fun onClick(v: View?) {}
    }

    /**
     * Holds the activity to reach its private members; type 0 accepts, and any other value closes
     * the app screen.
     */
    class PrivacyChoiceListener(private val type: Int, private val activity: SplashActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    // 统一初始化各个SDK， 展示广告并跳转
                    activity.initSdks()
                    activity.findViewById<LinearLayout?>(R.id.as_ll_privacy)?.visibility = View.GONE

                    // Saved before loadConfig, so the panel is not shown again on later launches
                    // even if the config load fails.
                    activity.showPrivacy = false
                    // 加载配置
                    this.activity.presenter?.loadConfig()
                }
                else -> {
                    activity.finish()
                }
            }
        }
    }

    /**
     * The TT init result is ignored; ad loads go ahead whether init succeeded or failed.
     */
    class SdkInitCallback : TTAdSdk.InitCallback {
        override fun fail(code: Int, msg: String?) {
        }

        override fun success() {
        }
    }

    companion object {
        /**
         * Request code sent by showConfig and checked in onRequestPermissionsResult; any other
         * code takes the denial path.
         */
        const val REQ_CODE_PERMISSIONS = 1024
    }
}
