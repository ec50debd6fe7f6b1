/*
 * Converts density-independent pixels to whole screen pixels.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

/**
 * 尺寸转换工具
 */
public final class DimensionUtils {
    /**
     * Adds 0.5 before truncating to round: 3dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
     */
    public static final int dpToPx(Context context, float dp) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        float density = resources.getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }
}
