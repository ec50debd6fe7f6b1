/*
 * Shows a fixed list of knowledge pages, each one a single tall image downloaded with Glide under
 * a title, and lets the user step between them. initData fills knowledgeList and opens the index
 * from the intent, and showPosition handles every page change: it picks a cache policy from a
 * per-page timestamp kept in preferences, loads the bitmap and sets the title and step-button
 * colors. When the bitmap arrives it is sized to the real screen width, capped at the GL maximum
 * texture size and, if needed, rebuilt through fitBitmap. The emptyView overlay shows loading,
 * error or hidden state, and PageStepListener moves position through showPosition.
 */
package com.galbevel.lib_alphabet

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.opengl.GLES10
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.galbevel.lib_net.entity.knowledge.EnKnowledgeBean
import com.galbevel.lib_res.CustomScrollView
import com.galbevel.lib_res.EmptyView
import com.galbevel.lib_res.widget.CommonTitle

import app.base.BaseActivity
import app.base.PreferenceDelegate
import app.util.FrameCore

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

@Route(path = "/alphabet/KnowledgeDetailActivity")
class KnowledgeDetailActivity : BaseActivity() {
    /**
     * Index of the page being shown, always set by showPosition; PageStepListener reads it to
     * decide whether a previous or next page exists.
     */
    var position = 0
    private var emptyView: EmptyView? = null
    /**
     * Page order matters: each index here is paired with one timestamp field in showPosition's
     * chain (0 with aboutTime, through 11 with conTime).
     */
    val knowledgeList = ArrayList<EnKnowledgeBean>()

    /**
     * Stored time in milliseconds of the last forced refresh for each page; the default 0 makes a
     * page's first view count as stale.
     */
    private var aboutTime by PreferenceDelegate("aboutTime", 0L)
    private var syllTime by PreferenceDelegate("syllTime", 0L)
    private var partTime by PreferenceDelegate("partTime", 0L)
    private var nounTime by PreferenceDelegate("nounTime", 0L)
    private var verbTime by PreferenceDelegate("verbTime", 0L)
    private var adjTime by PreferenceDelegate("adjTime", 0L)
    private var numTime by PreferenceDelegate("numTime", 0L)
    private var proTime by PreferenceDelegate("proTime", 0L)
    private var advTime by PreferenceDelegate("advTime", 0L)
    private var preTime by PreferenceDelegate("preTime", 0L)
    private var artTime by PreferenceDelegate("artTime", 0L)
    private var conTime by PreferenceDelegate("conTime", 0L)

    override fun getLayoutId() = R.layout.activity_knowledge_detail

    /**
     * Each page needs its entry here before showPosition indexes the list, so the list is filled
     * first.
     */
    override fun initData() {
        knowledgeList.add(EnKnowledgeBean("关于音标", "http://static.example/phonetic/pdf/about_phonetic.jpg"))
        knowledgeList.add(EnKnowledgeBean("音节", "http://static.example/phonetic/pdf/syllable.jpg"))
        knowledgeList.add(EnKnowledgeBean("词类表", "http://static.example/phonetic/pdf/part_of_speech.jpg"))
        knowledgeList.add(EnKnowledgeBean("名词", "http://static.example/phonetic/pdf/noun.jpg"))
        knowledgeList.add(EnKnowledgeBean("动词", "http://static.example/phonetic/pdf/verb.jpg"))
        knowledgeList.add(EnKnowledgeBean("形容词", "http://static.example/phonetic/pdf/adjective.jpg"))
        knowledgeList.add(EnKnowledgeBean("数词", "http://static.example/phonetic/pdf/numeral.jpg"))
        knowledgeList.add(EnKnowledgeBean("代词", "http://static.example/phonetic/pdf/pronoun.jpg"))
        knowledgeList.add(EnKnowledgeBean("副词", "http://static.example/phonetic/pdf/adverb.jpg"))
        knowledgeList.add(EnKnowledgeBean("介词", "http://static.example/phonetic/pdf/preposition.jpg"))
        knowledgeList.add(EnKnowledgeBean("冠词", "http://static.example/phonetic/pdf/article.jpg"))
        knowledgeList.add(EnKnowledgeBean("连词", "http://static.example/phonetic/pdf/conjunction.jpg"))

        // With no "position" extra the first page is opened; a value outside 0..11 makes
        // knowledgeList[position] throw.
        position = intent.getIntExtra("position", 0)
        showPosition(position)
    }

