/*
 * Stand-in for lollipin (com.github.orangegangsters.lollipin.lib), which can't be used here (its res needs a ripple library
 * that isn't served); written for LOM from its callers.
 * The PIN keyboard: rows 1 2 3 / 4 5 6 / 7 8 9 / _ 0 clear. A press reports the key, then the end of its feedback.
 */
package com.github.orangegangsters.lollipin.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.github.orangegangsters.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.orangegangsters.lollipin.lib.interfaces.KeyboardButtonClickedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyboardView extends LinearLayout implements View.OnClickListener {

    private static final KeyboardButtonEnum[][] ROWS = {
            {KeyboardButtonEnum.BUTTON_1, KeyboardButtonEnum.BUTTON_2, KeyboardButtonEnum.BUTTON_3},
            {KeyboardButtonEnum.BUTTON_4, KeyboardButtonEnum.BUTTON_5, KeyboardButtonEnum.BUTTON_6},
            {KeyboardButtonEnum.BUTTON_7, KeyboardButtonEnum.BUTTON_8, KeyboardButtonEnum.BUTTON_9},
            {null, KeyboardButtonEnum.BUTTON_0, KeyboardButtonEnum.BUTTON_CLEAR}
    };
    private static final int KEY_HEIGHT_DP = 64;

    private final List<KeyboardButtonView> mButtons = new ArrayList<>();
    private KeyboardButtonClickedListener mKeyboardButtonClickedListener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int keyHeight = Math.round(KEY_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        for (KeyboardButtonEnum[] keys : ROWS) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (KeyboardButtonEnum key : keys) {
                LayoutParams params = new LayoutParams(0, keyHeight, 1f);
                if (key == null) {
                    row.addView(new Space(context), params);
                    continue;
                }
                KeyboardButtonView button = new KeyboardButtonView(context);
                button.setButton(key);
                button.setOnClickListener(this);
                row.addView(button, params);
                mButtons.add(button);
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setKeyboardButtonClickedListener(KeyboardButtonClickedListener keyboardButtonClickedListener) {
        mKeyboardButtonClickedListener = keyboardButtonClickedListener;
    }

    /** The key views, in reading order. */
    public List<KeyboardButtonView> getButtons() {
        return Collections.unmodifiableList(mButtons);
    }

    @Override
    public void onClick(View v) {
        if (mKeyboardButtonClickedListener == null || !(v instanceof KeyboardButtonView)) {
            return;
        }
        KeyboardButtonEnum button = ((KeyboardButtonView) v).getButton();
        if (button == null) {
            return;
        }
        mKeyboardButtonClickedListener.onKeyboardClick(button);
        // This stub calls onRippleAnimationEnd right after onKeyboardClick, in the same click;
        // lollipin calls it only once the key's ripple animation has finished.
        mKeyboardButtonClickedListener.onRippleAnimationEnd();
    }
}
