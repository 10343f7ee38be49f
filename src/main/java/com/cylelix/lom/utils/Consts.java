package com.cylelix.lom.utils;

public final class Consts {

    /** Duration of the slide animations between the steps of a card, in milliseconds */
    public static final long SLIDE_ANIMATION_DURATION = 300;

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private Consts() {
    }
}
