/*
 * Assigns the fragment's five view fields by id from the source view, and clears them again in
 * unbind. findRequiredViewAsType throws when an id is missing or the found view has another type.
 */
package com.cylelix.lom.sequences.tagCloud;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.cylelix.lom.views.EmptyStateView;

public class SequenceTagCloudFragment_ViewBinding implements Unbinder {
  private SequenceTagCloudFragment target;

  @UiThread
  public SequenceTagCloudFragment_ViewBinding(SequenceTagCloudFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noDataView'", EmptyStateView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loading_bar, "field 'loadingBar'", ProgressBar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SequenceTagCloudFragment target = this.target;
    // unbind can succeed only once, because target is cleared before the fields. Nulling the
    // fields afterwards is what makes the fragment's null check on loadingBar skip work on a
    // destroyed view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noDataView = null;
    target.swipeRefreshLayout = null;
    target.loadingBar = null;
    target.rootLayout = null;
  }
}