    override fun initViews() {
        findViewById<CommonTitle>(R.id.akd_title).setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onShareClick() {

            }

            override fun onBackClick() {
                onBackPressed()
            }

        })

        // Step 0 means previous page and step 1 means next page; see PageStepListener.
        findViewById<TextView>(R.id.akd_tv_last).setOnClickListener(
            PageStepListener(
                0,
                this
            )
        )

        findViewById<TextView>(R.id.akd_tv_next).setOnClickListener(
            PageStepListener(
                1,
                this
            )
        )

        // Starts in the loading state as an overlay on the content root; every later use goes
        // through ?. so calls made while it is unset do nothing.
        emptyView = EmptyView(this).apply {
            setState(EmptyView.STATE_LOADING)
        }
        emptyView?.attachTo(findViewById(android.R.id.content))
        // Tapping the error view retries the current page with the same cache decision process.
        emptyView?.setEmptyViewClickListener(object : EmptyView.OnEmptyViewClickListener {
            override fun onEmptyViewClick(view: View?) {
                showPosition(position)
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.right_out)
    }

    /**
     * Also called by PageStepListener and the retry click, so it resets the overlay to loading
     * before each load.
     */
    fun showPosition(position: Int) {
        emptyView?.setState(EmptyView.STATE_LOADING)
        this.position = position
        //如果超过30天就更新，否则使用缓存，本地没有就去下载
        val cache = if (position == 0 && System.currentTimeMillis() - aboutTime > 30 * 24 * 60 * 60 * 1000L) {
            aboutTime = System.currentTimeMillis()
            true
        } else if (position == 1 && System.currentTimeMillis() - syllTime > 30 * 24 * 60 * 60 * 1000L) {
            syllTime = System.currentTimeMillis()
            true
        } else if (position == 2 && System.currentTimeMillis() - partTime > 30 * 24 * 60 * 60 * 1000L) {
            partTime = System.currentTimeMillis()
            true
        } else if (position == 3 && System.currentTimeMillis() - nounTime > 30 * 24 * 60 * 60 * 1000L) {
            nounTime = System.currentTimeMillis()
            true
        } else if (position == 4 && System.currentTimeMillis() - verbTime > 30 * 24 * 60 * 60 * 1000L) {
            verbTime = System.currentTimeMillis()
            true
        } else if (position == 5 && System.currentTimeMillis() - adjTime > 30 * 24 * 60 * 60 * 1000L) {
            adjTime = System.currentTimeMillis()
            true
        } else if (position == 6 && System.currentTimeMillis() - numTime > 30 * 24 * 60 * 60 * 1000L) {
            numTime = System.currentTimeMillis()
            true
        } else if (position == 7 && System.currentTimeMillis() - proTime > 30 * 24 * 60 * 60 * 1000L) {
            proTime = System.currentTimeMillis()
            true
        } else if (position == 8 && System.currentTimeMillis() - advTime > 30 * 24 * 60 * 60 * 1000L) {
            advTime = System.currentTimeMillis()
            true
        } else if (position == 9 && System.currentTimeMillis() - preTime > 30 * 24 * 60 * 60 * 1000L) {
            preTime = System.currentTimeMillis()
            true
        } else if (position == 10 && System.currentTimeMillis() - artTime > 30 * 24 * 60 * 60 * 1000L) {
            artTime = System.currentTimeMillis()
            true
        } else if (position == 11 && System.currentTimeMillis() - conTime > 30 * 24 * 60 * 60 * 1000L) {
            conTime = System.currentTimeMillis()
            true
        } else {
            false
        }
        // When cache is true, the memory cache is bypassed and DiskCacheStrategy.ALL is used;
        // otherwise memory is allowed and only the source data is kept on disk.
        Glide.with(this).asBitmap()
            .load(knowledgeList[position].url)
            .skipMemoryCache(cache)
            .dontAnimate()
            .diskCacheStrategy(if (cache) DiskCacheStrategy.ALL else DiskCacheStrategy.DATA)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val realHeight = resource.height
                    val wm = FrameCore.context
                        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    var width: Int
                    try {
                        // getRealMetrics is reached by reflection, and the width includes system
                        // bars; if the lookup or call throws, the app's own display width is used
                        // instead.
                        val displayClass = Class.forName("android.view.Display")
                        val method = displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
                        val displayMetrics = DisplayMetrics()
                        method.invoke(wm.defaultDisplay, displayMetrics)
                        width = displayMetrics.widthPixels
                    } catch (e: Exception) {
                        e.printStackTrace()
                        width = FrameCore.context.resources.displayMetrics.widthPixels
                    }
                    val realWidth = resource.width
                    // Integer math keeps the aspect ratio at screen width: a 750x3000 image on a
                    // 1080-wide screen gives 3000*1080/750 = 4320.
                    val scaledHeight = realHeight * width / realWidth
                    //二、判断bitmap的大小
                    findViewById<ImageView>(R.id.akd_iv_content).layoutParams.height =
                        scaledHeight
                    // The largest texture side is needed because a taller bitmap is rebuilt to
                    // that height in the branch below.
                    val maxTextureSize = if (Build.VERSION.SDK_INT >= 21) {
                        // Querying GL_MAX_TEXTURE_SIZE needs a current GL context, so a throwaway
                        // 64x64 pbuffer surface and context are made current just for the query.
                        val egl = EGLContext.getEGL() as EGL10
                        val dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
                        val vers = IntArray(2)
                        egl.eglInitialize(dpy, vers)
                        val configAttr = intArrayOf(
                            EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                            EGL10.EGL_LEVEL, 0,
                            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                            EGL10.EGL_NONE
                        )
                        val configs = arrayOfNulls<EGLConfig>(1)
                        val numConfig = IntArray(1)
                        egl.eglChooseConfig(
                            dpy,
                            configAttr,
                            configs,
                            1,
                            numConfig
                        )
                        val config = configs[0]
                        val surfAttr = intArrayOf(
                            EGL10.EGL_WIDTH, 64,
                            EGL10.EGL_HEIGHT, 64,
                            EGL10.EGL_NONE
                        )
                        val surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr)
                        // The context attribute list requests client version 1, which fits the
                        // GLES10 query below.
                        val EGL_CONTEXT_CLIENT_VERSION = 0x3098
                        val ctxAttrib = intArrayOf(
                            EGL_CONTEXT_CLIENT_VERSION, 1,
                            EGL10.EGL_NONE
                        )
                        val ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib)
                        egl.eglMakeCurrent(dpy, surf, surf, ctx)
                        val maxSize = IntArray(1)
                        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)
                        // Unbinds before destroying the surface and context, then terminates the
                        // display so nothing from the probe is left current.
                        egl.eglMakeCurrent(
                            dpy, EGL10.EGL_NO_SURFACE,
                            EGL10.EGL_NO_SURFACE,
                            EGL10.EGL_NO_CONTEXT
                        )
                        egl.eglDestroySurface(dpy, surf)
                        egl.eglDestroyContext(dpy, ctx)
                        egl.eglTerminate(dpy)
                        maxSize[0]
                    } else {
                        // Without the probe this reads from whatever context is current on the
                        // thread; a 0 result is handled on the next line.
                        val maxSize = IntArray(1)
                        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)
                        maxSize[0]
                    }
                    // 0 means the query gave nothing usable, so 4096 is assumed.
                    val textureLimit = if (maxTextureSize == 0) 4096 else maxTextureSize
                    // With the 750x3000 example, 4320 >= 4096, so w = 750*4096/3000 = 1024 and
                    // fitBitmap scales the image to 1024x4096 with no cropping or padding.
                    if (textureLimit > 0 && scaledHeight >= textureLimit) {
                        val w = realWidth * textureLimit / realHeight
                        findViewById<ImageView>(R.id.akd_iv_content).setImageBitmap(
                            fitBitmap(
                                resource,
                                w,
                                textureLimit
                            )!!
                        )
                    } else {
                        // Below the texture limit, only images wider than the screen are rebuilt;
                        // narrower or equal ones are shown unchanged and stretched by the
                        // ImageView.
                        val imageWidth = resource.getWidth()
                        val wm =
                            FrameCore.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        var width: Int
                        try {
                            val displayClass = Class.forName("android.view.Display")
                            val method = displayClass.getMethod(
                                "getRealMetrics",
                                DisplayMetrics::class.java
                            )
                            val displayMetrics = DisplayMetrics()
                            method.invoke(
                                wm.defaultDisplay,
                                displayMetrics
                            )
                            width = displayMetrics.widthPixels
                        } catch (e: Exception) {
                            e.printStackTrace()
                            width =
                                FrameCore.context.resources.displayMetrics.widthPixels
                        }
                        // For example, 1440x2000 on a 1080 screen gives a layout height of 1500;
                        // fitBitmap scales it by 0.75 to exactly 1080x1500.
                        if (imageWidth > width) {
                            findViewById<ImageView>(R.id.akd_iv_content).setImageBitmap(
                                fitBitmap(
                                    resource,
                                    width,
                                    findViewById<ImageView>(
                                        R.id.akd_iv_content
                                    ).layoutParams.height
                                )!!
                            )
                        } else {
                            findViewById<ImageView>(R.id.akd_iv_content).setImageBitmap(
                                resource
                            )
                        }
                    }
                    // Only a delivered bitmap hides the overlay; a failed load leaves the
                    // network-error state, which the retry click uses.
                    emptyView?.setState(EmptyView.STATE_HIDE)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    emptyView?.setState(EmptyView.STATE_NETWORK_ERROR)
                }
            })
        // Title and button colors update right away and do not wait for the image.
        findViewById<CommonTitle>(R.id.akd_title).setTitleText(knowledgeList[position].title)
        // At the first or last page, that step button is greyed; PageStepListener also checks the
        // same bounds.
        if (position == 0) {
            findViewById<TextView>(R.id.akd_tv_last).setTextColor(resources.getColor(R.color.public_contentBlackColor3))
        } else {
            findViewById<TextView>(R.id.akd_tv_last).setTextColor(resources.getColor(R.color.public_mainColor))
        }
        if (position == knowledgeList.size - 1) {
            findViewById<TextView>(R.id.akd_tv_next).setTextColor(resources.getColor(R.color.public_contentBlackColor3))
        } else {
            findViewById<TextView>(R.id.akd_tv_next).setTextColor(resources.getColor(R.color.public_mainColor))
        }
        // Each new page starts scrolled to the top.
        findViewById<CustomScrollView>(R.id.akd_sv).scrollTo(0, 0)

    }

    /**
     * Fits src into width x height in two passes: first a proportional scale so the height
     * matches, then a center crop if it is too wide or centered padding if it is too narrow. The
     * result is never null in this code. Example of padding: a 1000-wide scaled image on a 1080
     * target is drawn from x = 40 to 1040.
     */
    private fun fitBitmap(src: Bitmap, width: Int, height: Int): Bitmap? {
        var bitmap = src
        var dst: Bitmap? = null
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val srcRect = Rect()

        //0原高=新高，1原宽=新宽
        if (bitmap.height != height) {
            // The width is scaled by the same factor, so the aspect ratio holds; if rounding gives
            // the same size, the copy is skipped.
            val scale = height.toFloat() / bitmap.height
            val w = Math.round(bitmap.width * scale)
            val h = Math.round(bitmap.height * scale)
            if (w != bitmap.width || h != bitmap.height) {
                // A bitmap with no config gets RGB_565.
                val result = Bitmap.createBitmap(w, h, bitmap.config ?: Bitmap.Config.RGB_565)
                val canvas = Canvas(result)
                canvas.scale(scale, scale)
                val scalePaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
                canvas.drawBitmap(bitmap, 0f, 0f, scalePaint)
                bitmap = result
            }
        }

        // The crop keeps the middle width columns: a 1200-wide image on a 1080 target uses source
        // x from 60 to 1140.
        if (bitmap.getWidth() > width) {
            srcRect.left = (bitmap.getWidth() - width) / 2
            srcRect.right = srcRect.left + width
            srcRect.top = 0
            srcRect.bottom = bitmap.getHeight()
            val dstRect = RectF()
            dstRect.top = 0f
            dstRect.left = 0f
            dstRect.bottom = height.toFloat()
            dstRect.right = width.toFloat()
            dst = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(dst)
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
            bitmap = dst
        } else if (bitmap.getWidth() != width) {
            // Narrower than the target: center it on a background filled with the color at (5, 5)
            val pixel = bitmap.getPixel(5, 5)
            // The sampled pixel is reduced to its RGB channels with alpha forced opaque, and
            // getPixel(5, 5) requires the scaled bitmap to be at least 6x6.
            val r = (pixel and 0xff0000).shr(16)
            val g = (pixel and 0xff00).shr(8)
            val b = pixel and 0xff
            val color = Color.rgb(r, g, b)
            srcRect.top = 0
            srcRect.left = 0
            srcRect.right = bitmap.getWidth()
            srcRect.bottom = bitmap.getHeight()
            val dstRect = RectF()
            dstRect.left = ((width - bitmap.getWidth()) / 2).toFloat()
            dstRect.top = 0f
            dstRect.bottom = height.toFloat()
            dstRect.right = (width - (width - bitmap.getWidth()) / 2).toFloat()
            dst = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(dst)
            // The background is filled before the image is drawn, so the side bands keep the
            // sampled color.
            canvas.drawColor(color)
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
            bitmap = dst
        }
        return bitmap
    }
}
