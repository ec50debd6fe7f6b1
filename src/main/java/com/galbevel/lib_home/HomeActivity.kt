/*
 * Drives a home screen with a daily sentence over a background image, two tabs that switch a
 * persisted mode, and a pull-up menu of fourteen phonetic symbol grids that slides between a
 * collapsed and an expanded screen Y. beforeViews wires in a HomePresenter. initData asks it for
 * an update check and the daily sentence, and the answers come back through onAppUpdate,
 * onDailySentence and their error callbacks. The menu positions are set in initViews and again
 * when window insets arrive. onTouchEvent, the touch listeners, expandMenu and collapseMenu all
 * share these positions and menuExpanded. A grid tap either plays the cell or opens a detail
 * screen that gets every symbol flattened into one list.
 */
package com.galbevel.lib_home

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.galbevel.lib_net.entity.BaseResponse
import com.galbevel.lib_net.entity.home.AppUpdateBean
import com.galbevel.lib_net.entity.home.DailySentenceBean
import com.umeng.analytics.MobclickAgent

import app.base.BaseActivity
import app.base.PreferenceDelegate
import app.util.AppHolder
import app.util.DimensionUtils
import app.home.DialogHelper
import app.home.DismissClickListener
import app.home.FeedbackClickListener
import app.home.HomeDataSource
import app.home.HomePresenter
import app.home.HomeView
import app.home.PhoneticMenuAdapter
import app.home.ScreenCropTransform
import app.home.UpdateClickListener
import app.home.UpdateDialog
import app.storage.ApkUpdater
import com.galbevel.lib_res.NoScrollGridView
import com.galbevel.lib_home.R.id as ResourceIds

import java.util.Date
import java.util.Locale

@Route(path = "/home/HomeActivity")
class HomeActivity : BaseActivity(), View.OnClickListener, HomeView, View.OnApplyWindowInsetsListener {
    /**
     * Last update response that had a new_version. onResume reads has_new from it to show or hide
     * the new-version label; while it is null the label is hidden.
     */
    var updateInfo: AppUpdateBean? = null
    /**
     * Vertical distance between the finger and the top of the drag handle at ACTION_DOWN. Each
     * move subtracts it so the menu keeps its grip point instead of jumping its top edge to the
     * finger.
     */
    var dragOffset = 0f
    /**
     * Time of the last ACTION_DOWN while collapsed. ACTION_UP compares against it to tell a tap
     * (under 1000 ms) from a drag.
     */
    var dragStartTime: Long = 0
    /**
     * Raw Y of the last ACTION_DOWN. A release within 5dp of it counts as a tap.
     */
    var dragStartRawY = 0f

    /**
     * Screen Y of the menu's top edge when open: status bar height plus 56dp. With a 72px status
     * bar and a density of 3 this is 72 + 168 = 240.
     */
    var expandedY = 0f

    /**
     * Screen Y of the menu's top edge when closed: screen height minus menu_default_height minus
     * the bottom bar allowance. With 2340, 200 and 126 this is 2014.
     */
    var collapsedY = 0f

    /**
     * Set only by expandMenu and collapseMenu, and flipped at the start of the animation, not at
     * its end. While true, onTouchEvent does no dragging and DragTouchListener may collapse the
     * menu.
     */
    var menuExpanded = false

    /**
     * Null until setPresenter runs. Most calls use a safe call and quietly skip, but the voice-tip
     * path dereferences it with !!.
     */
    private var presenter: HomeDataSource? = null

    // The open counter is kept per app version
    var versionTotalOpenTime: Int by PreferenceDelegate(
        "versionTotalOpenTime" + try {
            // If reading versionName throws, the key falls back to the "1.0" suffix, so the
            // counter is shared by every build whose lookup fails.
            val context = AppHolder.context
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            "1.0"
        }, 0
    )
    /**
     * Persisted tab mode, 1 by default. Mode 0 makes a grid tap play the cell; any other value
     * opens the detail screen. initData pushes it into every grid adapter.
     */
    var mode: Int by PreferenceDelegate("homeLearnMode", 1)
    /**
     * Cleared only when the voice-mode tip is actually shown, so the tip appears at most once
     * across launches.
     */
    var showVoiceModeTip: Boolean by PreferenceDelegate("showVoiceModeTip", true)
    /**
     * Milliseconds of the first launch on the current day. initData compares it by calendar day to
     * decide whether the menu opens already expanded.
     */
    private var lastMenuUpdateTime: Long by PreferenceDelegate("lastMenuUpdateTime", 0L)

    /**
     * Fourteen symbol groups filled in initData. Their order here is the order of the flattened
     * list in openPhoneticDetail and of every offset sum in the click listeners, so all of these
     * must keep the same order.
     */
    lateinit var singleVowels: Array<String>
    lateinit var middleVowels: Array<String>
    lateinit var backVowels: Array<String>
    lateinit var doubleVowels: Array<String>
    lateinit var doubleVowels2: Array<String>
    lateinit var consonants: Array<String>
    lateinit var consonants2: Array<String>
    lateinit var consonants3: Array<String>
    lateinit var consonants4: Array<String>
    lateinit var consonants5: Array<String>
    lateinit var consonants6: Array<String>
    lateinit var consonants7: Array<String>
    lateinit var consonants8: Array<String>
    lateinit var consonants9: Array<String>

    /**
     * Paired one to one with the symbol groups above and used only to build each grid's
     * PhoneticMenuAdapter.
     */
    private lateinit var singleIds: Array<String>
    private lateinit var middleIds: Array<String>
    private lateinit var backIds: Array<String>
    private lateinit var doubleIds: Array<String>
    private lateinit var doubleIds2: Array<String>
    private lateinit var consonantIds: Array<String>
    private lateinit var consonantIds2: Array<String>
    private lateinit var consonantIds3: Array<String>
    private lateinit var consonantIds4: Array<String>
    private lateinit var consonantIds5: Array<String>
    private lateinit var consonantIds6: Array<String>
    private lateinit var consonantIds7: Array<String>
    private lateinit var consonantIds8: Array<String>
    private lateinit var consonantIds9: Array<String>
    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    /**
     * Called from beforeViews; initData and the voice tab both depend on this assignment having
     * happened.
     */
    override fun setPresenter(presenter: HomeDataSource) {
        this.presenter = presenter
    }

