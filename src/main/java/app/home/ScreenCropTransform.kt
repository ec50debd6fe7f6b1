/*
 * A Glide transformation that crops a loaded bitmap toward the screen's shape and scales it to
 * four fifths of the real screen size, drawing into a new RGB_565 bitmap. The screen width and
 * height are each read through a reflective getRealMetrics call that falls back to the resource
 * display metrics. The screen height then chooses between two crop rules.
 */
package app.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.DisplayMetrics
import android.view.WindowManager
import app.util.DimensionUtils
import app.util.FrameCore
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class ScreenCropTransform : BitmapTransformation() {

    /**
     * outWidth and outHeight are not used; the output size depends only on the screen, so a 1080 x
     * 2400 screen gives an 864 x 1920 bitmap.
     */
    public override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Filtering smooths the scaled drawing, and dithering reduces banding when drawing into
        // the 16-bit RGB_565 target.
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val wm = FrameCore.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val dm = DisplayMetrics()
        var rawWidth: Int
        // 通过反射获取屏幕真实尺寸
        try {
            val c = Class.forName("android.view.Display")
            @SuppressLint("DiscouragedPrivateApi") val method = c.getMethod(
                "getRealMetrics",
                DisplayMetrics::class.java
            )
            method.invoke(display, dm)
            rawWidth = dm.widthPixels
        } catch (e: Exception) {
            e.printStackTrace()
            val displayMetrics = FrameCore.context.resources.displayMetrics
            rawWidth = displayMetrics.widthPixels
        }
        val wm1 = FrameCore.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display1 = wm1.defaultDisplay
        val dm1 = DisplayMetrics()
        // The height is read the same way as the width, with its own fallback to the resource
        // display metrics.
        var rawHeight: Int
        try {
            val c = Class.forName("android.view.Display")
            @SuppressLint("DiscouragedPrivateApi") val method = c.getMethod(
                "getRealMetrics",
                DisplayMetrics::class.java
            )
            method.invoke(display1, dm1)
            rawHeight = dm1.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
            val displayMetrics = FrameCore.context.resources.displayMetrics
            rawHeight = displayMetrics.heightPixels
        }
        var result: Bitmap
        // 屏幕较高时按屏幕宽高比裁剪，否则按屏幕尺寸居中截取；结果缩放为屏幕的4/5
        if (rawHeight >= DimensionUtils.dpToPx(FrameCore.context, 720f)) {
            // Trims equal strips from both sides so the kept part has the screen's aspect ratio at
            // full image height; for a 1200 x 1600 image on a 1080 x 2400 screen, 1080 * 1600 /
            // 2400 = 720, so fromWidth = (1200 − 720) / 2 = 240 and columns 240 to 960 are kept.
            var fromWidth =
                (toTransform.width - rawWidth * 1.0f * toTransform.height / rawHeight).toInt() / 2
            // An image narrower than the screen's ratio gives a negative offset; clamping keeps
            // the whole width, and the content is then stretched to the target size.
            if (fromWidth < 0) {
                fromWidth = 0
            }
            val fromRect = Rect()
            fromRect.left = fromWidth
            fromRect.top = 0
            fromRect.right = toTransform.width - fromWidth
            fromRect.bottom = toTransform.height
            val toRect = RectF()
            toRect.left = 0F
            toRect.top = 0F
            toRect.right = (rawWidth * 4 / 5).toFloat()
            toRect.bottom = (rawHeight * 4 / 5).toFloat()
            result = Bitmap.createBitmap(
                rawWidth * 4 / 5,
                rawHeight * 4 / 5,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(result)
            canvas.drawBitmap(toTransform, fromRect, toRect, paint)
        } else {
            // On shorter screens a screen-sized window is taken from the top centre of the image
            // without first matching the ratio; for a 1200-wide image on a 720-wide screen the
            // window starts at column 240.
            var fromWidth = (toTransform.width - rawWidth) / 2
            if (fromWidth < 0) {
                fromWidth = 0
            }
            val fromRect = Rect()
            fromRect.left = fromWidth
            fromRect.top = 0
            fromRect.right = fromWidth + rawWidth
            fromRect.bottom = rawHeight
            val toRect = RectF()
            toRect.left = 0F
            toRect.top = 0F
            toRect.right = (rawWidth * 4 / 5).toFloat()
            toRect.bottom = (rawHeight * 4 / 5).toFloat()
            result = Bitmap.createBitmap(
                rawWidth * 4 / 5,
                rawHeight * 4 / 5,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(result)
            canvas.drawBitmap(toTransform, fromRect, toRect, paint)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}
}
