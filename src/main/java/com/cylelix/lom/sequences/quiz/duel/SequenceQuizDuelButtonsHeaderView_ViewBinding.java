/*
 * Connects the header view's fields and click methods to views found in its layout, and undoes
 * that on unbind. The constructor looks up each required id, casts it to the field's type, and
 * gives each button a debouncing listener that calls the matching handler method. unbind clears
 * the fields and listeners and can run only once.
 */
package com.cylelix.lom.sequences.quiz.duel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.cylelix.lom.R;

public class SequenceQuizDuelButtonsHeaderView_ViewBinding implements Unbinder {
  private SequenceQuizDuelButtonsHeaderView target;

  private View randomButtonView;
  private View opponentListButtonView;

  public SequenceQuizDuelButtonsHeaderView_ViewBinding(SequenceQuizDuelButtonsHeaderView target) {
    // The view itself is used as the root for looking up its child views.
    this(target, target);
  }

  public SequenceQuizDuelButtonsHeaderView_ViewBinding(final SequenceQuizDuelButtonsHeaderView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the text names the field and method that
    // depend on it.
    view = Utils.findRequiredView(source, R.id.random_button, "field 'randomButton' and method 'onRandomDuelClick'");
    target.randomButton = Utils.castView(view, R.id.random_button, "field 'randomButton'", MaterialButton.class);
    // The button is kept so unbind can remove its listener later.
    randomButtonView = view;
    // The debouncing listener ignores taps that come in quick succession, so one burst posts one
    // event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRandomDuelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.opponent_list_button, "field 'opponentListButton' and method 'onOpponentsListClick'");
    target.opponentListButton = Utils.castView(view, R.id.opponent_list_button, "field 'opponentListButton'", MaterialButton.class);
    opponentListButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpponentsListClick();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SequenceQuizDuelButtonsHeaderView target = this.target;
    // A second unbind call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.randomButton = null;
    target.opponentListButton = null;
    target.titleTextView = null;

    // Removing the listeners stops the buttons from calling back into the released view.
    randomButtonView.setOnClickListener(null);
    randomButtonView = null;
    opponentListButtonView.setOnClickListener(null);
    opponentListButtonView = null;
  }
}
