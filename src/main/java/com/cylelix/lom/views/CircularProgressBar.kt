/*
 * Draws a square progress ring made of a full-circle track arc and a progress arc, which begins at
 * mStartAngle and spans mSweepAngle, with an optional percentage derived from that sweep in the
 * center. setProgress animates mSweepAngle toward its target, and every frame invalidates, so
 * onDraw rebuilds the oval from the current size and redraws. Indeterminate mode first shifts the
 * start angle while shrinking the sweep, then spins the start angle indefinitely. Both animators
 * are held in fields so a mode change or a detach can cancel them. Color, width and cap setters
 * rebuild the paints before invalidating.
 */
package com.cylelix.lom.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

class CircularProgressBar : View {

    private lateinit var mOuterOval: RectF

    private lateinit var mProgressPaint: Paint
    private lateinit var mTrackPaint: Paint

    private var mViewWidth: Int = 0
    private var mViewHeight: Int = 0

    private var mDiameter: Int = 0
    private var mPad: Float = 0.toFloat()

    private var mSweepAngle = 0f
    /**
     * -90 degrees puts the start of the arc at the top, since Canvas.drawArc measures 0 at the
     * three o'clock position.
     */
    private var mStartAngle = -90f
    private val mMaxSweepAngle = 360f

    /* user options */
    private var mStrokeWidth = 20
    private var mAnimationDuration = 400
    private val mMaxProgress = 100
    private var indeterminate = false
    private var mStartAnimator: ValueAnimator? = null
    private var mRotationAnimator: ValueAnimator? = null

    private var mDrawText = true
    private var mRoundedCorners = true

    private var mProgressColor = Color.BLACK
    private var mTrackColor = Color.BLACK
    private var mTextColor = Color.BLACK


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        updateProgressPaint()
        updateTrackPaint()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        initMeasurements()
        drawTrack(canvas)
        drawOutlineArc(canvas)

