/*
 * Connects a CardMcqQuestionView to its layout with ButterKnife. The background image, question
 * text, answer pager, page indicator, footer, validation button and validation text are looked up
 * by id and stored in the view's fields. Each lookup requires the view to exist with the stated
 * type, so the layout must contain all seven or construction throws. unbind releases them once.
 */
package com.cylelix.lom.cards.mcq;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.rd.PageIndicatorView;

public final class CardMcqQuestionView_ViewBinding implements Unbinder {
  private CardMcqQuestionView target;

  @UiThread
  public CardMcqQuestionView_ViewBinding(CardMcqQuestionView target) {
    // The view itself is the root in which the ids are searched.
    this(target, target);
  }

  @UiThread
  public CardMcqQuestionView_ViewBinding(CardMcqQuestionView target, View source) {
    this.target = target;

    // The background id comes from the fully qualified R class rather than the imported one.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, com.cylelix.tom5.acquadiparma.R.id.backgroundImageView, "field 'backgroundImageView'", SimpleDraweeView.class);
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionTextView'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager2.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.footerLayout = Utils.findRequiredViewAsType(source, R.id.footerLayout, "field 'footerLayout'", FrameLayout.class);
    target.validationButton = Utils.findRequiredViewAsType(source, R.id.validationButton, "field 'validationButton'", MaterialButton.class);
    target.validationTextView = Utils.findRequiredViewAsType(source, R.id.validationText, "field 'validationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CardMcqQuestionView target = this.target;
    // A second unbind throws because the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImageView = null;
    target.questionTextView = null;
    target.pager = null;
    target.pageIndicatorView = null;
    target.footerLayout = null;
    target.validationButton = null;
    target.validationTextView = null;
  }
}
