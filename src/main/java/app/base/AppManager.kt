/*
 * Holds a shared activity stack, created lazily along with the singleton in getInstance, and looks
 * up either the top activity or the first activity of a given class.
 */
package app.base

import androidx.appcompat.app.AppCompatActivity
import java.util.Stack

class AppManager private constructor() {
    fun getTopActivity(): AppCompatActivity? {

        // An empty stack makes lastElement throw; the exception is logged and null is returned, so
        // callers must handle null.
        val activity: AppCompatActivity? = try {
            activityStack!!.lastElement()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return activity
    }

    companion object {

        private var instance: AppManager? = null
        @JvmField
        var activityStack: Stack<AppCompatActivity>? = null

        // 单例模式
        @JvmStatic
        fun getInstance(): AppManager {
            if (instance == null)
                instance = AppManager()
            if (activityStack == null)
                activityStack = Stack()
            return instance!!
        }

        fun getActivity(cls: Class<*>): AppCompatActivity? {
            if (activityStack != null) {
                for (activity in activityStack!!) {
                    // Only an exact class match counts, and iteration runs from the bottom of the
                    // stack, so the oldest match wins.
                    if (activity.javaClass == cls) {
                        return activity
                    }
                }
            }
            return null
        }
    }

}