    /**
     * Has three outcomes: nothing at all when new_version is null; the update dialog when every
     * condition holds; otherwise the praise prompt.
     */
    override fun onAppUpdate(result: BaseResponse<AppUpdateBean>) {
        // Returns before maybeShowPraiseDialog, so a response without new_version neither counts
        // an open nor prompts, and updateInfo keeps any earlier value.
        if (result.data.new_version == null) return
        updateInfo = result.data
        // has_new must be exactly 1; null or any other value goes to the praise path in the else
        // branch.
        if (result.data.has_new != null && result.data.has_new == 1) {
            findViewById<TextView>(R.id.ah_tv_new_version).visibility = View.VISIBLE
            val needAlert = result.data.need_alert
            // The dialog needs need_alert == 1 plus a non-empty download_url and thumb. Missing
            // any of these, the new-version label still shows but only the praise check runs.
            if (needAlert == null || needAlert != 1 || TextUtils.isEmpty(result.data.download_url) || TextUtils.isEmpty(result.data.thumb)) {
                maybeShowPraiseDialog();
                return;
            }
            // A destroyed activity cannot host a dialog window, so that case also falls through to
            // the praise check.
            if(isDestroyed()){
                maybeShowPraiseDialog();
                return;
            }
            // The inflated layout uses the dialog helper's own context, and the thumb load and
            // size lookup below use it too.
            val updateDialog = UpdateDialog(this, result.data)
            updateDialog.view = View.inflate(updateDialog.context, R.layout.dialog_update, null)
            // The AlertDialog lives in a static field of UpdateDialog, so a second update response
            // replaces the reference to the first dialog. Because the dialog is not cancelable,
            // back and outside taps do not close it; the close image does.
            UpdateDialog.alertDialog = AlertDialog.Builder(updateDialog.context).create()
            UpdateDialog.alertDialog!!.setCancelable(false)
            // show() comes before setContentView because an AlertDialog installs its own layout
            // when first shown, which would replace content set earlier.
            UpdateDialog.alertDialog!!.show()
            updateDialog.view?.findViewById<ImageView>(R.id.du_iv_close)?.setOnClickListener(DismissClickListener.instance)
            val imageView = updateDialog.view?.findViewById<ImageView>(R.id.du_iv_image)
            // The image height is set to the display height from getSize, so the update artwork
            // fills the screen vertically before Glide scales into it.
            val windowManager = updateDialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            (imageView!!.layoutParams as FrameLayout.LayoutParams).height = point.y
            Glide.with(updateDialog.context).load(updateDialog.updateBean.thumb).into(imageView)
            // Tapping the artwork goes to UpdateClickListener, which receives the whole
            // UpdateDialog with its bean.
            imageView.setOnClickListener(UpdateClickListener(updateDialog))
            UpdateDialog.alertDialog!!.setContentView(updateDialog.view!!)
            // The window is stretched to fill both directions with a transparent background, so
            // only the inflated view shows. The edited attributes must be assigned back at the end
            // to take effect.
            val dialogWindow = UpdateDialog.alertDialog?.window
            val params = dialogWindow?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow?.setWindowAnimations(R.style.dialogTran)
            dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogWindow?.attributes = params
        } else maybeShowPraiseDialog()
    }

    /**
     * Loads each symbol group with its id list, binds one adapter per grid, starts the two network
     * requests, chooses the menu's starting state for the day, and finally applies the current
     * mode to every adapter.
     */
    override fun initData() {
        singleVowels = resources.getStringArray(R.array.public_single_vowel_list)
        singleIds = resources.getStringArray(R.array.public_single_id_list)
        middleVowels = resources.getStringArray(R.array.public_single_middle_vowel_list)
        middleIds = resources.getStringArray(R.array.public_single_middle_id_list)
        backVowels = resources.getStringArray(R.array.public_single_back_vowel_list)
        backIds = resources.getStringArray(R.array.public_single_back_id_list)
        doubleVowels = resources.getStringArray(R.array.public_double_vowel_list)
        doubleIds = resources.getStringArray(R.array.public_double_id_list)
        doubleVowels2 = resources.getStringArray(R.array.public_double_vowel_list2)
        doubleIds2 = resources.getStringArray(R.array.public_double_id_list2)
        consonants = resources.getStringArray(R.array.public_consonant_list)
        consonantIds = resources.getStringArray(R.array.public_consonant_id_list)
        consonants2 = resources.getStringArray(R.array.public_consonant_list2)
        consonantIds2 = resources.getStringArray(R.array.public_consonant_id_list2)
        consonants3 = resources.getStringArray(R.array.public_consonant_list3)
        consonantIds3 = resources.getStringArray(R.array.public_consonant_id_list3)
        consonants4 = resources.getStringArray(R.array.public_consonant_list4)
        consonantIds4 = resources.getStringArray(R.array.public_consonant_id_list4)
        consonants5 = resources.getStringArray(R.array.public_consonant_list5)
        consonantIds5 = resources.getStringArray(R.array.public_consonant_id_list5)
        consonants6 = resources.getStringArray(R.array.public_consonant_list6)
        consonantIds6 = resources.getStringArray(R.array.public_consonant_id_list6)
        consonants7 = resources.getStringArray(R.array.public_consonant_list7)
        consonantIds7 = resources.getStringArray(R.array.public_consonant_id_list7)
        consonants8 = resources.getStringArray(R.array.public_consonant_list8)
        consonantIds8 = resources.getStringArray(R.array.public_consonant_id_list8)
        consonants9 = resources.getStringArray(R.array.public_consonant_list9)
        consonantIds9 = resources.getStringArray(R.array.public_consonant_id_list9)

        // Index i here must match index i in adapterIds; the loop below binds grid i to pair i, so
        // reordering one list without the other puts the wrong symbols in a grid.
        val gridViewIds = intArrayOf(
            R.id.mm_gv_single, R.id.mm_gv_single_middle, R.id.mm_gv_single_back, R.id.mm_gv_double,
            R.id.mm_gv_double2, R.id.mm_gv_consonant, R.id.mm_gv_consonant2,
            R.id.mm_gv_consonant3, R.id.mm_gv_consonant4, R.id.mm_gv_consonant5,
            R.id.mm_gv_consonant6, R.id.mm_gv_consonant7, R.id.mm_gv_consonant8,
            R.id.mm_gv_consonant9
        )
        val adapterIds = listOf(
            singleVowels to singleIds, middleVowels to middleIds, backVowels to backIds,
            doubleVowels to doubleIds, doubleVowels2 to doubleIds2, consonants to consonantIds,
            consonants2 to consonantIds2, consonants3 to consonantIds3,
            consonants4 to consonantIds4, consonants5 to consonantIds5,
            consonants6 to consonantIds6, consonants7 to consonantIds7,
            consonants8 to consonantIds8, consonants9 to consonantIds9
        )
        gridViewIds.forEachIndexed { i, gridViewId ->
            findViewById<GridView>(gridViewId).adapter =
                PhoneticMenuAdapter(adapterIds[i].first, adapterIds[i].second)
        }

        // Both calls are asynchronous as far as this method is concerned; their results arrive
        // later in onAppUpdate or onAppUpdateError and in onDailySentence or onDailySentenceError.
        presenter?.checkAppUpdate()
        presenter?.loadDailySentence()
        // On the very first run the time is stored and the menu stays collapsed. On later runs the
        // stored time is kept through the day, so every launch on that same day opens expanded. On
        // a new day the time is refreshed and the menu stays collapsed.
        if (lastMenuUpdateTime == 0L) {
            lastMenuUpdateTime = System.currentTimeMillis()
        } else {
            val currentDate = Date()
            val lastUpdateDate = Date(lastMenuUpdateTime)
            // Date.year, month and date are read in the local time zone, so this compares calendar
            // days. A time stored at 09:00 matches a launch at 21:00 the same day but not one at
            // 00:05 the next day.
            if (currentDate.year == lastUpdateDate.year && currentDate.month == lastUpdateDate.month && currentDate.date == lastUpdateDate.date) {
                expandMenu()
            } else {
                lastMenuUpdateTime = System.currentTimeMillis()
            }
        }

        // Adapters are read back from the grids, which the first loop set as PhoneticMenuAdapter.
        // Each gets the persisted mode and a redraw, so cells reflect mode from the start.
        gridViewIds.forEach { gridViewId ->
            val adapter = findViewById<GridView>(gridViewId).adapter as PhoneticMenuAdapter
            adapter.mode = mode
            adapter.notifyDataSetChanged()
        }
    }

