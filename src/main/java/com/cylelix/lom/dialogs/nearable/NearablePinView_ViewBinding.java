/*
 * Binds a PIN view's title, description and two buttons, wiring the no_button id to
 * onCancelButtonClick and the yes_button id to onActionButtonClick. Lookups run in order and stop
 * at the first missing or mistyped view with an IllegalStateException naming that field. unbind()
 * reverses the work once.
 */
package com.cylelix.lom.dialogs.nearable;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public final class NearablePinView_ViewBinding implements Unbinder {
  private NearablePinView target;

  private View cancelButtonClickable;

  private View actionButtonClickable;

  /**
   * Passes the view as its own source, so the ids are searched only within this view's hierarchy.
   */
  public NearablePinView_ViewBinding(NearablePinView target) {
    this(target, target);
  }

  public NearablePinView_ViewBinding(final NearablePinView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.description, "field 'descriptionTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.no_button, "field 'cancelButton' and method 'onCancelButtonClick'");
    target.cancelButton = Utils.castView(view, com.cylelix.lom.R.id.no_button, "field 'cancelButton'", MaterialButton.class);
    cancelButtonClickable = view;
    // The listener captures target, so unbind() must remove it or the button keeps the view
    // reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.yes_button, "field 'actionButton' and method 'onActionButtonClick'");
    target.actionButton = Utils.castView(view, com.cylelix.lom.R.id.yes_button, "field 'actionButton'", MaterialButton.class);
    actionButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    NearablePinView target = this.target;
    // A second unbind() finds target already null and throws rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.cancelButton = null;
    target.actionButton = null;

    // Listeners are removed after the fields are cleared; the stored views still work because they
    // were kept at bind time.
    cancelButtonClickable.setOnClickListener(null);
    cancelButtonClickable = null;
    actionButtonClickable.setOnClickListener(null);
    actionButtonClickable = null;
  }
}
