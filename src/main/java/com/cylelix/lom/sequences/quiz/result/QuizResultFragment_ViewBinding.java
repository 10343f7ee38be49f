/*
 * Binds mainLayout for QuizResultFragment, and unbind nulls the field and drops the target, so a
 * second unbind throws.
 */
package com.cylelix.lom.sequences.quiz.result;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.tom5.acquadiparma.R;

public class QuizResultFragment_ViewBinding implements Unbinder {
  private QuizResultFragment target;

  public QuizResultFragment_ViewBinding(QuizResultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or it is not a FrameLayout.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    QuizResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
  }
}
