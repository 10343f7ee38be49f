/*
 * Extends the alert dialog binding with the edit text of an edit dialog view. The superclass binds
 * the shared title, message and button fields first; unbind clears this class's field before the
 * inherited ones.
 */
package com.cylelix.lom.dialogs.views;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.cylelix.lom.R;

public final class EditDialogView_ViewBinding extends AlertDialogView_ViewBinding {
  /**
   * Separate from the superclass's private target; both hold the same object and each is checked
   * on its own unbind.
   */
  private EditDialogView target;

  public EditDialogView_ViewBinding(EditDialogView target) {
    this(target, target);
  }

  public EditDialogView_ViewBinding(EditDialogView target, View source) {
    super(target, source);

    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    EditDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    super.unbind();
  }
}
