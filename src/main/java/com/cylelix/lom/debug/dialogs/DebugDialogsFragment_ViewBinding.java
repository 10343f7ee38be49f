/*
 * Binds the dialog fragment's recyclerView field to the R.id.recycler_view view at construction,
 * and sets that field back to null on unbind.
 */
package com.cylelix.lom.debug.dialogs;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public final class DebugDialogsFragment_ViewBinding implements Unbinder {
  private DebugDialogsFragment target;

  @UiThread
  public DebugDialogsFragment_ViewBinding(DebugDialogsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DebugDialogsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binder can unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
