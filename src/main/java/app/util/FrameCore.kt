package app.util

import android.content.Context

/**
 * The application context for Kotlin code, as AppHolder holds it.
 */
object FrameCore {
    val context: Context
        get() = AppHolder.getContext()
}