    public override fun afterViews() {
        // The numbers passed here select the branch in HomeActivityClickListener.onClick: 0
        // settings, 3 to 6 the other screens, 1 and 2 the tabs.
        findViewById<View>(R.id.ah_iv_settings).setOnClickListener(
            com.galbevel.lib_home.HomeActivityClickListener(0, this)
        )

        findViewById<View>(R.id.mm_tv_alphabet).setOnClickListener(
            com.galbevel.lib_home.HomeActivityClickListener(3, this)
        )

        findViewById<View>(R.id.mm_tv_en_knowledge).setOnClickListener(
            com.galbevel.lib_home.HomeActivityClickListener(4, this)
        )

        findViewById<View>(R.id.mm_tv_num_date_table).setOnClickListener(
            com.galbevel.lib_home.HomeActivityClickListener(5, this)
        )

        findViewById<View>(R.id.mm_tv_phonetic_comparison).setOnClickListener(
            com.galbevel.lib_home.HomeActivityClickListener(6, this)
        )

        // Indices 10 to 13 belong to the first four grids and 0 to 9 to the ten after them.
        // MenuItemClickListener derives each grid's offset in the flattened symbol list from this
        // index, so it must match the grid.
        findViewById<GridView>(R.id.mm_gv_single).onItemClickListener=MenuItemClickListener(10, this)
        findViewById<GridView>(R.id.mm_gv_single_middle).onItemClickListener=MenuItemClickListener(11, this)
        findViewById<GridView>(R.id.mm_gv_single_back).onItemClickListener=MenuItemClickListener(12, this)
        findViewById<GridView>(R.id.mm_gv_double).onItemClickListener=MenuItemClickListener(13, this)
        findViewById<GridView>(R.id.mm_gv_double2).onItemClickListener=MenuItemClickListener(0, this)
        findViewById<GridView>(R.id.mm_gv_consonant).onItemClickListener=MenuItemClickListener(1, this)
        findViewById<GridView>(R.id.mm_gv_consonant2).onItemClickListener=MenuItemClickListener(2, this)
        findViewById<GridView>(R.id.mm_gv_consonant3).onItemClickListener=MenuItemClickListener(3, this)
        findViewById<GridView>(R.id.mm_gv_consonant4).onItemClickListener=MenuItemClickListener(4, this)
        findViewById<GridView>(R.id.mm_gv_consonant5).onItemClickListener=MenuItemClickListener(5, this)
        findViewById<GridView>(R.id.mm_gv_consonant6).onItemClickListener=MenuItemClickListener(6, this)
        findViewById<GridView>(R.id.mm_gv_consonant7).onItemClickListener=MenuItemClickListener(7, this)
        findViewById<GridView>(R.id.mm_gv_consonant8).onItemClickListener=MenuItemClickListener(8, this)
        findViewById<GridView>(R.id.mm_gv_consonant9).onItemClickListener=MenuItemClickListener(9, this)

        // Both listeners return false, so the drag handle and the scroll view still get their
        // normal touch handling after the collapse check.
        findViewById<View>(R.id.mm_iv_drag).setOnTouchListener(com.galbevel.lib_home.DragTouchListener(0, this))
        findViewById<View>(R.id.mm_sv).setOnTouchListener(com.galbevel.lib_home.DragTouchListener(1, this))

        findViewById<View>(R.id.ah_tv_voice).setOnClickListener(
            com.galbevel.lib_home.HomeActivityClickListener(1, this)
        )
        findViewById<View>(R.id.ah_tv_learn).setOnClickListener(
            com.galbevel.lib_home.HomeActivityClickListener(2, this)
        )
    }

