/*
 * Stand-in for the Estimote SDK (com.estimote.sdk), which is not served here (and no beacon can be reached); written for LOM from its callers.
 */
package com.estimote.sdk;

public final class Utils {

    public enum Proximity {
        UNKNOWN, IMMEDIATE, NEAR, FAR
    }

    private Utils() {
    }

    /**
     * Estimated distance in metres (log-distance path loss, exponent 2) from the power measured at 1 m
     * and the received signal strength; negative if unknown.
     */
    public static double computeAccuracy(Nearable nearable) {
        if (nearable == null || nearable.rssi == 0) {
            return -1.0;
        }
        return Math.pow(10.0, (nearable.power - nearable.rssi) / 20.0);
    }

    public static Proximity computeProximity(Nearable nearable) {
        double accuracy = computeAccuracy(nearable);
        if (accuracy < 0) {
            return Proximity.UNKNOWN;
        }
        if (accuracy < 0.5) {
            return Proximity.IMMEDIATE;
        }
        if (accuracy <= 3.0) {
            return Proximity.NEAR;
        }
        return Proximity.FAR;
    }
}
