/*
 * Shows a numeric countdown in a text view, one number per second, and reports every tick and the
 * end to a listener. configure stores the start number, final text and listener, and styles the
 * text. startCountdown then posts a runnable that reposts itself every COUNTDOWN_DELAY ms until
 * the count drops below zero. Each shown value is animated to grow and fade during its second.
 * stopCountdown, which also runs on detach, removes the pending post but does not reset the count
 * or call the listener.
 */
package com.cylelix.lom.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.cylelix.lom.utils.configuration.StyleManager

class CountdownView : AppCompatTextView {
    private var startNumber: Int = 0
    private var currentNumber: Int = 0
    private var listener: CountdownListener? = null

    private var goText: String = ""


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Removing the pending post here stops the runnable from rescheduling itself and updating a
     * view that is no longer on screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        stopCountdown()
    }

    @JvmOverloads
    fun configure(styleManager: StyleManager, configurationKey: String, configurationSizeKey: String? = null, startNumber: Int, goText: String, listener: CountdownListener?) {
        this.listener = listener
        this.startNumber = startNumber
        this.goText = goText

        // A null or empty size key falls back to the two-argument styling call.
        if (TextUtils.isEmpty(configurationSizeKey)) {
            styleManager.configureTextView(this, configurationKey)
        }
        else
            styleManager.configureTextView(this, configurationKey, configurationSizeKey)
    }

    fun startCountdown() {
        currentNumber = startNumber
        post(updateTimerRunnable)
    }

    fun stopCountdown() {
        removeCallbacks(updateTimerRunnable)
    }

    private val updateTimerRunnable = object:Runnable {
        override fun run() {
            // Example with startNumber 3: the runs show 3, 2 and 1, then goText at 0 with
            // onCountdownTick(0). At -1 the label is set to goText again and onCountdownOver
            // fires, about four seconds after start.
            val countDownText = if (currentNumber > 0) currentNumber.toString() else goText
            prepareCountDownLabelWithCaption(countDownText)
            if (currentNumber >= 0) {
                listener?.onCountdownTick(currentNumber)
                currentNumber--
                // Schedule the next tick
                postDelayed(this, COUNTDOWN_DELAY)
            }
            else {
                listener?.onCountdownOver()
            }
        }
    }

    private fun prepareCountDownLabelWithCaption(caption: String) {
        text = caption
        // The first call asks for normal scale and full opacity at once. The second asks for
        // double scale and zero opacity across one tick.
        animate().scaleX(START_SCALE).scaleY(START_SCALE).alpha(START_ALPHA).setDuration(0L).start()
        animate().scaleX(END_SCALE).scaleY(END_SCALE).alpha(END_ALPHA).setDuration(COUNTDOWN_DELAY).start()
    }

    interface CountdownListener {
        fun onCountdownTick(value: Int)
        fun onCountdownOver()
    }

    companion object {
        const val START_SCALE = 1f
        const val END_SCALE = 2f
        const val START_ALPHA = 1f
        const val END_ALPHA = 0f
        val COUNTDOWN_DELAY = 1000L
    }

}
