/*
 * Stand-in for lollipin (com.github.orangegangsters.lollipin.lib), which can't be used here (its res needs a ripple library
 * that isn't served); written for LOM from its callers.
 */
package com.github.orangegangsters.lollipin.lib.interfaces;

import com.github.orangegangsters.lollipin.lib.enums.KeyboardButtonEnum;

public interface KeyboardButtonClickedListener {

    /** A key was pressed. */
    void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum);

    /** The press feedback of that key is over: the listener can act on the PIN typed so far. */
    void onRippleAnimationEnd();
}
