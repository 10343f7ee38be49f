/*
 * A scene2d label that counts down from its duration in whole seconds. start arms it, each act
 * call subtracts the frame's delta, and tick rewrites the text and notifies the listener only when
 * the rounded-up second changes. When the time reaches zero the clock stops and reports the end
 * once. reset stops it and restores the full duration without notifying.
 */
package com.cylelix.lom.sequences.sushi.game;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The game's countdown. It tells its listener the remaining time each second, and when the time is over.
 * A duration of 0 means no time limit.
 */
public class Clock extends Label {

    public interface Listener {
        void onTimeTick(float remainingTime, boolean aboutToHaveNoMoreTime);
        void onTimeElapsed(Clock clock);
    }

    // Remaining seconds from which the time is about to be over
    private static final float ABOUT_TO_END_DURATION = 10f;

    private final int duration;
    private final Listener listener;
    private float remainingTime;
    private boolean running = false;
    /**
     * -1 never equals the ceiling of a non-negative time, so the first tick after start or reset
     * always refreshes the text and notifies.
     */
    private int displayedSeconds = -1;

    public Clock(int duration, LabelStyle style, Listener listener) {
        super(format(duration), style);
        this.duration = duration;
        this.listener = listener;
        this.remainingTime = duration;
    }

    public void start() {
        remainingTime = duration;
        displayedSeconds = -1;
        // With a duration of 0 or less the clock never runs, so act does nothing and the listener
        // is never called.
        running = duration > 0;
        if (running) {
            tick();
        }
    }

    public void reset() {
        running = false;
        remainingTime = duration;
        displayedSeconds = -1;
        setText(format(duration));
    }

    public float getRemainingTime() {
        return remainingTime;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!running) {
            return;
        }
        // Clamped at 0 so the last tick shows 0 and the label never goes negative.
        remainingTime = Math.max(0, remainingTime - delta);
        tick();
        if (remainingTime <= 0) {
            running = false;
            if (listener != null) {
                listener.onTimeElapsed(this);
            }
        }
    }

    private void tick() {
        // Rounded up, so 9.2 seconds left shows 10 and 0 appears only when the time is fully over.
        // With 10.0 left the tick shows 10 and is already flagged as about to end.
        int seconds = (int) Math.ceil(remainingTime);
        if (seconds != displayedSeconds) {
            displayedSeconds = seconds;
            setText(format(seconds));
            if (listener != null) {
                listener.onTimeTick(remainingTime, remainingTime <= ABOUT_TO_END_DURATION);
            }
        }
    }

    private static String format(int seconds) {
        return String.valueOf(Math.max(0, seconds));
    }
}
