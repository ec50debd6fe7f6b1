/*
 * Moves a menu panel by a finger on its handle and, on release, tells the activity to expand or
 * collapse it; the second mode only swallows touches while the menu is collapsed. ACTION_DOWN
 * stores the start position, start time and finger offset on the activity, and later MOVE and UP
 * events read them, so each gesture must begin with DOWN.
 */
package com.galbevel.lib_home

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.galbevel.lib_home.R.dimen as DimenIds
import app.home.DrawableIds
import com.galbevel.lib_home.R.id as ResourceIds
import app.util.DimensionUtils
import kotlin.math.abs

// type 0 drags the menu by its handle; type 1 consumes touches while the menu is not expanded
class DragTouchListener(private val type: Int, private val activity: HomeActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean{
        when (type){
            0 -> {
                val eventRawY = event?.rawY
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    activity.dragStartRawY = eventRawY!!
                    activity.dragStartTime = System.currentTimeMillis()
                    val dragLocation = intArrayOf(0, 0)
                    activity.findViewById<ImageView>(ResourceIds.mm_iv_drag).getLocationOnScreen(dragLocation)
                    // The offset is the finger's distance below the handle's top on screen, so the
                    // panel keeps the same point under the finger; rawY 900 with the handle top at
                    // 880 gives 20.
                    activity.dragOffset = event!!.rawY - dragLocation[1]
                } else if (event?.action == MotionEvent.ACTION_MOVE) {
                    // Moves whose finger position falls outside expandedY..collapsedY leave the
                    // panel where it is but are still consumed.
                    if (!(eventRawY!! >= activity.expandedY && eventRawY <= activity.collapsedY)) {
                        return@onTouch true
                    }
                    // The panel top never goes above expandedY; no lower clamp is needed because
                    // the check above keeps rawY at or below collapsedY.
                    if (eventRawY - activity.dragOffset < activity.expandedY) {
                        activity.findViewById<LinearLayout>(ResourceIds.mm_root).setY(activity.expandedY)
                    } else {
                        activity.findViewById<LinearLayout>(ResourceIds.mm_root).setY(eventRawY - activity.dragOffset)
                    }
                    activity.findViewById<ImageView>(ResourceIds.mm_iv_drag).setImageResource(DrawableIds.ic_icon_bar_drag)
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    // A tap is under 1000 ms and under 5 dp of travel; it expands when released at
                    // or below the threshold and collapses above it.
                    if (System.currentTimeMillis() - activity.dragStartTime < 1000 &&
                            abs(activity.dragStartRawY - event!!.rawY) < DimensionUtils.dpToPx(activity, 5f)) {
                        val expandThreshold = activity.collapsedY - activity.resources.getDimension(DimenIds.menu_drag_limit)
                        if (eventRawY!! >= expandThreshold) {
                            activity.expandMenu()
                        } else {
                            activity.collapseMenu()
                        }
                    } else {
                        val expandThreshold = activity.collapsedY - activity.resources.getDimension(DimenIds.menu_drag_limit)
                        // Unlike a tap, a drag released with rawY up to the threshold expands, also
                        // when the finger lifts above expandedY.
                        if (eventRawY!! <= expandThreshold) {
                            Log.e("MenuTest", "touch2")
                            activity.expandMenu()
                        } else {
                            activity.collapseMenu()
                        }
                    }
                }
                // Every event in this mode is consumed.
                return true
            }

            1 -> {
                // Touches are consumed only while the menu is not expanded.
                return activity.menuExpanded.not()
            }

            else -> throw NullPointerException()
        }
    }
}
