/*
 * Stand-in for lollipin (com.github.orangegangsters.lollipin.lib), which can't be used here (its res needs a ripple library
 * that isn't served); written for LOM from its callers.
 * One round dot per digit of the PIN: filled for the digits typed, empty (outlined) for the others.
 */
package com.github.orangegangsters.lollipin.lib.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class PinCodeRoundView extends LinearLayout {

    private static final int DEFAULT_PIN_LENGTH = 4;
    private static final int DOT_SIZE_DP = 14;
    private static final int DOT_MARGIN_DP = 8;
    private static final int STROKE_DP = 2;

    private int mPinLength;
    private int mCurrentLength;
    private int mColor = Color.DKGRAY;

    public PinCodeRoundView(Context context) {
        this(context, null);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPinLength(DEFAULT_PIN_LENGTH);
    }

    public int getPinLength() {
        return mPinLength;
    }

    /** Shows that many dots, all empty. */
    public void setPinLength(int pinLength) {
        mPinLength = Math.max(0, pinLength);
        mCurrentLength = 0;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(DOT_SIZE_DP * density);
        int margin = Math.round(DOT_MARGIN_DP * density);
        for (int i = 0; i < mPinLength; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        refresh(0);
    }

    /** Fills the first pinLength dots (the digits typed so far) and empties the others. */
    public void refresh(int pinLength) {
        mCurrentLength = Math.max(0, Math.min(pinLength, mPinLength));
        int stroke = Math.round(STROKE_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(stroke, mColor);
            dot.setColor(i < mCurrentLength ? mColor : Color.TRANSPARENT);
            getChildAt(i).setBackground(dot);
        }
    }

    /** The number of dots filled. */
    public int getCurrentLength() {
        return mCurrentLength;
    }

    public void setColor(int color) {
        mColor = color;
        refresh(mCurrentLength);
    }
}
