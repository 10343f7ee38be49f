/*
 * Binds a configuration view's title, result text, yes and no buttons, weekend label and switch,
 * and period label with plus and minus buttons. The four buttons are routed to the view's
 * validate, cancel, increase and decrease handlers. The weekend switch is bound as a field only,
 * with no listener attached here. Fields and listeners are set in the constructor and cleared once
 * in unbind().
 */
package com.cylelix.lom.dialogs.microLearning;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public final class MicroLearningConfigurationView_ViewBinding implements Unbinder {
  private MicroLearningConfigurationView target;

  /**
   * Each Clickable field holds the view a listener was attached to, so unbind() can detach it;
   * four are kept, one per button.
   */
  private View yesButtonClickable;

  private View noButtonClickable;

  private View periodPlusButtonClickable;

  private View periodMinusButtonClickable;

  /**
   * Uses the view itself as the lookup root, so every id must be in this view's own hierarchy and
   * the children must already exist, for example after inflation.
   */
  public MicroLearningConfigurationView_ViewBinding(MicroLearningConfigurationView target) {
    this(target, target);
  }

  public MicroLearningConfigurationView_ViewBinding(final MicroLearningConfigurationView target,
      View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.resultTextView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.result, "field 'resultTextView'", TextView.class);
    View view;
    // findRequiredView and then castView split lookup from type check. A missing id and a
    // non-MaterialButton at that id therefore fail with different IllegalStateException messages,
    // each naming the field.
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.yes_button, "field 'positiveButton' and method 'onValidateClick'");
    target.positiveButton = Utils.castView(view, com.cylelix.lom.R.id.yes_button, "field 'positiveButton'", MaterialButton.class);
    yesButtonClickable = view;
    // Debouncing drops a second click that arrives before the main thread re-enables clicks, so a
    // double tap calls onValidateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateClick();
      }
    });
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.no_button, "field 'negativeButton' and method 'onCancelClick'");
    target.negativeButton = Utils.castView(view, com.cylelix.lom.R.id.no_button, "field 'negativeButton'", MaterialButton.class);
    noButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    target.weekendTextView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.weekend_label, "field 'weekendTextView'", TextView.class);
    target.weekendSwitch = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.weekend_switch, "field 'weekendSwitch'", SwitchCompat.class);
    target.periodTextView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.period_label, "field 'periodTextView'", TextView.class);
    // Plus and minus each get their own listener, so each accepted tap calls one handler once; the
    // binding keeps no period value itself.
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.period_plus_button, "field 'periodPlusButton' and method 'onIncreasePeriodClick'");
    target.periodPlusButton = Utils.castView(view, com.cylelix.lom.R.id.period_plus_button, "field 'periodPlusButton'", MaterialButton.class);
    periodPlusButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncreasePeriodClick();
      }
    });
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.period_minus_button, "field 'periodMinusButton' and method 'onDecreasePeriodClick'");
    target.periodMinusButton = Utils.castView(view, com.cylelix.lom.R.id.period_minus_button, "field 'periodMinusButton'", MaterialButton.class);
    periodMinusButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecreasePeriodClick();
      }
    });
  }

  @Override
  public void unbind() {
    MicroLearningConfigurationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first means a repeated unbind() throws instead of reaching the
    // Clickable fields that are already null.
    this.target = null;

    target.titleTextView = null;
    target.resultTextView = null;
    target.positiveButton = null;
    target.negativeButton = null;
    target.weekendTextView = null;
    target.weekendSwitch = null;
    target.periodTextView = null;
    target.periodPlusButton = null;
    target.periodMinusButton = null;

    // Removing the listeners drops the target reference that each anonymous listener captured, so
    // the view is no longer held through its buttons.
    yesButtonClickable.setOnClickListener(null);
    yesButtonClickable = null;
    noButtonClickable.setOnClickListener(null);
    noButtonClickable = null;
    periodPlusButtonClickable.setOnClickListener(null);
    periodPlusButtonClickable = null;
    periodMinusButtonClickable.setOnClickListener(null);
    periodMinusButtonClickable = null;
  }
}
