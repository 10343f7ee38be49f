/*
 * Binds the spinner and action button of AbstractSettingsSpinnerView after the superclass binding
 * has set the title and picto. Both are required: a missing id or a wrong view type throws. unbind
 * clears these two fields, then lets the superclass clear the rest.
 */
package com.cylelix.lom.settings.common;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.cylelix.tom5.acquadiparma.R;

public class AbstractSettingsSpinnerView_ViewBinding extends AbstractSettingsView_ViewBinding {
  private AbstractSettingsSpinnerView target;

  public AbstractSettingsSpinnerView_ViewBinding(AbstractSettingsSpinnerView target) {
    // The view is its own source for the id lookups.
    this(target, target);
  }

  public AbstractSettingsSpinnerView_ViewBinding(AbstractSettingsSpinnerView target, View source) {
    super(target, source);

    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'actionButton'", Button.class);
  }

  @Override
  public void unbind() {
    AbstractSettingsSpinnerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.spinner = null;
    target.actionButton = null;

    super.unbind();
  }
}
