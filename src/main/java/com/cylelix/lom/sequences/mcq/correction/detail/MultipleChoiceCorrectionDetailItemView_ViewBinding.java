/*
 * Fills the three view fields of a correction-detail item view from a layout root, which are the
 * block list and the learner's and expected answer text views, and clears them on unbind.
 */
package com.cylelix.lom.sequences.mcq.correction.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.cylelix.lom.blocksList.BaseBlockList;

public final class MultipleChoiceCorrectionDetailItemView_ViewBinding implements Unbinder {
  private MultipleChoiceCorrectionDetailItemView target;

  public MultipleChoiceCorrectionDetailItemView_ViewBinding(MultipleChoiceCorrectionDetailItemView target) {
    // With only the item view given, it serves as its own search root, so the three ids are looked
    // up within the item view's own tree.
    this(target, target);
  }

  public MultipleChoiceCorrectionDetailItemView_ViewBinding(MultipleChoiceCorrectionDetailItemView target,
      View source) {
    this.target = target;

    target.blockList = Utils.findRequiredViewAsType(source, R.id.blocks, "field 'blockList'", BaseBlockList.class);
    target.learnerAnswerTextView = Utils.findRequiredViewAsType(source, R.id.learnerAnswer, "field 'learnerAnswerTextView'", TextView.class);
    target.expectedAnswerTextView = Utils.findRequiredViewAsType(source, R.id.expectedAnswer, "field 'expectedAnswerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MultipleChoiceCorrectionDetailItemView target = this.target;
    // The target reference doubles as the bound flag; it is nulled before the fields are cleared,
    // so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockList = null;
    target.learnerAnswerTextView = null;
    target.expectedAnswerTextView = null;
  }
}
