/*
 * Counts down from a whole number of seconds as a scene2d label, advancing in act and showing the
 * seconds rounded up. Once five seconds or fewer remain, it asks its listener once for the looping
 * ticking sound. At zero it stops and reports the elapsed time once. start() must be called for it
 * to run; reset() stops it and shows the full duration again.
 */
package com.cylelix.lom.sequences.wordspool.game;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The countdown shown at the top of the words pool. In its last seconds it asks for the ticking sound,
 * and it tells its listener when the time is over. A duration of 0 means no time limit.
 */
public class Clock extends Label {

    public interface Listener {
        void onTimeElapsed(Clock clock);
        void onTick(String tickingSoundName, boolean loop);
    }

    public static final String TICKING_SOUND = "ui/sound/clock_ticking.mp3";

    // Remaining seconds from which the clock ticks
    private static final float FINISHED_SOON_DURATION = 5f;

    private final int duration;
    private final Listener listener;
    private float remainingTime;
    private boolean running = false;
    private boolean ticking = false;
    /**
     * -1 never matches a seconds value, so the first act after start or reset always rewrites the
     * text.
     */
    private int displayedSeconds = -1;

    public Clock(int duration, LabelStyle style, Listener listener) {
        super(format(duration), style);
        this.duration = duration;
        this.listener = listener;
        this.remainingTime = duration;
        // Without a time limit, the clock stays hidden.
        setVisible(duration > 0);
    }

    public void start() {
        remainingTime = duration;
        displayedSeconds = -1;
        ticking = false;
        // A duration of 0 never runs, so it never ticks or elapses.
        running = duration > 0;
        setText(format(duration));
    }

    public void reset() {
        running = false;
        ticking = false;
        remainingTime = duration;
        displayedSeconds = -1;
        setText(format(duration));
    }

    public float getRemainingTime() {
        return remainingTime;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!running) {
            return;
        }
        remainingTime = Math.max(0, remainingTime - delta);
        // Rounding up shows 4.2 s as "5" and 0.3 s as "1"; only exactly zero shows "0".
        int seconds = (int) Math.ceil(remainingTime);
        if (seconds != displayedSeconds) {
            displayedSeconds = seconds;
            setText(format(seconds));
        }
        // The remainingTime > 0 check keeps a frame that jumps straight to zero from asking for
        // the sound.
        if (!ticking && remainingTime <= FINISHED_SOON_DURATION && remainingTime > 0) {
            ticking = true;
            if (listener != null) {
                listener.onTick(TICKING_SOUND, true);
            }
        }
        if (remainingTime <= 0) {
            // Clearing running makes later act calls return early, so the time is reported only
            // once.
            running = false;
            ticking = false;
            if (listener != null) {
                listener.onTimeElapsed(this);
            }
        }
    }

    private static String format(int seconds) {
        return String.valueOf(Math.max(0, seconds));
    }
}
