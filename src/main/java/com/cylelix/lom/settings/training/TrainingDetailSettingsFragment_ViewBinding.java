/*
 * Finds the required rootLayout view in the given source view and assigns it to the fragment, then
 * clears that field again on unbind.
 */
package com.cylelix.lom.settings.training;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.tom5.acquadiparma.R;

public class TrainingDetailSettingsFragment_ViewBinding implements Unbinder {
  private TrainingDetailSettingsFragment target;

  public TrainingDetailSettingsFragment_ViewBinding(TrainingDetailSettingsFragment target,
      View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TrainingDetailSettingsFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
  }
}
