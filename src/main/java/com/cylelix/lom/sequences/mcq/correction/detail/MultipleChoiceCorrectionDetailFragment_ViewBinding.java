/*
 * Connects the correction-detail fragment to the question block list and recycler view found in an
 * inflated layout, and disconnects both in unbind.
 */
package com.cylelix.lom.sequences.mcq.correction.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.cylelix.lom.blocksList.BaseBlockList;

public final class MultipleChoiceCorrectionDetailFragment_ViewBinding implements Unbinder {
  private MultipleChoiceCorrectionDetailFragment target;

  public MultipleChoiceCorrectionDetailFragment_ViewBinding(
      MultipleChoiceCorrectionDetailFragment target, View source) {
    this.target = target;

    target.questionBlockList =
        Utils.findRequiredViewAsType(source, R.id.questionBlockList, "field 'questionBlockList'", BaseBlockList.class);
    target.recyclerView =
        Utils.findRequiredViewAsType(source, com.cylelix.tom5.acquadiparma.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MultipleChoiceCorrectionDetailFragment target = this.target;
    // The null target marks a binding that has already been cleared, so unbind works once and any
    // second call throws instead of acting again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so they can be collected
    // along with the layout.
    target.questionBlockList = null;
    target.recyclerView = null;
  }
}