        if (mDrawText) drawText(canvas)
    }

    /**
     * Forces a square using the smaller spec size; 300 by 200 measures 200 by 200. The spec modes
     * are not consulted.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var viewWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        var viewHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        if (viewWidth > viewHeight) viewWidth = viewHeight
        this.setMeasuredDimension(viewWidth, viewWidth)
    }

    override fun onDetachedFromWindow() {
        cancelIndeterminateAnimators()
        super.onDetachedFromWindow()
    }

    private fun cancelIndeterminateAnimators() {
        // mStartAnimator is cleared before cancel because cancelling fires onAnimationEnd, whose
        // identity check then fails and so does not start the rotation.
        val startAnimator = mStartAnimator
        mStartAnimator = null
        startAnimator?.cancel()
        mRotationAnimator?.cancel()
        mRotationAnimator = null
    }

    private fun initMeasurements() {
        mViewWidth = width
        mViewHeight = height

        mDiameter = Math.min(mViewWidth, mViewHeight)

        // Insets the oval by half the stroke so the stroke stays inside the view: a stroke of 20
        // on a 200 px view gives an oval from 10 to 190.
        mPad = mStrokeWidth / 2.0f

        mOuterOval = RectF(mPad, mPad, mDiameter - mPad, mDiameter - mPad)

        indeterminate = false
    }

    private fun drawTrack(canvas: Canvas) {
        canvas.drawArc(mOuterOval, 0f, 360f, false, mTrackPaint)
    }

    private fun drawOutlineArc(canvas: Canvas) {
        canvas.drawArc(mOuterOval, mStartAngle, mSweepAngle, false, mProgressPaint)
    }

    private fun drawText(canvas: Canvas) {
        // Text size is a fifth of the smaller side, for example 40 px on a 200 px view.
        mProgressPaint.textSize = mViewWidth.coerceAtMost(mViewHeight) / 5f
        mProgressPaint.textAlign = Paint.Align.CENTER

        // The progress paint is borrowed for the text, so its width and color are changed here and
        // restored below; otherwise the next arc would draw at width 0 in the text color.
        mProgressPaint.strokeWidth = 0f
        mProgressPaint.color = mTextColor
        val xPos = canvas.width / 2

        // Shifts the baseline by half of ascent plus descent (ascent is negative), so the glyphs
        // are vertically centered.
        val yPos = ((canvas.height / 2).toFloat() - (mProgressPaint.descent() + mProgressPaint.ascent()) / 2).toInt()

        canvas.drawText("${calcProgressFromSweepAngle(mSweepAngle)}%", xPos.toFloat(), yPos.toFloat(), mProgressPaint)

        mProgressPaint.strokeWidth = mStrokeWidth.toFloat()
        mProgressPaint.color = mProgressColor
    }

    /**
     * Progress uses a 0 to 100 scale; 25 becomes 360 / 100 * 25 = 90 degrees.
     */
    private fun calcSweepAngleFromProgress(progress: Float): Float {
        return mMaxSweepAngle / mMaxProgress * progress
    }

    private fun calcProgressFromSweepAngle(sweepAngle: Float): Int {
        // Truncates toward zero, so a sweep of 89.9 degrees shows 24%.
        return (sweepAngle * mMaxProgress / mMaxSweepAngle).toInt()
    }

    /**
     * A new Paint is built on each call, so any change to color, width or caps takes effect only
     * after this runs.
     */
    private fun updateProgressPaint() {
        mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mProgressPaint.apply {
            color = mProgressColor
            strokeWidth = mStrokeWidth.toFloat()
            isAntiAlias = true
            strokeCap = if (mRoundedCorners) Paint.Cap.ROUND else Paint.Cap.BUTT
            style = Paint.Style.STROKE
        }
    }

    private fun updateTrackPaint() {
        mTrackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTrackPaint.apply {
            color = mTrackColor
            strokeWidth = mStrokeWidth.toFloat()
            isAntiAlias = true
            strokeCap = if (mRoundedCorners) Paint.Cap.ROUND else Paint.Cap.BUTT
            style = Paint.Style.STROKE
        }
    }

    fun setProgress(progress: Float) {
        // Starts from the current sweep, so a call made mid-animation continues from where the arc
        // is now.
        val progressAnimator = ValueAnimator.ofFloat(mSweepAngle, calcSweepAngleFromProgress(progress))
        progressAnimator.apply {
            interpolator = DecelerateInterpolator()
            duration = mAnimationDuration.toLong()
            addUpdateListener { valueAnimator ->
                mSweepAngle = valueAnimator.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun setProgressColor(color: Int) {
        mProgressColor = color
        updateProgressPaint()
        invalidate()
    }

    fun setTrackColor(color: Int) {
        mTrackColor = color
        updateTrackPaint()
        invalidate()
    }

    fun setProgressWidth(width: Int) {
        mStrokeWidth = width
        updateTrackPaint()
        updateProgressPaint()
        invalidate()
    }

    fun setTextColor(color: Int) {
        // No paint rebuild is needed because drawText sets the text color on every draw.
        mTextColor = color
        invalidate()
    }

    fun showProgressText(show: Boolean) {
        mDrawText = show
        invalidate()
    }

    fun setAnimationDuration(animationDuration: Int) {
        // Affects only progress animations started after this call.
        mAnimationDuration = animationDuration
    }

    fun setIndeterminate(indeterminate: Boolean) {
        this.indeterminate = indeterminate
        // Running indeterminate animators are cancelled first, so repeated calls do not stack;
        // passing false just stops them and leaves the angles as they are.
        cancelIndeterminateAnimators()
        if (!indeterminate) return

        val previousSweepAngle = mSweepAngle
        val previousStartAngle = mStartAngle

        // Over 500 ms the start angle moves 30 degrees forward and the sweep shrinks by 60; from
        // start -90 and sweep 90, the arc ends at start -60 with sweep 30.
        val startAnimator = ValueAnimator.ofFloat(0f, 30f)
        mStartAnimator = startAnimator
        startAnimator.apply {
            duration = 500
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                mStartAngle = previousStartAngle + animation.animatedValue as Float
                mSweepAngle = previousSweepAngle - 2 * (animation.animatedValue as Float)
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Only the animator still held in mStartAnimator may chain into rotation; a
                    // cancelled one has already been cleared.
                    if (mStartAnimator === animation) {
                        mStartAnimator = null
                        startRotationIndeterminate()
                    }
                }
            })
            start()
        }

    }

    /**
     * Turns the start angle a full circle each second from where the first phase left it,
     * repeating until cancelled, while the sweep stays fixed.
     */
    private fun startRotationIndeterminate() {
        val previousStartAngle = mStartAngle
        val rotationAnimator = ValueAnimator.ofFloat(0f, 360f)
        // Cancels any previous rotation so only one animator writes mStartAngle.
        mRotationAnimator?.cancel()
        mRotationAnimator = rotationAnimator

        rotationAnimator.apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                mStartAngle = previousStartAngle + animation.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * ROUND caps extend each end of an arc by half the stroke width; BUTT caps end it exactly at
     * the angle.
     */
    fun useRoundedCorners(roundedCorners: Boolean) {
        mRoundedCorners = roundedCorners
        updateProgressPaint()
        updateTrackPaint()
        invalidate()
    }
}
