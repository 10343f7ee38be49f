/*
 * Binds the switch and optional subtitle of AbstractSettingsSwitchView after the superclass
 * binding. unbind clears both fields, then delegates to the superclass.
 */
package com.cylelix.lom.settings.common;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.cylelix.tom5.acquadiparma.R;

public class AbstractSettingsSwitchView_ViewBinding extends AbstractSettingsView_ViewBinding {
  private AbstractSettingsSwitchView target;

  public AbstractSettingsSwitchView_ViewBinding(AbstractSettingsSwitchView target) {
    this(target, target);
  }

  public AbstractSettingsSwitchView_ViewBinding(AbstractSettingsSwitchView target, View source) {
    super(target, source);

    this.target = target;

    // findOptionalViewAsType returns null when the id is absent, while the required lookup below
    // throws; a view of the wrong type still throws.
    target.subtitleTextView = Utils.findOptionalViewAsType(source, R.id.subtitle, "field 'subtitleTextView'", TextView.class);
    target.switchView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.switch_view, "field 'switchView'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    AbstractSettingsSwitchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw IllegalStateException.
    this.target = null;

    target.subtitleTextView = null;
    target.switchView = null;

    super.unbind();
  }
}
