/*
 * Wires a store detail view's children into its fields and routes clicks on its cancel, action and
 * back buttons to the view's handler methods. The constructor finds, casts and stores each
 * required child and gives each button a debounced listener. Unbind undoes all of it and may run
 * only once; the three button views are kept in between so their listeners can be detached.
 */
package com.cylelix.lom.dialogs.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class StoreDialogDetailView_ViewBinding implements Unbinder {
  private StoreDialogDetailView target;

  private View cancelButtonView;

  private View actionButtonView;

  private View backButtonView;

  /**
   * Uses the view itself as the search root, so its children must already be inflated.
   */
  public StoreDialogDetailView_ViewBinding(StoreDialogDetailView target) {
    this(target, target);
  }

  public StoreDialogDetailView_ViewBinding(final StoreDialogDetailView target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.description, "field 'descriptionTextView'", TextView.class);
    // Throws IllegalStateException naming this field and method if the id is missing; castView
    // then throws if the view is not a Button.
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.cancel_button, "field 'cancelButton' and method 'onCancelButtonClick'");
    target.cancelButton = Utils.castView(view, com.cylelix.lom.R.id.cancel_button, "field 'cancelButton'", Button.class);
    cancelButtonView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
    target.spacer = Utils.findRequiredView(source, com.cylelix.lom.R.id.spacer, "field 'spacer'");
    target.spacer2 = Utils.findRequiredView(source, com.cylelix.lom.R.id.spacer2, "field 'spacer2'");
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.action_button, "field 'actionButton' and method 'onActionButtonClick'");
    target.actionButton = Utils.castView(view, com.cylelix.lom.R.id.action_button, "field 'actionButton'", Button.class);
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClick();
      }
    });
    view = Utils.findRequiredView(source, com.cylelix.lom.R.id.back_button, "field 'backButton' and method 'onBackButtonClick'");
    target.backButton = Utils.castView(view, com.cylelix.lom.R.id.back_button, "field 'backButton'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.loading, "field 'loading'", ProgressBar.class);
    target.mainContent = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.main_content, "field 'mainContent'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    StoreDialogDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the clearing makes any later call fail at the check above.
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.cancelButton = null;
    target.spacer = null;
    target.spacer2 = null;
    target.actionButton = null;
    target.backButton = null;
    target.loading = null;
    target.mainContent = null;

    // The anonymous listeners hold target, so removing them stops the buttons from calling into a
    // view whose fields are now null.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
