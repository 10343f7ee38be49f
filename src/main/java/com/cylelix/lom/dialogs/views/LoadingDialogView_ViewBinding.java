/*
 * Binds a loading dialog view's title text and its single positive material button into its
 * fields, and unbind nulls both. No click listener is attached here, so unbind has only fields to
 * clear.
 */
package com.cylelix.lom.dialogs.views;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LoadingDialogView_ViewBinding implements Unbinder {
  private LoadingDialogView target;

  public LoadingDialogView_ViewBinding(LoadingDialogView target) {
    this(target, target);
  }

  public LoadingDialogView_ViewBinding(LoadingDialogView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.positiveButton = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.positive_button, "field 'positiveButton'", com.google.android.material.button.MaterialButton.class);
  }

  @Override
  public void unbind() {
    LoadingDialogView target = this.target;
    // A repeated unbind throws IllegalStateException because the first call nulled target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.positiveButton = null;
  }
}
