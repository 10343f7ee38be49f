/*
 * Fills the bound view fields of PinLockFragment from a source view and clears them on unbind.
 * Every lookup is required, so the pin layout must contain all seven views with matching types.
 * This includes the forgot and fingerprint views, which the fragment only hides.
 */
package com.cylelix.lom.pinLock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.orangegangsters.lollipin.lib.views.KeyboardView;
import com.github.orangegangsters.lollipin.lib.views.PinCodeRoundView;
import com.cylelix.lom.R;

public class PinLockFragment_ViewBinding implements Unbinder {
  private PinLockFragment target;

  @UiThread
  public PinLockFragment_ViewBinding(PinLockFragment target, View source) {
    this.target = target;

    // Each call throws if the id is missing or the view is not of the given class, and the error
    // message names the field.
    target.mStepTextView = Utils.findRequiredViewAsType(source, R.id.pin_code_step_textview, "field 'mStepTextView'", TextView.class);
    target.mForgotTextView = Utils.findRequiredViewAsType(source, R.id.pin_code_forgot_textview, "field 'mForgotTextView'", TextView.class);
    target.mPinCodeRoundView = Utils.findRequiredViewAsType(source, R.id.pin_code_round_view, "field 'mPinCodeRoundView'", PinCodeRoundView.class);
    target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.pin_code_keyboard_view, "field 'mKeyboardView'", KeyboardView.class);
    target.mFingerprintImageView = Utils.findRequiredViewAsType(source, R.id.pin_code_fingerprint_imageview, "field 'mFingerprintImageView'", ImageView.class);
    target.mFingerprintTextView = Utils.findRequiredViewAsType(source, R.id.pin_code_fingerprint_textview, "field 'mFingerprintTextView'", TextView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.pin_code_logo_imageview, "field 'logoImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinLockFragment target = this.target;
    // A second unbind throws rather than silently succeeding; the target is cleared before its
    // fields, so any later call trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStepTextView = null;
    target.mForgotTextView = null;
    target.mPinCodeRoundView = null;
    target.mKeyboardView = null;
    target.mFingerprintImageView = null;
    target.mFingerprintTextView = null;
    target.logoImageView = null;
  }
}
