/*
 * Connects the progress view's annotated fields to its child views by id and sends clicks on the
 * previous and next buttons to previousCard and nextCard. The constructor does all the lookups at
 * once and fails as soon as a required view is missing, and unbind undoes everything so the view
 * no longer holds its children or receives clicks.
 */
package com.cylelix.lom.sequences.scroll;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.cylelix.lom.views.AppCompatProgressBar;

public class SequenceScrollProgressView_ViewBinding implements Unbinder {
  private SequenceScrollProgressView target;

  private View previousButtonView;
  private View nextButtonView;

  /**
   * Searches for the children inside the target itself, which works because the target inflated
   * its layout into itself.
   */
  public SequenceScrollProgressView_ViewBinding(SequenceScrollProgressView target) {
    this(target, target);
  }

  public SequenceScrollProgressView_ViewBinding(final SequenceScrollProgressView target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the quoted description if the id is absent or has the wrong
    // type, so a layout change surfaces immediately at construction.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AppCompatProgressBar.class);
    view = Utils.findRequiredView(source, R.id.previous_button, "field 'previousButton' and method 'previousCard'");
    target.previousButton = Utils.castView(view, R.id.previous_button, "field 'previousButton'", ImageButton.class);
    // The button views are kept so that unbind can detach their click listeners later.
    previousButtonView = view;
    // The debouncing listener drops rapid repeated clicks, which keeps one tap from advancing
    // several cards.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.previousCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'nextCard'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", ImageButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.nextCard();
      }
    });
    target.cardNumberTextView = Utils.findRequiredViewAsType(source, R.id.card_number_text_view, "field 'cardNumberTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SequenceScrollProgressView target = this.target;
    // A second unbind call fails here because target was already cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.previousButton = null;
    target.nextButton = null;
    target.cardNumberTextView = null;

    // The listeners are removed so that a click after unbind cannot reach the released target.
    previousButtonView.setOnClickListener(null);
    previousButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
