/*
 * Stand-in for the Estimote SDK (com.estimote.sdk), which is not served here (and no beacon can be reached); written for LOM from its callers.
 * A nearable (sticker beacon) as seen in one scan.
 */
package com.estimote.sdk;

public class Nearable {

    public final String identifier;
    public final int rssi;
    public final int power;

    public Nearable(String identifier, int rssi, int power) {
        this.identifier = identifier;
        this.rssi = rssi;
        this.power = power;
    }

    @Override
    public String toString() {
        return "Nearable{identifier=" + identifier + ", rssi=" + rssi + ", power=" + power + "}";
    }
}
