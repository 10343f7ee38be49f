/*
 * Binds the title, message and the negative and positive material buttons of an alert dialog view
 * into its fields and nulls them on unbind. The class is not final: the edit and progress dialog
 * bindings extend it, calling this constructor first and this unbind last.
 */
package com.cylelix.lom.dialogs.views;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AlertDialogView_ViewBinding implements Unbinder {
  private AlertDialogView target;

  public AlertDialogView_ViewBinding(AlertDialogView target) {
    this(target, target);
  }

  public AlertDialogView_ViewBinding(AlertDialogView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    // The message field is filled from the view with the description id.
    target.messageTextView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.description, "field 'messageTextView'", TextView.class);
    target.negativeButton = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.no_button, "field 'negativeButton'", com.google.android.material.button.MaterialButton.class);
    target.positiveButton = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.yes_button, "field 'positiveButton'", com.google.android.material.button.MaterialButton.class);
  }

  @Override
  public void unbind() {
    AlertDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.messageTextView = null;
    target.negativeButton = null;
    target.positiveButton = null;
  }
}
