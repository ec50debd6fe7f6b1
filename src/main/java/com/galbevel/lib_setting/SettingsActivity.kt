/*
 * Settings screen with a version/update row, agreement links, feedback and share entries, and an
 * optional list of recommended apps. initData reads the update extras, and checkVersion then uses
 * the version comparison, ApkUpdater's state and the file on disk to choose the row text and its
 * click listener. As a DownloadTask.DownloadListener, the activity gets progress from the shared
 * updater and rewrites the row at each stage. As a DialogHelper.DialogClickListener, its onConfirm
 * stops the running download. The activity subscribes only while a download runs and unsubscribes
 * on failure, completion, cancel and destruction.
 */
package com.galbevel.lib_setting

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import app.base.BaseActivity
import app.download.DownloadTask
import com.galbevel.lib_setting.R.anim as AnimRes
import com.galbevel.lib_setting.R.color as ColorRes
import app.feedback.DialogHelper
import app.feedback.StringIds
import app.storage.ApkUpdater
import app.util.AppHolder
import app.util.DimensionUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.galbevel.lib_net.entity.home.RecommendAppBean
import com.galbevel.lib_res.widget.CommonTitle
import java.io.File

@Route(path = "/setting/SettingsActivity")
class SettingsActivity : BaseActivity(), DownloadTask.DownloadListener, DialogHelper.DialogClickListener {
    /**
     * -1 means failure, values below 100 mean the download is still running, and anything else
     * means it has finished. On failure the listener is removed, and a tap on the row restarts the
     * download with the same URL and version, so both must be non-null.
     */
    override fun onProgress(progress: Int) {
        when {
            progress == -1 -> {
                //-1代表失败
                Toast.makeText(this@SettingsActivity, "下载失败，请重试", Toast.LENGTH_SHORT).show()
                ApkUpdater.getInstance().removeListener(this@SettingsActivity)
                findViewById<TextView>(R.id.as_tv_version).text = "有新版本更新"
                findViewById<TextView>(R.id.as_tv_version).setTextColor(Color.parseColor("#f7534f"))
                findViewById<LinearLayout>(R.id.as_ll_version).setOnClickListener {
                    ApkUpdater.getInstance().startDownload(downloadUrl!!, newVersion!!, this@SettingsActivity)
                    Toast.makeText(this@SettingsActivity, "正在下载最新版本", Toast.LENGTH_SHORT).show()
                }
            }
            progress < 100 -> {
                // For example, progress 42 shows the downloading text ending in 42%, and the row
                // then opens the cancel dialog.
                findViewById<TextView>(R.id.as_tv_version).text = "正在下载最新版本：$progress%"
                findViewById<TextView>(R.id.as_tv_version).setTextColor(resources.getColor(ColorRes.public_contentBlackColor2))
                ApkUpdater.getInstance().addListener(this@SettingsActivity)
                findViewById<LinearLayout>(R.id.as_ll_version).setOnClickListener(cancelDownloadListener)
            }
            else -> {
                findViewById<TextView>(R.id.as_tv_version).text = "新版本下载完成，立即更新"
                findViewById<TextView>(R.id.as_tv_version).setTextColor(resources.getColor(ColorRes.public_mainColor))
                findViewById<LinearLayout>(R.id.as_ll_version).setOnClickListener(installListener)
                // On completion the listener is removed and installation starts at once. The row
                // keeps installListener so the user can start the install again.
                ApkUpdater.getInstance().removeListener(this)
                //安裝更新
                ApkUpdater.getInstance().installApk(newVersion!!)
            }
        }
    }

    /**
     * Shows the updater's current percentage when a download begins and points the row at the
     * cancel dialog.
     */
    override fun onDownloadStart() {
        findViewById<TextView>(R.id.as_tv_version).text = "正在下载最新版本：${ApkUpdater.getInstance().progress}%"
        findViewById<TextView>(R.id.as_tv_version).setTextColor(resources.getColor(ColorRes.public_contentBlackColor2))
        findViewById<LinearLayout>(R.id.as_ll_version).setOnClickListener(cancelDownloadListener)
    }

    override fun onCancel() {

    }

