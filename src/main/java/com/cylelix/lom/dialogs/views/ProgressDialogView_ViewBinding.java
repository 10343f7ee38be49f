/*
 * Extends the alert dialog binding with the progress bar of a progress dialog view; the inherited
 * title, message and button fields are bound in the superclass constructor before this field.
 */
package com.cylelix.lom.dialogs.views;

import android.view.View;

import butterknife.internal.Utils;

import com.cylelix.lom.views.AppCompatProgressBar;
import com.cylelix.tom5.acquadiparma.R;

public final class ProgressDialogView_ViewBinding extends AlertDialogView_ViewBinding {
  private ProgressDialogView target;

  public ProgressDialogView_ViewBinding(ProgressDialogView target) {
    this(target, target);
  }

  public ProgressDialogView_ViewBinding(ProgressDialogView target, View source) {
    super(target, source);

    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AppCompatProgressBar.class);
  }

  @Override
  public void unbind() {
    ProgressDialogView target = this.target;
    // Checked before the superclass's own check, so a second unbind throws here and the inherited
    // fields stay as the first call left them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;

    super.unbind();
  }
}
