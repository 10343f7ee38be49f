/*
 * Stand-in for lollipin (com.github.orangegangsters.lollipin.lib), which can't be used here (its res needs a ripple library
 * that isn't served); written for LOM from its callers.
 * One key of the PIN keyboard: a centred label ("0".."9", or "⌫" for clear).
 */
package com.github.orangegangsters.lollipin.lib.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.github.orangegangsters.lollipin.lib.enums.KeyboardButtonEnum;

public class KeyboardButtonView extends TextView {

    private KeyboardButtonEnum mButton;

    public KeyboardButtonView(Context context) {
        this(context, null);
    }

    public KeyboardButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setTextColor(Color.DKGRAY);
        setClickable(true);
        setFocusable(true);
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)) {
            setBackgroundResource(outValue.resourceId);
        }
    }

    public KeyboardButtonEnum getButton() {
        return mButton;
    }

    public void setButton(KeyboardButtonEnum button) {
        mButton = button;
        if (button == null) {
            setText(null);
            setContentDescription(null);
        } else if (button == KeyboardButtonEnum.BUTTON_CLEAR) {
            setText("\u232B");
            setContentDescription("clear");
        } else {
            setText(String.valueOf(button.getButtonValue()));
            setContentDescription(String.valueOf(button.getButtonValue()));
        }
    }
}
