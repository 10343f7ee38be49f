/*
 * Shows a numeric keypad and a dot indicator and collects the digits into enteredPinCode. Once the
 * entry reaches the expected length, it is compared with the code from the unlock handler. On a
 * match the fragment navigates back and reports the pin to the handler; on a mismatch it counts
 * the attempt, clears the input and shakes the keypad. configureWithUnLockCondition must run
 * before the view is created, because layout setup and every key press read the expected pin's
 * length.
 */
package com.cylelix.lom.pinLock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.orangegangsters.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.orangegangsters.lollipin.lib.interfaces.KeyboardButtonClickedListener;
import com.github.orangegangsters.lollipin.lib.views.KeyboardView;
import com.github.orangegangsters.lollipin.lib.views.PinCodeRoundView;
import com.cylelix.lom.AbstractFragment;
import com.cylelix.lom.R;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.utils.unlockConditions.strategies.pinCode.UnlockConditionManagerStrategyPinHandler;

/**
 * A pin code lock fragment.<br/>
 * Subclasses may override it to customize it.
 */
public class PinLockFragment extends AbstractFragment implements KeyboardButtonClickedListener {

    @BindView(R.id.pin_code_step_textview)
    protected TextView mStepTextView;

    @BindView(R.id.pin_code_forgot_textview)
    protected TextView mForgotTextView;

    @BindView(R.id.pin_code_round_view)
    protected PinCodeRoundView mPinCodeRoundView;

    @BindView(R.id.pin_code_keyboard_view)
    protected KeyboardView mKeyboardView;

    @BindView(R.id.pin_code_fingerprint_imageview)
    protected ImageView mFingerprintImageView;

    @BindView(R.id.pin_code_fingerprint_textview)
    protected TextView mFingerprintTextView;

    @BindView(R.id.pin_code_logo_imageview)
    protected ImageView logoImageView;

    /**
     * The expected code and its prompt are both copied from the handler; a null pinCode makes
     * getPinLength throw.
     */
    private String pinCode;
    private String pinCodeDescription;
    /**
     * Digits typed so far; this never grows longer than pinCode.
     */
    protected String enteredPinCode;
    /**
     * Set once the fragment has navigated away, so a late verification cannot succeed twice.
     */
    private boolean isDismissed = false;
    /**
     * Number of the current attempt, starting at one.
     */
    protected int mAttempts = 1;

    private UnlockConditionManagerStrategyPinHandler unlockStrategyHandler;

    public static PinLockFragment newInstance() {
        return new PinLockFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pincode;
    }

    @Override
    protected void configureStyle() {

    }

    @Override
    public void onViewCreated(View rootView, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initLayout();
    }

    public void configureWithUnLockCondition(UnlockConditionManagerStrategyPinHandler handler) {
        this.unlockStrategyHandler = handler;
        this.pinCode = handler.getPinCode();
        this.pinCodeDescription = handler.getPinCodeDescription();
    }

    private void initLayout() {
        enteredPinCode = "";
        // The indicator shows one dot per expected digit, for example four dots for pin 1234.
        mPinCodeRoundView.setPinLength(getPinLength());
        mKeyboardView.setKeyboardButtonClickedListener(this);
        mForgotTextView.setVisibility(View.GONE);
        mFingerprintImageView.setVisibility(View.GONE);
        mFingerprintTextView.setVisibility(View.GONE);

        // An empty or null description falls back to a localized default title.
        if(TextUtils.isEmpty(pinCodeDescription)) {
            mStepTextView.setText(LocalizationManager.localizedString("UnlockConditionStrategyPinHandler.default.title"));
        } else {
            mStepTextView.setText(pinCodeDescription);
        }
    }

    @Override
    public void onKeyboardClick(KeyboardButtonEnum buttonType) {

        // Keys count only while the entry is shorter than the full length. Once all digits are in,
        // even clear is ignored until the entry is reset. For example, with pin 1234, entered 123
        // plus key 4 gives 1234, and any further key changes nothing.
        if (enteredPinCode.length() < getPinLength()) {
            int value = buttonType.getButtonValue();

            // Clear drops the last digit; on an empty entry it just refreshes with "".
            if (value == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
                if (!enteredPinCode.isEmpty()) {
                    setPinCode(enteredPinCode.substring(0, enteredPinCode.length()-1));
                } else {
                    setPinCode("");
                }
            } else {
                setPinCode(enteredPinCode + value);
            }
        }
    }

    @Override
    public void onRippleAnimationEnd() {
        // The ripple animation is ended, so we notify the fragment to post an action
        if (enteredPinCode.length() == getPinLength()) {
            onPinCodeInputed();
        }
    }

    /**
     * Called once the whole pin code has been entered
     */
    protected void onPinCodeInputed() {
        if(isDismissed)
            return;

        if (pinCode.equals(enteredPinCode)) {
            // This navigates back and sets isDismissed before reporting success. enteredPinCode is
            // still intact at this point, so onPinSuccess passes the matching entry to the
            // handler.
            closeFragment();
            onPinCodeSuccess();
        } else {
            onPinCodeError();
        }
    }

    protected void onPinCodeError() {
        // The post-increment reports the failed attempt's number and then advances: the first
        // failure passes 1 and leaves mAttempts at 2.
        onPinFailure(mAttempts++);

        // This Thread is never started; it is only used as a Runnable posted to the UI thread,
        // which owns these views.
        Thread mThread = new Thread() {
            @Override
            public void run() {
                enteredPinCode = "";
                mPinCodeRoundView.refresh(enteredPinCode.length());
                // We run a little animation just to shake the pin lock view to notify the user of the fail
                Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                mKeyboardView.startAnimation(shake);
            }
        };
        getActivity().runOnUiThread(mThread);
    }

    protected void onPinCodeSuccess() {
        // Reports the attempt count that succeeded, for example 3 after two failures, then resets
        // it to one.
        onPinSuccess(mAttempts);
        mAttempts = 1;
    }

    public void setPinCode(String pin) {
        enteredPinCode = pin;
        mPinCodeRoundView.refresh(enteredPinCode.length());
    }

    //Allows for override for both callbacks
    public void onPinFailure(int attempts){

    }

    public void onPinSuccess(int attempts) {
        unlockStrategyHandler.pinIsValid(enteredPinCode);
    }

    public int getPinLength() {
        return pinCode.length();
    }

    private void closeFragment() {
        NavigationUtils.INSTANCE.goBack();
        isDismissed = true;
    }


}
