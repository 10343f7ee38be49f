/*
 * Binds a result view's title, description text and no and yes buttons. The buttons go to
 * onNegativeButtonClick and onPositiveButtonClick on the view. The single-argument constructor
 * uses the view as its own lookup root, and unbind() clears the four fields and two listeners and
 * throws on a second call.
 */
package com.cylelix.lom.dialogs.microLearning;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public final class MicroLearningResultView_ViewBinding implements Unbinder {
  private MicroLearningResultView target;

  private View noButtonClickable;

  private View yesButtonClickable;

  public MicroLearningResultView_ViewBinding(MicroLearningResultView target) {
    this(target, target);
  }

  public MicroLearningResultView_ViewBinding(final MicroLearningResultView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    // The description id is stored in messageTextView; because the field name and the id differ,
    // search by id when editing the layout.
    target.messageTextView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.description, "field 'messageTextView'", TextView.class);
    View view;
    // A missing id throws IllegalStateException naming both the field and the handler, before any
    // later lookup runs.
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.no_button, "field 'negativeButton' and method 'onNegativeButtonClick'");
    target.negativeButton = Utils.castView(view, com.cylelix.lom.R.id.no_button, "field 'negativeButton'", MaterialButton.class);
    noButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeButtonClick();
      }
    });
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.yes_button, "field 'positiveButton' and method 'onPositiveButtonClick'");
    target.positiveButton = Utils.castView(view, com.cylelix.lom.R.id.yes_button, "field 'positiveButton'", MaterialButton.class);
    yesButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    MicroLearningResultView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.messageTextView = null;
    target.negativeButton = null;
    target.positiveButton = null;

    // Detaching each listener releases the reference to target that its anonymous class captured.
    noButtonClickable.setOnClickListener(null);
    noButtonClickable = null;
    yesButtonClickable.setOnClickListener(null);
    yesButtonClickable = null;
  }
}
