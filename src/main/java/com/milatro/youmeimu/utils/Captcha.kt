package com.milatro.youmeimu.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.util.Random

/**
 * Draws the captcha text the server sent into a bitmap, each character tilted and coloured on its
 * own, under noise lines and dots, so the login screen can show it in ivCode.
 */
class Captcha private constructor() {

    private val random = Random()

    fun create(code: String): Bitmap {
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = FONT_SIZE
        // Characters sit in equal slots across the width, each with a small random shift.
        val slot = WIDTH.toFloat() / (code.length + 1)
        code.forEachIndexed { i, c ->
            paint.color = randomColor()
            paint.isFakeBoldText = random.nextBoolean()
            // Skew between -0.5 and 0.5 in steps of 0.1.
            paint.textSkewX = (random.nextInt(11) - 5) / 10f
            // With 4 characters the slot is 40, so the first starts between 20 and 29 px and the
            // last between 140 and 149.
            val x = slot * (i + 0.5f) + random.nextInt(10)
            // Baseline near the middle: 35 + 14.67 + (-5 to 5), about 44.7 to 54.7 px.
            val y = HEIGHT / 2f + FONT_SIZE / 3 + random.nextInt(11) - 5
            canvas.drawText(c.toString(), x, y, paint)
        }
        // Lines and dots are drawn after the text, so they cross it.
        paint.strokeWidth = 2f
        repeat(LINE_COUNT) {
            paint.color = randomColor()
            canvas.drawLine(random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(),
                    random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(), paint)
        }
        repeat(DOT_COUNT) {
            paint.color = randomColor()
            canvas.drawCircle(random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(), 1.5f, paint)
        }
        return bitmap
    }

    // Dark enough to read on white.
    private fun randomColor() = Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160))

    companion object {
        private const val WIDTH = 200
        private const val HEIGHT = 70
        private const val FONT_SIZE = 44f
        private const val LINE_COUNT = 4
        private const val DOT_COUNT = 60

        // The constructor is private; getInstance always returns this one instance.
        private val captcha = Captcha()

        @JvmStatic
        fun getInstance() = captcha
    }
}
