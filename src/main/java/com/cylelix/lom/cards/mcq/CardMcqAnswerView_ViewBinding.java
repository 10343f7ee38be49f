/*
 * Connects a CardMcqAnswerView to the views of its layout with ButterKnife. The separator, the
 * true and false answer buttons, the block list and the radio group holding the answers are found
 * by id and stored in its fields, and unbind sets them back to null. A missing id, or a view of
 * another type, makes the constructor throw.
 */
package com.cylelix.lom.cards.mcq;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.cylelix.lom.blocksList.BaseBlockList;

public final class CardMcqAnswerView_ViewBinding implements Unbinder {
  private CardMcqAnswerView target;

  @UiThread
  public CardMcqAnswerView_ViewBinding(CardMcqAnswerView target) {
    this(target, target);
  }

  @UiThread
  public CardMcqAnswerView_ViewBinding(CardMcqAnswerView target, View source) {
    this.target = target;

    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.trueAnswerButton = Utils.findRequiredViewAsType(source, R.id.trueAnswer, "field 'trueAnswerButton'", CardMcqAnswerButtonView.class);
    target.falseAnswerButton = Utils.findRequiredViewAsType(source, R.id.falseAnswer, "field 'falseAnswerButton'", CardMcqAnswerButtonView.class);
    target.blockList = Utils.findRequiredViewAsType(source, R.id.blockList, "field 'blockList'", BaseBlockList.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.answerLayout, "field 'answerLayout'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    CardMcqAnswerView target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.separator = null;
    target.trueAnswerButton = null;
    target.falseAnswerButton = null;
    target.blockList = null;
    target.answerLayout = null;
  }
}
