/*
 * Connects a CardSituationResultView to its layout by looking up its seven bound child views by id
 * and type, and routes debounced clicks on the continue button to continueTrainingGame. unbind may
 * run only once: it clears every bound field and the click listener, and a second call throws
 * IllegalStateException.
 */
package com.cylelix.lom.cards.situation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public class CardSituationResultView_ViewBinding implements Unbinder {
  private CardSituationResultView target;

  private View view7f090127;

  public CardSituationResultView_ViewBinding(CardSituationResultView target) {
    // Searches the target's own children for the ids.
    this(target, target);
  }

  public CardSituationResultView_ViewBinding(final CardSituationResultView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view found is not of the given
    // type, naming the field in the message.
    target.scoreCaptionTextView = Utils.findRequiredViewAsType(source, R.id.score_caption, "field 'scoreCaptionTextView'", TextView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.caption, "field 'captionTextView'", TextView.class);
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.scale, "field 'scaleImageView'", ImageView.class);
    target.arrowLayout = Utils.findRequiredViewAsType(source, R.id.arrow_layout, "field 'arrowLayout'", FrameLayout.class);
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowImageView'", ImageView.class);
    target.scoreImageView = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreImageView'", ImageView.class);
    target.continueView = Utils.findRequiredViewAsType(source, R.id.continue_view, "field 'continueView'", CardSituationContinueView.class);
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'continueTrainingGame'");
    // The button reference is kept only so unbind can remove its listener.
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueTrainingGame();
      }
    });
  }

  @Override
  public void unbind() {
    CardSituationResultView target = this.target;
    // Guards against a second unbind, after which target and the button reference would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scoreCaptionTextView = null;
    target.captionTextView = null;
    target.scaleImageView = null;
    target.arrowLayout = null;
    target.arrowImageView = null;
    target.scoreImageView = null;
    target.continueView = null;

    // Detaching the click listener stops further clicks from reaching the released view.
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
  }
}