    override fun beforeViews() {
        // presenter is only assigned through setPresenter; here the new HomePresenter is handed to
        // its view's setPresenter.
        val homePresenter = HomePresenter(this)
        homePresenter.view.setPresenter(homePresenter)
    }

    override fun initViews() {
        val window = this.window
        // Registering here makes onApplyWindowInsets run, and it recomputes every position this
        // method sets below, using the real bottom inset.
        window.decorView.setOnApplyWindowInsetsListener(this)
        val windowManager = AppHolder.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        // Real screen height including system bars, read through reflection
        val screenHeight = try {
            val displayClass = Class.forName("android.view.Display")
            val method = displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, dm)
            dm.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
            AppHolder.context.resources.displayMetrics.heightPixels
        }
        // The navigation_bar_height resource id is 0 when the platform lacks it, and then nothing
        // is subtracted. Example: 2340 − 200 − 126 gives collapsedY 2014.
        collapsedY =
            screenHeight - resources.getDimension(R.dimen.menu_default_height) - resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            ).let { if (it > 0) resources.getDimensionPixelSize(it) else 0 }
        // When the status bar lookup throws, −1 stands in for its height, so expandedY becomes
        // 56dp − 1 (167 at density 3) rather than failing.
        expandedY = (try {
            val dimenClass = Class.forName("com.android.internal.R\$dimen")
            val dimens = dimenClass.newInstance()
            val field = dimenClass.getField("status_bar_height")
            val resourceId = field.get(dimens)
            val statusBarId = resourceId!!.toString().toInt()
            AppHolder.context.resources.getDimensionPixelSize(statusBarId)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }.toFloat() + DimensionUtils.dpToPx(this, 56f))
        // The menu starts at the collapsed position; expandMenu and collapseMenu later animate
        // translationY toward expandedY or collapsedY.
        findViewById<View>(R.id.mm_root).setY(collapsedY)
        val params = findViewById<View>(R.id.mm_root).layoutParams
        val windowManager2 = AppHolder.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display2 = windowManager2.defaultDisplay
        val dm2 = DisplayMetrics()
        val refScreenHeight = try {
            val displayClass = Class.forName("android.view.Display")
            val method = displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display2, dm2)
            dm2.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
            AppHolder.context.resources.displayMetrics.heightPixels
        }
        // The menu is made as tall as the space from expandedY down to the navigation bar, so when
        // fully open it ends just above the bar. With 2340, 240 and 126 this is 1974.
        params.height = refScreenHeight - expandedY.toInt() - resources.getIdentifier(
            "navigation_bar_height",
            "dimen",
            "android"
        ).let { if (it > 0) resources.getDimensionPixelSize(it) else 0 }
        // The menu becomes visible only after its Y and height are set, so it is not drawn at its
        // layout position first.
        findViewById<View>(R.id.mm_root).visibility = View.VISIBLE
        // The bundled image fills the background until onDailySentence loads the remote one.
        Glide.with(this).load(R.drawable.image_home_default).transform(
            ScreenCropTransform()
        )
            .into(findViewById<ImageView>(R.id.ah_bg))
        // Styles the two tabs from the persisted mode, since the layout alone does not know it.
        updateTabState()
    }

    /**
     * Counts calls per app version and prompts once. Calls while the counter is below 50 only add
     * 1. The call that finds exactly 50 bumps it to 51 and shows the dialog. From 51 on, neither
     * branch matches, so nothing happens again for that version. It is reached only from the
     * update-check outcomes.
     */
    fun maybeShowPraiseDialog() {
        // The dialog is offered only when AppHolder.getChannel() equals one of these
        // five fixed names. Any other value returns before the counter changes.
        if ("huawei" != AppHolder.getChannel() && "xiaomi" != AppHolder.getChannel() && "oppo" != AppHolder.getChannel() && "meizu" != AppHolder.getChannel() && "vivo" != AppHolder.getChannel()) return
        if (versionTotalOpenTime == 50) {
            // The counter is bumped before the dialog is built, so even if showing fails the
            // prompt will not be offered again.
            versionTotalOpenTime = versionTotalOpenTime + 1
            val dialogHelper = DialogHelper(this, EmptyDismissListener)
            // The analytics event is sent as soon as the dialog is about to appear, before the
            // user acts on it.
            MobclickAgent.onEvent(dialogHelper.context, "show_praise")
            dialogHelper.view = View.inflate(dialogHelper.context, R.layout.popup_evaluate, null)
            // The dialog is held in DialogHelper's static field and is not cancelable, so it
            // closes only through the buttons, which call DialogHelper.dismissCurrentDialog.
            DialogHelper.currentDialog = AlertDialog.Builder(dialogHelper.context).create()
            DialogHelper.currentDialog!!.setOnDismissListener(dialogHelper.dismissListener)
            DialogHelper.currentDialog!!.setCancelable(false)
            DialogHelper.currentDialog!!.show()
            // These buttons use app.home.PraiseDialogClickListener, not the nested class of the
            // same name further down; type 0 is close and type 1 is evaluate.
            dialogHelper.view?.findViewById<ImageView>(R.id.pe_iv_close)
                ?.setOnClickListener(app.home.PraiseDialogClickListener(0, dialogHelper))
            dialogHelper.view?.findViewById<TextView>(R.id.pe_tv_feedback)
                ?.setOnClickListener(FeedbackClickListener.instance)
            dialogHelper.view?.findViewById<TextView>(R.id.pe_tv_evaluate)
                ?.setOnClickListener(app.home.PraiseDialogClickListener(1, dialogHelper))
            DialogHelper.currentDialog!!.setContentView(dialogHelper.view!!)
            val dialogWindow = DialogHelper.currentDialog?.window
            // Full width, anchored to the bottom with a rounded sheet background, so the prompt
            // appears as a bottom sheet; the attributes take effect when assigned back.
            val params = dialogWindow?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.gravity = Gravity.BOTTOM
            dialogWindow?.setWindowAnimations(R.style.dialogTran)
            dialogWindow?.setBackgroundDrawable(
                dialogHelper.context.resources.getDrawable(R.drawable.common_bottom_dialog_bg)
            )
            dialogWindow?.attributes = params
        } else if (versionTotalOpenTime < 50) versionTotalOpenTime = versionTotalOpenTime + 1
    }

    /**
     * Scrolls the list back to the top only when the menu was open, then animates translationY to
     * collapsedY over 300 ms and shows the drag icon on the handle.
     */
    fun collapseMenu() {
        if (menuExpanded) findViewById<ScrollView>(R.id.mm_sv).scrollTo(0, 0)
        menuExpanded = false
        val menuAnim = ObjectAnimator.ofFloat(
            findViewById<LinearLayout>(R.id.mm_root),
            "translationY",
            collapsedY
        )
        menuAnim.duration = 300
        menuAnim.start()
        findViewById<ImageView>(R.id.mm_iv_drag).setImageResource(R.drawable.ic_icon_bar_drag)
    }

    /**
     * Repeated calls while already expanded keep the scroll position, because the reset runs only
     * on the transition. The handle icon switches to the default one.
     */
    fun expandMenu() {
        if (!menuExpanded) findViewById<ScrollView>(R.id.mm_sv).scrollTo(0, 0)
        menuExpanded = true
        val menuAnim = ObjectAnimator.ofFloat(
            findViewById<LinearLayout>(R.id.mm_root),
            "translationY",
            expandedY
        )
        menuAnim.duration = 300
        menuAnim.start()
        findViewById<ImageView>(R.id.mm_iv_drag).setImageResource(R.drawable.ic_icon_bar_default)
    }

    /**
     * Handed to DialogHelper for the praise dialog; closing it needs no follow-up.
     */
    object EmptyDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            // no-op
        }
    }

    /**
     * Each instance serves one grid; index names that grid (10 to 13 for the first four, 0 to 9
     * for the rest). In mode 0 the tap is forwarded to that grid's adapter to play. Otherwise the
     * global index is the sum of the sizes of every group before the grid plus the cell position.
     * With groups of 7, 5, 5 and 8, cell 2 of doubleVowels2 becomes 7 + 5 + 5 + 8 + 2 = 27.
     */
    class MenuItemClickListener(
        private val index: Int,
        private val activity: HomeActivity
    ) : AdapterView.OnItemClickListener {

        /**
         * Position is the cell within this one grid. In any mode other than 0, every list read
         * here must already be loaded, or the click throws before anything opens.
         */
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Each branch names its own grid by resource id instead of using parent, and casts the
            // adapter to PhoneticMenuAdapter, which initData installed.
            when (index) {
                0 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_double2)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels.size +
                                activity.middleVowels.size +
                                activity.backVowels.size +
                                activity.doubleVowels.size +
                                position
                        )
                    }
                }
                1 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels.size +
                                activity.middleVowels.size +
                                activity.backVowels.size +
                                activity.doubleVowels.size +
                                activity.doubleVowels2.size +
                                position
                        )
                    }
                }
                2 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant2)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels.size +
                                activity.middleVowels.size +
                                activity.backVowels.size +
                                activity.doubleVowels.size +
                                activity.doubleVowels2.size +
                                activity.consonants.size +
                                position
                        )
                    }
                }
                3 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant3)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels.size +
                                activity.middleVowels.size +
                                activity.backVowels.size +
                                activity.doubleVowels.size +
                                activity.doubleVowels2.size +
                                activity.consonants.size +
                                activity.consonants2.size +
                                position
                        )
                    }
                }
                4 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant4)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels.size +
                                activity.middleVowels.size +
                                activity.backVowels.size +
                                activity.doubleVowels.size +
                                activity.doubleVowels2.size +
                                activity.consonants.size +
                                activity.consonants2.size +
                                activity.consonants3.size +
                                position
                        )
                    }
                }
                5 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant5)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels.size +
                                activity.middleVowels.size +
                                activity.backVowels.size +
                                activity.doubleVowels.size +
                                activity.doubleVowels2.size +
                                activity.consonants.size +
                                activity.consonants2.size +
                                activity.consonants3.size +
                                activity.consonants4.size +
                                position
                        )
                    }
                }
                6 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant6)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels.size +
                                activity.middleVowels.size +
                                activity.backVowels.size +
                                activity.doubleVowels.size +
                                activity.doubleVowels2.size +
                                activity.consonants.size +
                                activity.consonants2.size +
                                activity.consonants3.size +
                                activity.consonants4.size +
                                activity.consonants5.size +
                                position
                        )
                    }
                }
                7 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant7)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels.size +
                                activity.middleVowels.size +
                                activity.backVowels.size +
                                activity.doubleVowels.size +
                                activity.doubleVowels2.size +
                                activity.consonants.size +
                                activity.consonants2.size +
                                activity.consonants3.size +
                                activity.consonants4.size +
                                activity.consonants5.size +
                                activity.consonants6.size +
                                position
                        )
                    }
                }
                8 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant8)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels.size +
                                activity.middleVowels.size +
                                activity.backVowels.size +
                                activity.doubleVowels.size +
                                activity.doubleVowels2.size +
                                activity.consonants.size +
                                activity.consonants2.size +
                                activity.consonants3.size +
                                activity.consonants4.size +
                                activity.consonants5.size +
                                activity.consonants6.size +
                                activity.consonants7.size +
                                position
                        )
                    }
                }
                9 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant9)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels.size +
                                activity.middleVowels.size +
                                activity.backVowels.size +
                                activity.doubleVowels.size +
                                activity.doubleVowels2.size +
                                activity.consonants.size +
                                activity.consonants2.size +
                                activity.consonants3.size +
                                activity.consonants4.size +
                                activity.consonants5.size +
                                activity.consonants6.size +
                                activity.consonants7.size +
                                activity.consonants8.size +
                                position
                        )
                    }
                }
                // The first grid has no groups before it, so its cell position is already the
                // global index.
                10 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_single)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(position)
                    }
                }
                11 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_single_middle)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(activity.singleVowels.size + position)
                    }
                }
                12 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_single_back)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(activity.singleVowels.size + activity.middleVowels.size + position)
                    }
                }
                13 -> {
                    if (activity.mode == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_double)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(activity.singleVowels.size + activity.middleVowels.size + activity.backVowels.size + position)
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Computes the same global index as MenuItemClickListener with a loop instead of spelled-out
     * sums, and always opens the detail screen whatever the mode.
     */
    class GroupOffsetMenuItemClickListener(private val type: Int, private val activity: HomeActivity) :
        AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
            val groups = arrayOf(
                activity.singleVowels, activity.middleVowels, activity.backVowels,
                activity.doubleVowels, activity.doubleVowels2, activity.consonants,
                activity.consonants2, activity.consonants3, activity.consonants4,
                activity.consonants5, activity.consonants6, activity.consonants7,
                activity.consonants8, activity.consonants9
            )
            // Types 10..13 are the first four grids, 0..9 the grids after them
            val groupIndex = (type + 4) % groups.size
            // Sums every group before groupIndex. Type 10 maps to (10 + 4) % 14 = 0 and gets
            // offset 0; type 0 maps to 4 and gets the sizes of the four vowel groups.
            var offset = 0
            for (i in 0 until groupIndex) {
                offset += groups[i].size
            }
            activity.openPhoneticDetail(offset + position)
        }
    }

    /**
     * Only collapses: a finger lifted while the menu is open, inside a band that starts 10dp below
     * expandedY and is menu_drag_view_height tall, calls collapseMenu. Returning false leaves the
     * event to the view, so taps and scrolling still work.
     */
    class DragTouchListener(val type: Int, private val activity: HomeActivity) :
        View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            if (event != null) {
                if (activity.menuExpanded && event.rawY >= activity.expandedY + DimensionUtils.dpToPx(
                        activity,
                        10f
                    ) && event.rawY < activity.expandedY + activity.resources.getDimension(
                        R.dimen.menu_drag_view_height
                    ) + DimensionUtils.dpToPx(
                        activity,
                        10f
                    ) && event.action == MotionEvent.ACTION_UP
                ) {
                    activity.collapseMenu()
                }
            }
            return false
        }
    }

    class HomeActivityClickListener(private val type: Int, private val homeActivity: HomeActivity) :
        View.OnClickListener {
        /**
         * Types 0 and 3 to 6 only navigate through ARouter; 1 and 2 change the persisted mode. Any
         * other type does nothing.
         */
        override fun onClick(view: View) {
            when (type) {
                0 -> {
                    ARouter.getInstance().build("/mine/SettingActivity").navigation()
                }
                3 -> {
                    ARouter.getInstance().build("/basic/AllPhoneticActivity").withInt(
                        Constants.BUNDLE_KEY_1,
                        0
                    ).navigation()
                }
                4 -> {
                    ARouter.getInstance().build("/alphabet/FullAlphabetActivity").with(Bundle().apply {
                        this.putBoolean(Constants.BUNDLE_KEY_1, false)
                    }).navigation()
                }
                //数与序button
                5 -> {
                    ARouter.getInstance().build(RouterConfig.RouterPath.NUMBER_DATE_TABLE_ACTIVITY)
                        .withInt(Constants.BUNDLE_KEY_1, 0).navigation()
                }
                //音标比较button
                6 -> {
                    ARouter.getInstance().build(RouterConfig.RouterPath.PHONETIC_COMPARISON_ACTIVITY)
                        .navigation()
                }
                //声语button
                1 -> {
                    // Writing mode persists it through the preference delegate before
                    // updateTabState restyles the tabs.
                    if (homeActivity.mode != 0) {
                        homeActivity.mode = 0
                        homeActivity.updateTabState()
                    }
                    if (homeActivity.showVoiceModeTip) {
                        // With the menu open the method returns before the flag is cleared, so the
                        // tip is offered again on a later tap of this tab.
                        if (homeActivity.menuExpanded) return
                        homeActivity.showVoiceModeTip = false
                        // The !! throws if setPresenter has not run; the tip is anchored to the
                        // voice tab and shown in the ah_rl_tip container and its text view.
                        homeActivity.presenter!!.showAppTip(
                            homeActivity,
                            homeActivity.findViewById(R.id.ah_tv_voice),
                            homeActivity.resources.getText(R.string.voice_mode_tip).toString(),
                            homeActivity.findViewById(R.id.ah_rl_tip),
                            homeActivity.findViewById(R.id.ah_tv_tip)
                        )
                    }

                }
                //学习button
                2 -> {
                    if (homeActivity.mode != 1) {
                        homeActivity.mode = 1
                        homeActivity.updateTabState()
                    }
                }

            }
        }
    }

    /**
     * Mode 1 highlights the learn tab; every other value, 0 included, highlights the voice tab.
     * Each branch clears the other tab's background so only one looks selected.
     */
    fun updateTabState() {
        if (mode == 1) {
            findViewById<TextView>(R.id.ah_tv_learn).setBackgroundResource(R.drawable.bg_learn_checked)
            findViewById<TextView>(R.id.ah_tv_learn).setTextColor(resources.getColor(R.color.public_mainColor))
            findViewById<TextView>(R.id.ah_tv_voice).background = null
            findViewById<TextView>(R.id.ah_tv_voice).setTextColor(
                resources.getColor(
                    R.color.public_contentBlackColor2
                )
            )
        } else {
            findViewById<TextView>(R.id.ah_tv_learn).background = null
            findViewById<TextView>(R.id.ah_tv_learn).setTextColor(
                resources.getColor(
                    R.color.public_contentBlackColor2
                )
            )
            findViewById<TextView>(R.id.ah_tv_voice).setBackgroundResource(R.drawable.bg_voice_checked)
            findViewById<TextView>(R.id.ah_tv_voice).setTextColor(resources.getColor(R.color.public_mainColor))
        }
    }

    /**
     * A no-op dismiss listener with no side effects.
     */
    private object PrivateEmptyDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
        }
    }

    /**
     * Type 0 records dismiss_praise and closes the dialog; type 1 records praise, closes it, then
     * opens the app market. Other types do nothing.
     */
    private class PraiseDialogClickListener(var type: Int, var dialogHelper: DialogHelper) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    MobclickAgent.onEvent(dialogHelper.context, "dismiss_praise")
                    DialogHelper.dismissCurrentDialog()
                }
                // Dismisses the dialog before opening the market.
                1 -> {
                    MobclickAgent.onEvent(dialogHelper.context, "praise")
                    DialogHelper.dismissCurrentDialog()
                    ApkUpdater.getInstance().openMarket(dialogHelper.context)
                }
            }
        }

    }

    /**
     * Recomputes the bottom spacing, collapsedY, expandedY and the menu height from the insets,
     * and moves the menu to collapsedY without touching menuExpanded.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsets?): WindowInsets {
        // True when the bottom inset equals the navigation_bar_height dimension, or 0 when the
        // resource is missing. A null insets compares false, so the padding is 0. On a device
        // without the resource a 0 inset compares true and the padding is still 0.
        val navigationBarShown =
            insets?.systemWindowInsetBottom == (if (resources.getIdentifier(
                    "navigation_bar_height",
                    "dimen",
                    "android"
                ).let { if (it > 0) resources.getDimensionPixelSize(it) else 0 } > 0
            ) resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android")) else 0
                    )
        val bottomPadding: Int
        // The scroll view's bottom margin is set only when the bar counts as shown; otherwise it
        // keeps whatever value it had.
        if (navigationBarShown) {
            bottomPadding = if (resources.getIdentifier(
                    "navigation_bar_height",
                    "dimen",
                    "android"
                ).let { if (it > 0) resources.getDimensionPixelSize(it) else 0 } > 0
            ) resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android")) else 0
            (findViewById<View>(R.id.mm_sv).layoutParams as LinearLayout.LayoutParams).bottomMargin =
                bottomPadding
        } else bottomPadding = 0
        (findViewById<View>(R.id.ah_iv_drag).layoutParams as FrameLayout.LayoutParams).bottomMargin =
            (bottomPadding + resources.getDimension(R.dimen.menu_default_height) + DimensionUtils.dpToPx(
                this,
                10f
            )).toInt()

        val windowManager = AppHolder.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        val screenHeight = try {
            val displayClass = Class.forName("android.view.Display")
            val method = displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, dm)
            dm.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
            AppHolder.context.resources.displayMetrics.heightPixels
        }

        // Unlike initViews, only the bottom padding worked out above is subtracted. With no bar
        // shown: 2340 − 200 − 0 = 2140.
        collapsedY =
            screenHeight - resources.getDimension(R.dimen.menu_default_height) - bottomPadding
        expandedY = (try {
            val dimenClass = Class.forName("com.android.internal.R\$dimen")
            val dimens = dimenClass.newInstance()
            val field = dimenClass.getField("status_bar_height")
            val resourceId = field.get(dimens)
            val statusBarId = resourceId!!.toString().toInt()
            AppHolder.context.resources.getDimensionPixelSize(statusBarId)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }.toFloat() + DimensionUtils.dpToPx(this, 56f))

        // Resets the menu's Y to collapsedY on every insets pass.
        findViewById<View>(R.id.mm_root).setY(collapsedY)

        val params = findViewById<View>(R.id.mm_root).layoutParams
        val windowManager2 = AppHolder.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display2 = windowManager2.defaultDisplay
        val dm2 = DisplayMetrics()
        val refScreenHeight = try {
            val displayClass = Class.forName("android.view.Display")
            val method = displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display2, dm2)
            dm2.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
            AppHolder.context.resources.displayMetrics.heightPixels
        }
        // Here the height is the screen height minus expandedY only, with no navigation bar
        // subtraction as in initViews. With 2340 and 240 this is 2100.
        params.height =
            refScreenHeight - expandedY.toInt()
        // Passing the insets to the decor view keeps its default handling, and its result is what
        // this listener returns.
        return window.decorView.onApplyWindowInsets(insets)
    }

    /**
     * The label state is refreshed on each resume from the stored response. It is shown only when
     * has_new is exactly 1 and hidden otherwise, including before any response.
     */
    override fun onResume() {
        super.onResume()
        if (updateInfo?.has_new != null && updateInfo?.has_new == 1) {
            findViewById<TextView>(R.id.ah_tv_new_version)?.visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.ah_tv_new_version)?.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {

    }

    /**
     * Drags only a collapsed menu: once menuExpanded is true every event goes straight to the
     * default handling. The activity receives only touches its views did not consume.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (menuExpanded || event == null) return super.onTouchEvent(event)
        val rawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragStartRawY = rawY
                dragStartTime = System.currentTimeMillis()
                val dragViewLocation = IntArray(2)
                // The handle's on-screen top is the reference; subtracting it keeps the menu edge
                // at the same distance from the finger during the move.
                findViewById<ImageView>(R.id.mm_iv_drag).getLocationOnScreen(
                    dragViewLocation
                )
                dragOffset = event.rawY - dragViewLocation[1]
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves are ignored while the finger is above expandedY or below collapsedY.
                // Inside that range the top is clamped at expandedY, and a position below
                // collapsedY leaves the menu where it is. With dragOffset 20, a finger at 1000
                // puts the menu at 980; a finger at 250 with expandedY 240 gives 230, so it is
                // clamped to 240.
                if (!(rawY < expandedY || rawY > collapsedY)) {
                    if (rawY - dragOffset < expandedY) findViewById<View>(R.id.mm_root).setY(
                        expandedY
                    ) else if (rawY - dragOffset <= collapsedY) findViewById<View>(
                        R.id.mm_root
                    ).setY(
                        rawY - dragOffset
                    )
                    findViewById<ImageView>(R.id.mm_iv_drag).setImageResource(R.drawable.ic_icon_bar_drag)
                }
            }
            MotionEvent.ACTION_UP -> {
                // A short tap without movement toggles; otherwise the release position decides
                if (System.currentTimeMillis() - dragStartTime < 1000 && Math.abs(
                        dragStartRawY - event.rawY
                    ) < DimensionUtils.dpToPx(this, 5f)
                ) {
                    // For a tap, the release must be within menu_drag_limit of collapsedY to
                    // expand. With collapsedY 2014 and a limit of 150, a tap at 1864 or lower on
                    // screen expands the menu; a tap higher up collapses it.
                    if (rawY >= collapsedY - resources.getDimension(R.dimen.menu_drag_limit)) expandMenu() else collapseMenu()
                } else {
                    // After a real drag the midpoint decides the outcome. With collapsedY = 1800,
                    // a release at or above 900 expands, also one above expandedY, and a lower one
                    // collapses.
                    if (rawY <= collapsedY - collapsedY / 2) expandMenu() else collapseMenu()
                }
            }
        }
        // Always returns the default handling's result, so the drag never marks the event
        // consumed.
        return super.onTouchEvent(event)
    }

    /**
     * A failed update check still counts toward the praise prompt, just like a response with no
     * update.
     */
    override fun onAppUpdateError(e: Throwable) {
        maybeShowPraiseDialog()
    }

    override fun onDailySentence(result: BaseResponse<DailySentenceBean>) {
        // The image load is skipped once the activity is destroyed, since Glide cannot start a
        // request for it. The text assignments below still run. A failed load falls back to the
        // bundled default image.
        if(!isDestroyed()){
            Glide.with(this).load(result.data.background_img).transform(
                ScreenCropTransform())
                .error(R.drawable.image_home_default)
                .into(findViewById<ImageView>(R.id.ah_bg))
        }
        findViewById<TextView>(R.id.ah_tv_cn_sentence).text = result.data.cn_sentence
        findViewById<TextView>(R.id.ah_tv_en_sentence).text = result.data.en_sentence
    }

    /**
     * Nothing changes on failure; the default background and the layout's sentence text stay in
     * place.
     */
    override fun onDailySentenceError(e: Throwable) {

    }


    /**
     * Rebuilt on every call: all fourteen groups are flattened in field order, and position must
     * be an index into that combined list. The bundle also carries the last index of each group so
     * the detail screen gets every group boundary. With groups of 7 and 5, singlePosition1 is 6
     * and singlePosition2 is 11.
     */
    fun openPhoneticDetail(position: Int) {
            val groups= arrayOf(
                singleVowels, middleVowels, backVowels, doubleVowels, doubleVowels2, consonants,
                consonants2, consonants3, consonants4, consonants5, consonants6,
                consonants7, consonants8, consonants9
            )
            // The total size fixes the array length; any index past it would be outside the data
            // array sent.
            var allSize=0
            groups.forEach {
                allSize+=it.size
            }
            // All groups in one list, brackets removed and lower-cased
            val symbols=Array<String?>(allSize){null}
            var index=0
            groups.forEach {
                // Each group's entries land at the running index plus their own index, so "[Ab]"
                // at slot 3 of the second group with a 7-item first group becomes "ab" at index
                // 10. Lower-casing uses the device's default locale.
                it.forEachIndexed { itemIndex, symbol ->
                    symbols[index+itemIndex]= symbol?.replace("[","")?.let { unbracketed ->
                        unbracketed.replace(
                            "]","")?.lowercase(
                        Locale.getDefault()
                    )
                    }
                }
                // The running index advances by the group size so the next group starts right
                // after this one.
                index+=it.size
            }
            // The flattened symbols and the boundary indices go into one Bundle for the route's
            // target activity.
            ARouter.getInstance().build("/phonetic/PhoneticDetailActivity").with(Bundle().apply {

                this.putInt("position", position)
                this.putStringArray(
                    "data", symbols
                )

                this.putInt("singlePosition1", singleVowels.size - 1)
                this.putInt("singlePosition2", singleVowels.size + middleVowels.size - 1)
                this.putInt(
                    "singlePosition3",
                    singleVowels.size + middleVowels.size + backVowels.size - 1
                )
                this.putInt(
                    "doublePosition",
                    singleVowels.size + middleVowels.size + backVowels.size + doubleVowels.size - 1
                )
                this.putInt(
                    "doublePosition2",
                    singleVowels.size + middleVowels.size + backVowels.size + doubleVowels.size + doubleVowels2.size - 1
                )
                this.putInt(
                    "consonantPosition1",
                    singleVowels.size + middleVowels.size + backVowels.size + doubleVowels.size + doubleVowels2.size + consonants.size - 1
                )
                this.putInt(
                    "consonantPosition2",
                    singleVowels.size + middleVowels.size + backVowels.size + doubleVowels.size + doubleVowels2.size + consonants.size + consonants2.size - 1
                )
                this.putInt(
                    "consonantPosition3",
                    singleVowels.size + middleVowels.size + backVowels.size + doubleVowels.size + doubleVowels2.size + consonants.size + consonants2.size + consonants3.size - 1
                )
                this.putInt(
                    "consonantPosition4",
                    singleVowels.size + middleVowels.size + backVowels.size + doubleVowels.size + doubleVowels2.size + consonants.size + consonants2.size + consonants3.size + consonants4.size - 1
                )
                this.putInt(
                    "consonantPosition5",
                    singleVowels.size + middleVowels.size + backVowels.size + doubleVowels.size + doubleVowels2.size + consonants.size + consonants2.size + consonants3.size + consonants4.size + consonants5.size - 1
                )
                this.putInt(
                    "consonantPosition6",
                    singleVowels.size + middleVowels.size + backVowels.size + doubleVowels.size + doubleVowels2.size + consonants.size + consonants2.size + consonants3.size + consonants4.size + consonants5.size + consonants6.size - 1
                )
                this.putInt(
                    "consonantPosition7",
                    singleVowels.size + middleVowels.size + backVowels.size + doubleVowels.size + doubleVowels2.size + consonants.size + consonants2.size + consonants3.size + consonants4.size + consonants5.size + consonants6.size + consonants7.size - 1
                )
                this.putInt(
                    "consonantPosition8",
                    singleVowels.size + middleVowels.size + backVowels.size + doubleVowels.size + doubleVowels2.size + consonants.size + consonants2.size + consonants3.size + consonants4.size + consonants5.size + consonants6.size + consonants7.size + consonants8.size - 1
                )
                // The last boundary equals allSize − 1, the final index of the flattened list.
                this.putInt(
                    "consonantPosition9",
                    singleVowels.size + middleVowels.size + backVowels.size + doubleVowels.size + doubleVowels2.size + consonants.size + consonants2.size + consonants3.size + consonants4.size + consonants5.size + consonants6.size + consonants7.size + consonants8.size + consonants9.size - 1
                )
            }).navigation()

    }
}
