/*
 * Colors an activity's status bar. The color is first darkened by calculateStatusColor, then
 * applied in a way chosen by API level, with nothing done below API 19.
 */
package com.brasaza.util.statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

object StatusBarUtil {
    /**
     * Tints the status bar with color, darkened by statusBarAlpha (0 keeps the color, 255 gives
     * black): the window's status bar color from API 21, a StatusBarView under the translucent
     * status bar on API 19-20.
     */
    fun setColor(activity: Activity, color: Int, statusBarAlpha: Int) {
        val window = activity.window
        val statusColor = calculateStatusColor(color, statusBarAlpha)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The window's status bar color shows only when the translucent status flag is cleared
            // and system bar backgrounds are drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = statusColor
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView as ViewGroup
            // If the decor view's last child is a StatusBarView from an earlier call, it is
            // reused, so repeated calls recolor one view instead of stacking new ones.
            var statusBarView = decorView.getChildAt(decorView.childCount - 1)
            if (statusBarView !is StatusBarView) {
                val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
                // If the platform dimen is not found, the height falls back to 0, which leaves the
                // added view with no height.
                val height = if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
                statusBarView = StatusBarView(activity)
                statusBarView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                decorView.addView(statusBarView)
            }
            statusBarView.setBackgroundColor(statusColor)
            // Keeps the content below the bar.
            val content = activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup
            content?.fitsSystemWindows = true
            content?.clipToPadding = true
        }
    }

    private fun calculateStatusColor(color: Int, alpha: Int): Int {
        // Zero skips the math and returns color unchanged, its own alpha included.
        if (alpha == 0) {
            return color
        }
        // For example, alpha 51 gives a = 0.8, so red 200 becomes 160.5 and is truncated to 160;
        // the + 0.5 rounds to the nearest value. Color.rgb makes the result fully opaque.
        val a = 1 - alpha / 255f
        return Color.rgb((Color.red(color) * a + 0.5).toInt(), (Color.green(color) * a + 0.5).toInt(),
                (Color.blue(color) * a + 0.5).toInt())
    }
}
