/*
 * Stand-in for lollipin (com.github.orangegangsters.lollipin.lib), which can't be used here (its res needs a ripple library
 * that isn't served); written for LOM from its callers.
 * The keys of the PIN keyboard: digits, with their value, and "clear" (-1).
 */
package com.github.orangegangsters.lollipin.lib.enums;

public enum KeyboardButtonEnum {
    BUTTON_0(0),
    BUTTON_1(1),
    BUTTON_2(2),
    BUTTON_3(3),
    BUTTON_4(4),
    BUTTON_5(5),
    BUTTON_6(6),
    BUTTON_7(7),
    BUTTON_8(8),
    BUTTON_9(9),
    BUTTON_CLEAR(-1);

    private final int mButtonValue;

    KeyboardButtonEnum(int value) {
        this.mButtonValue = value;
    }

    public int getButtonValue() {
        return mButtonValue;
    }
}
