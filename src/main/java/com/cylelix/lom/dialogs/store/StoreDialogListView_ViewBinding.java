/*
 * Binds a store list view's description text, content layout, progress bar and main content group
 * into its fields, and unbind nulls them. Each lookup throws an IllegalStateException naming the
 * field if the id is absent or the view has the wrong type, so the layout must supply all four.
 */
package com.cylelix.lom.dialogs.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public final class StoreDialogListView_ViewBinding implements Unbinder {
  private StoreDialogListView target;

  /**
   * Passes the view as both target and search root.
   */
  public StoreDialogListView_ViewBinding(StoreDialogListView target) {
    this(target, target);
  }

  public StoreDialogListView_ViewBinding(StoreDialogListView target, View source) {
    this.target = target;

    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, convalida.ktx.R.id.content, "field 'contentLayout'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    // Declared as ViewGroup, so any container type under this id passes the cast.
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    StoreDialogListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
    target.contentLayout = null;
    target.loading = null;
    target.mainContent = null;
  }
}
