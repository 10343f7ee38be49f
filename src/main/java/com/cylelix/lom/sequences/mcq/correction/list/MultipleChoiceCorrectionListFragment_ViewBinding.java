/*
 * Connects MultipleChoiceCorrectionListFragment to its layout for ButterKnife: the constructor
 * finds the RecyclerView in the source view and assigns it to the fragment's field, failing if it
 * is absent or of another type. unbind clears that field and the target. A second unbind throws,
 * because the target is already null.
 */
package com.cylelix.lom.sequences.mcq.correction.list;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public final class MultipleChoiceCorrectionListFragment_ViewBinding implements Unbinder {
  private MultipleChoiceCorrectionListFragment target;

  @UiThread
  public MultipleChoiceCorrectionListFragment_ViewBinding(MultipleChoiceCorrectionListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, com.cylelix.tom5.acquadiparma.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MultipleChoiceCorrectionListFragment target = this.target;
    // A null target means unbind has already run, so a repeated call fails loudly instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
