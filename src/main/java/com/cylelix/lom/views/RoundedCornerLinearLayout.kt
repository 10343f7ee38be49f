/*
 * A LinearLayout that clips its children to a rounded rectangle and can stroke a border along the
 * same outline. The bounds and clip path are rebuilt on each size change. dispatchDraw clips the
 * canvas, draws the children, optionally draws the border, then restores the canvas. Corner radius
 * and border paint get defaults in init, and their setters call invalidate to redraw.
 */
package com.cylelix.lom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cylelix.lom.utils.Utils

class RoundedCornerLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var cornerRadius = 0f
    /**
     * bounds and clipPath are null until the first updateClip and are always replaced together.
     */
    private var bounds: RectF? = null
    private var clipPath: Path? = null
    private var borderPaint: Paint? = null
    private var showBorder = false

    init {
        setCornerRadius(Companion.DEFAULT_CORNER_RADIUS)
        configureBorder(Companion.DEFAULT_BORDER_WIDTH, Companion.DEFAULT_BORDER_COLOR)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClip(w, h)
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.apply {
            // The save count lets restoreToCount undo the clip, so it does not leak to later
            // drawing on the same canvas.
            val save = canvas.save()
            // Builds the clip on demand when drawing happens before onSizeChanged has set the
            // bounds.
            if (bounds == null) updateClip(width, height)
            clipPath?.let { canvas.clipPath(it) }
            super.dispatchDraw(this)
            if (showBorder && bounds != null && borderPaint != null) {
                // A STROKE paint is centered on the outline, so half of the border width falls
                // outside the view and is clipped. With the 12 dp default, about 6 dp of it stays
                // visible.
                canvas.drawRoundRect(bounds!!, cornerRadius, cornerRadius, borderPaint!!)
            }
            restoreToCount(save)
        }
    }

    private fun updateClip(width: Int, height: Int) {
        bounds = RectF(
            0f,
            0f,
            width.toFloat(),
            height.toFloat()
        )
        clipPath = Path()
        clipPath?.addRoundRect(bounds!!, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    /**
     * The border reads cornerRadius on the next draw. The clip path picks up the new radius only
     * on the next updateClip call.
     */
    fun setCornerRadius(cornerRadiusInDp: Int) {
        cornerRadius = Utils.dpToPixel(context, cornerRadiusInDp).toFloat()
        invalidate()
    }

    fun showBorder(showBorder: Boolean) {
        this.showBorder = showBorder
        invalidate()
    }

    fun configureBorder(strokeWidthInDp: Int, strokeColor: Int) {
        borderPaint = Paint()
        borderPaint?.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = strokeColor
            strokeWidth = Utils.dpToPixel(context, strokeWidthInDp).toFloat()
        }
        invalidate()
    }

    companion object {
        /**
         * Radius and border width are in dp; the setters convert them with Utils.dpToPixel.
         */
        private const val DEFAULT_CORNER_RADIUS = 6
        private const val DEFAULT_BORDER_WIDTH = 12
        private const val DEFAULT_BORDER_COLOR = Color.BLACK
    }
}
