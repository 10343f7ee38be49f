/*
 * Binds an unlock view's title, description and three buttons, and routes them to
 * onPinCodeButtonClick, onCancelButtonClick and onRetryButtonClick on the view. Each button is
 * found, cast to MaterialButton, remembered for unbinding and then given a debouncing listener, in
 * that order. unbind() clears all five fields and three listeners and throws on a second call.
 */
package com.cylelix.lom.dialogs.nearable;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public final class NearableUnlockView_ViewBinding implements Unbinder {
  private NearableUnlockView target;

  /**
   * The three Clickable fields exist so unbind() can still reach each listener's view after the
   * target fields are nulled.
   */
  private View pinCodeButtonClickable;

  private View cancelButtonClickable;

  private View retryButtonClickable;

  /**
   * Uses the view as the lookup root, so this works only after its children have been added.
   */
  public NearableUnlockView_ViewBinding(NearableUnlockView target) {
    this(target, target);
  }

  public NearableUnlockView_ViewBinding(final NearableUnlockView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.description, "field 'descriptionTextView'", TextView.class);
    View view;
    // The failure message names both the field and the handler, so a missing pincode_button id
    // shows which binding broke.
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.pincode_button, "field 'pinCodeButton' and method 'onPinCodeButtonClick'");
    target.pinCodeButton = Utils.castView(view, com.cylelix.lom.R.id.pincode_button, "field 'pinCodeButton'", MaterialButton.class);
    pinCodeButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPinCodeButtonClick();
      }
    });
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.cancel_button, "field 'cancelButton' and method 'onCancelButtonClick'");
    target.cancelButton = Utils.castView(view, com.cylelix.lom.R.id.cancel_button, "field 'cancelButton'", MaterialButton.class);
    cancelButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.retry_button, "field 'retryButton' and method 'onRetryButtonClick'");
    target.retryButton = Utils.castView(view, com.cylelix.lom.R.id.retry_button, "field 'retryButton'", MaterialButton.class);
    retryButtonClickable = view;
    // Retry has its own listener, but the debounce state is shared by all debouncing listeners. A
    // retry tap that arrives right after a cancel tap, before the main thread re-enables clicks,
    // is therefore dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    NearableUnlockView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.pinCodeButton = null;
    target.cancelButton = null;
    target.retryButton = null;

    // Each listener holds target through its capture, and clearing all three lets the view be
    // collected.
    pinCodeButtonClickable.setOnClickListener(null);
    pinCodeButtonClickable = null;
    cancelButtonClickable.setOnClickListener(null);
    cancelButtonClickable = null;
    retryButtonClickable.setOnClickListener(null);
    retryButtonClickable = null;
  }
}
