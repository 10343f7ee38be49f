/*
 * Binds the required value text view of AbstractSettingsValueView after the superclass binding,
 * and clears it again in unbind before delegating.
 */
package com.cylelix.lom.settings.common;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cylelix.tom5.acquadiparma.R;

public class AbstractSettingsValueView_ViewBinding extends AbstractSettingsView_ViewBinding {
  private AbstractSettingsValueView target;

  public AbstractSettingsValueView_ViewBinding(AbstractSettingsValueView target) {
    this(target, target);
  }

  public AbstractSettingsValueView_ViewBinding(AbstractSettingsValueView target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or it is not a TextView.
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AbstractSettingsValueView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.valueTextView = null;

    super.unbind();
  }
}
