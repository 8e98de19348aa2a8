/*
 * Scales dp by the display density: 4 dp at density 2.0 gives 8 px.
 */
package com.brasaza.util

import android.content.Context

object ScreenUtil {
    fun dpToPx(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }
}
