/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * What the prepared media is made of, as windows (what can be shown) and periods (what is loaded).
 */
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public int getPeriodCount() {
            return 0;
        }

        @Override
        public long getWindowDurationMs(int windowIndex) {
            throw new IndexOutOfBoundsException();
        }
    };

    public abstract int getWindowCount();

    public abstract int getPeriodCount();

    /** Duration of a window, in milliseconds, or C.TIME_UNSET. */
    public abstract long getWindowDurationMs(int windowIndex);

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }
}
