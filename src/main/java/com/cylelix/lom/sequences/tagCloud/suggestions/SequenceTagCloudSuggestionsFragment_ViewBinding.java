/*
 * Connects the view fields of SequenceTagCloudSuggestionsFragment to their views by id. The
 * constructor writes each field, so those fields cannot be private. findRequiredViewAsType throws
 * if an id is absent or of the wrong class, and its message names the field. unbind nulls the
 * fields so the fragment no longer holds views of a destroyed layout.
 */
package com.cylelix.lom.sequences.tagCloud.suggestions;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.cylelix.lom.views.EmptyStateView;
import com.cylelix.lom.views.NoDataView;

public class SequenceTagCloudSuggestionsFragment_ViewBinding implements Unbinder {
  private SequenceTagCloudSuggestionsFragment target;

  /**
   * Must run on the UI thread, once the fragment's view is inflated, since source is searched by
   * id.
   */
  @UiThread
  public SequenceTagCloudSuggestionsFragment_ViewBinding(SequenceTagCloudSuggestionsFragment target, View source) {
    this.target = target;

    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionTextView'", TextView.class);
    target.entryView = Utils.findRequiredViewAsType(source, R.id.word_entry, "field 'entryView'", SequenceTagCloudWordEntryView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noDataView'", NoDataView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", EmptyStateView.class);
    target.connectingView = Utils.findRequiredViewAsType(source, R.id.connecting_view, "field 'connectingView'", SequenceTagCloudConnectingView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SequenceTagCloudSuggestionsFragment target = this.target;
    // A second unbind throws instead of doing nothing, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding itself keeps no reference to the fragment after unbind.
    this.target = null;

    target.questionTextView = null;
    target.entryView = null;
    target.noDataView = null;
    target.loadingView = null;
    target.connectingView = null;
    target.mainLayout = null;
    target.recyclerView = null;
  }
}