    /**
     * Runs when the cancel dialog is confirmed. It detaches both this activity and the updater
     * from the task, cancels the task and resets the updater to state 0 with progress 0, so the
     * checkVersion that follows sees an idle updater. The row is then rewritten with a handler
     * that starts the download directly.
     */
    override fun onConfirm() {
        Toast.makeText(this, "已取消下载更新", Toast.LENGTH_SHORT).show()
        ApkUpdater.getInstance().removeListener(this)
        val updater = ApkUpdater.getInstance()
        updater.task?.listeners?.remove(updater)
        updater.task?.cancel(true)
        updater.state = 0
        updater.progress = 0
        checkVersion()
        findViewById<TextView>(R.id.as_tv_version).text = "有新版本更新"
        findViewById<TextView>(R.id.as_tv_version).setTextColor(Color.parseColor("#f7534f"))
        findViewById<LinearLayout>(R.id.as_ll_version).setOnClickListener {
            ApkUpdater.getInstance().startDownload(downloadUrl!!, newVersion!!, this@SettingsActivity)
            Toast.makeText(this@SettingsActivity, "正在下载最新版本", Toast.LENGTH_SHORT).show()
        }
    }

    var newVersion: String? = null
    var downloadUrl: String? = null
    //为1时跳转应用市场，而不是直接下载
    var jumpStore: Int? = 0
    /**
     * Both are CancelDownloadClickListener instances built in initData and swapped onto the
     * version row; they stay null until then.
     */
    private var cancelDownloadListener: View.OnClickListener? = null
    private var installListener: View.OnClickListener? = null
    private var recommendApps: ArrayList<RecommendAppBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    /**
     * The extras and both row listeners must be set before checkVersion, because checkVersion
     * reads the extras and installs the listeners.
     */
    override fun initData() {
        newVersion = intent.getStringExtra("new_version")
        downloadUrl = intent.getStringExtra("download_url")
        jumpStore = intent.getIntExtra("jump_store", 0)
        // The list is taken only when the extra is an ArrayList; its element type is not checked
        // here.
        if (intent.getSerializableExtra("app_list") != null && intent.getSerializableExtra("app_list") is ArrayList<*>)
            recommendApps = intent.getSerializableExtra("app_list") as ArrayList<RecommendAppBean>
        cancelDownloadListener = CancelDownloadClickListener(0, this)
        installListener = CancelDownloadClickListener(1, this)
        checkVersion()

        // Recommended apps appear only when AppHolder.launchCount is 1 and the list is non-empty.
        // Dividers go between items but not after the last one, so three apps give five children:
        // app, divider, app, divider, app.
        if (AppHolder.launchCount == 1 && recommendApps != null && recommendApps!!.size > 0) {
            findViewById<LinearLayout>(R.id.as_ll_recommend).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.as_ll_apps).removeAllViews()
            for (i in 0 until recommendApps!!.size) {
                var nextApp = RecommendAppView(this)
                nextApp.setUpData(recommendApps!![i])
                findViewById<LinearLayout>(R.id.as_ll_apps).addView(nextApp)
                if (i != recommendApps!!.size - 1) {
                    var lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(this, 0.5f))
                    lp.leftMargin = DimensionUtils.dpToPx(this, 20f)
                    lp.rightMargin = DimensionUtils.dpToPx(this, 20f)
                    var dividerView = View(this)
                    dividerView.layoutParams = lp
                    dividerView.setBackgroundColor(resources.getColor(ColorRes.public_divider2))
                    findViewById<LinearLayout>(R.id.as_ll_apps).addView(dividerView, lp)
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.as_ll_recommend).visibility = View.GONE
        }
    }

    override fun afterViews() {
        findViewById<LinearLayout>(R.id.as_ll_feedback).setOnClickListener(FeedbackClickListener)
        findViewById<LinearLayout>(R.id.as_ll_share).setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, "http://www.sample-vendor.example/download/phonetic/")
            val chooser = Intent.createChooser(intent, "英语音标助手")
            startActivity(chooser)
        }
    }

    override fun initViews() {
        findViewById<CommonTitle>(R.id.as_title).setTitleText(resources.getString(StringIds.setting))
        findViewById<CommonTitle>(R.id.as_title).setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onShareClick() {

            }

            override fun onBackClick() {
                onBackPressed()
            }
        })
        findViewById<LinearLayout>(R.id.as_ll_user_privacy).setOnClickListener(ProtocolClickListener(0, this))
        findViewById<LinearLayout>(R.id.as_ll_privacy).setOnClickListener(ProtocolClickListener(1, this))
    }

    /**
     * The installed versionName is used, or "1.0" if the lookup throws. The updater state matters
     * only when both extras are present and the new version is higher: state 2 or an existing APK
     * means ready to install, state 0 offers the download, and state 1 shows progress and
     * subscribes. Any other state returns with the row unchanged. Otherwise the row shows the
     * current version, and a tap reports that the app is up to date.
     */
    fun checkVersion() {
        if (downloadUrl != null && newVersion != null) {
            var currentVersion = "1.0"
            try {
                currentVersion = packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: Exception) {
            }
            if (compare(currentVersion, newVersion!!) < 0) {
                var currentStatus = ApkUpdater.getInstance().state
                // The APK path is the download directory plus "/phonogram", the version and
                // ".apk", so for version 2.1 it ends in phonogram2.1.apk.
                if (currentStatus == 2 || File(DownloadTask.getDownloadDirectory() + "/phonogram" + newVersion!! + ".apk").exists()) {
                    findViewById<TextView>(R.id.as_tv_version).text = "新版本下载完成，立即更新"
                    findViewById<TextView>(R.id.as_tv_version).setTextColor(resources.getColor(ColorRes.public_mainColor))
                    findViewById<LinearLayout>(R.id.as_ll_version).setOnClickListener(installListener)
                    return
                } else if (currentStatus == 0) {
                    findViewById<TextView>(R.id.as_tv_version).text = "有新版本更新"
                    findViewById<TextView>(R.id.as_tv_version).setTextColor(Color.parseColor("#f7534f"))
                    findViewById<LinearLayout>(R.id.as_ll_version).setOnClickListener(VersionClickListener(0, this))
                    return
                } else if (currentStatus == 1) {
                    findViewById<TextView>(R.id.as_tv_version).text = "正在下载最新版本：${ApkUpdater.getInstance().progress}%"
                    findViewById<TextView>(R.id.as_tv_version).setTextColor(resources.getColor(ColorRes.public_contentBlackColor2))
                    ApkUpdater.getInstance().addListener(this)
                    findViewById<LinearLayout>(R.id.as_ll_version).setOnClickListener(cancelDownloadListener)
                }
                return
            }
        }
        findViewById<TextView>(R.id.as_tv_version).text = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) {
            "1.0"
        }
        findViewById<TextView>(R.id.as_tv_version).setTextColor(resources.getColor(ColorRes.public_contentBlackColor2))
        findViewById<LinearLayout>(R.id.as_ll_version).setOnClickListener(VersionClickListener(1, this))
    }

    /**
     * Compares dotted versions one segment at a time. A longer segment counts as larger, and
     * segments of equal length compare as strings, which orders digit runs numerically. Only the
     * sign is used. For 1.9 vs 1.10, segments 9 and 10 give 1 − 2 = −1, so 1.9 is older. For 1.0
     * vs 1.0.1, the shared segments match and the result is 2 − 3 = −1. An empty string sorts
     * before a non-empty one.
     */
    private fun compare(currentVersion: String, comparedVersion: String): Int {
        if (TextUtils.isEmpty(currentVersion) && TextUtils.isEmpty(comparedVersion)) {
            return 0
        } else if (TextUtils.isEmpty(currentVersion)) {
            return -1
        } else if (TextUtils.isEmpty(comparedVersion)) {
            return 1
        }
        // dropLastWhile removes trailing empty pieces, so "1.2." yields two segments, not three.
        var ver1 = currentVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var ver2 = comparedVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var compareResult = 0
        var minLen = Math.min(ver1.size, ver2.size)
        for (i in 0 until minLen) {
            compareResult = ver1[i].length - ver2[i].length
            if (compareResult != 0)
                return compareResult
            compareResult = ver1[i].compareTo(ver2[i])
            if (compareResult != 0)
                return compareResult
        }
        return ver1.size - ver2.size
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // This call comes after finish() so the closing transition uses the no_anim/right_out
        // pair.
        overridePendingTransition(AnimRes.no_anim, AnimRes.right_out)
    }

    override fun onDestroy() {
        // The app-wide updater outlives this screen, so it stops calling it here.
        ApkUpdater.getInstance().removeListener(this)
        super.onDestroy()
    }

    /**
     * Once the window has focus, views have their laid-out heights, so the spare height of the
     * scroll view is given to the as_divider spacer. In dp, a 600dp scroll view with three apps
     * leaves 600 − 5×48 − 54 − 3×72 − 5×0.5 = 87.5dp, which is at least 40dp, so the spacer takes
     * that height. A smaller gap leaves the spacer unchanged.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && AppHolder.launchCount == 1 && recommendApps != null && recommendApps!!.size > 0) {
            var totalHeight = findViewById<ScrollView>(R.id.as_scroll).height - DimensionUtils.dpToPx(this, 48f) * 5 - DimensionUtils.dpToPx(this, 54f)
            var appItemHeight = DimensionUtils.dpToPx(this, 72f) * recommendApps!!.size + DimensionUtils.dpToPx(this, 0.5f) * 5
            var space = totalHeight - appItemHeight
            if (space >= DimensionUtils.dpToPx(this, 40f)) {
                var lp = findViewById<View>(R.id.as_divider).layoutParams
                lp.height = space
                findViewById<View>(R.id.as_divider).layoutParams = lp
            }
        }
    }
}
