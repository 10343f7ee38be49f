/*
 * Looks up the question number, question text and question status text views of a correction-list
 * row and stores them in its fields; unbind releases them.
 */
package com.cylelix.lom.sequences.mcq.correction.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public final class MultipleChoiceCorrectionListItemView_ViewBinding implements Unbinder {
  private MultipleChoiceCorrectionListItemView target;

  public MultipleChoiceCorrectionListItemView_ViewBinding(MultipleChoiceCorrectionListItemView target) {
    // Uses the row view itself as the source, so all three ids must be present in its own view
    // tree or the lookup fails.
    this(target, target);
  }

  public MultipleChoiceCorrectionListItemView_ViewBinding(MultipleChoiceCorrectionListItemView target,
      View source) {
    this.target = target;

    target.questionNumberTextView = Utils.findRequiredViewAsType(source, R.id.questionNumberTextView, "field 'questionNumberTextView'", TextView.class);
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.questionTextView, "field 'questionTextView'", TextView.class);
    target.questionStatusTextView = Utils.findRequiredViewAsType(source, R.id.questionStatusTextView, "field 'questionStatusTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MultipleChoiceCorrectionListItemView target = this.target;
    // Calling unbind twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionNumberTextView = null;
    target.questionTextView = null;
    target.questionStatusTextView = null;
  }
}
