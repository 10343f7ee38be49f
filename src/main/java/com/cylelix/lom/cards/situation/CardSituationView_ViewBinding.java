/*
 * Binds the views of a CardSituationView to its fields by id, and sends clicks on the question
 * layout to onQuestionClick; unbind clears them again. Each required lookup throws if its id is
 * missing or the view has another type, so the layout must hold all ten ids. A binding can be
 * unbound only once, and a second unbind throws.
 */
package com.cylelix.lom.cards.situation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelix.lom.R;
import com.cylelix.lom.views.LockableScrollView;

public class CardSituationView_ViewBinding implements Unbinder {
  private CardSituationView target;

  private View view7f0901a2;

  @UiThread
  public CardSituationView_ViewBinding(CardSituationView target) {
    this(target, target);
  }

  @UiThread
  public CardSituationView_ViewBinding(final CardSituationView target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", LockableScrollView.class);
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    target.answersView = Utils.findRequiredViewAsType(source, R.id.answers_view, "field 'answersView'", CardSituationAnswersView.class);
    target.resultView = Utils.findRequiredViewAsType(source, R.id.result_view, "field 'resultView'", CardSituationResultView.class);
    target.correctionView = Utils.findRequiredViewAsType(source, R.id.correction_view, "field 'correctionView'", CardSituationCorrectionView.class);
    target.arrowsView = Utils.findRequiredViewAsType(source, R.id.arrows, "field 'arrowsView'", CardSituationArrowsView.class);
    // question_layout is both a field and a click source. It is looked up once, cast for the
    // field, kept in view7f0901a2 and given a debounced listener that calls onQuestionClick.
    view = Utils.findRequiredView(source, R.id.question_layout, "field 'questionLayout' and method 'onQuestionClick'");
    target.questionLayout = Utils.castView(view, R.id.question_layout, "field 'questionLayout'", LinearLayout.class);
    // The reference is kept only so that unbind can remove the click listener.
    view7f0901a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionClick();
      }
    });
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", FrameLayout.class);
    target.imageImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageImageView'", SimpleDraweeView.class);
    target.situationTextView = Utils.findRequiredViewAsType(source, R.id.question, "field 'situationTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSituationView target = this.target;
    // target is nulled before the fields, so a second unbind sees null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.flipper = null;
    target.answersView = null;
    target.resultView = null;
    target.correctionView = null;
    target.arrowsView = null;
    target.questionLayout = null;
    target.imageLayout = null;
    target.imageImageView = null;
    target.situationTextView = null;

    // Removing the listener drops its reference to the card view once the binding is cleared.
    view7f0901a2.setOnClickListener(null);
    view7f0901a2 = null;
  }
}
