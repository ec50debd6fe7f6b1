/*
 * Gives a view an outline shaped as a rounded rectangle, anchored at the top-left and using the
 * stored corner radius.
 */
package app.practice.ui;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角矩形轮廓；宽高未给出时取视图的大小。
 */
public class RoundRectOutlineProvider extends ViewOutlineProvider {
    public float radius;
    public int width;
    public int height;

    /**
     * The fields are public and are read on every getOutline call, so a change takes effect the
     * next time the outline is requested.
     */
    public RoundRectOutlineProvider(float radius, int width, int height) {
        this.radius = radius;
        this.width = width;
        this.height = height;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect radiusRect;
        // Both sizes must be positive to be used. Otherwise the view's own size is taken.
        if (width > 0 && height > 0) {
            radiusRect = new Rect(0, 0, width, height);
        } else {
            radiusRect = new Rect(0, 0, view.getWidth(), view.getHeight());
        }
        // Example: width 100 with height 0 falls back to the view's full size, because both values
        // must be above zero.
        outline.setRoundRect(radiusRect, radius);
    }
}
