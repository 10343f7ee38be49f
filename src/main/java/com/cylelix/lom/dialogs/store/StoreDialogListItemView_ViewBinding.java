/*
 * Binds the title, price, more-layout and three bubble views of a store list item into its fields
 * and nulls them on unbind. No click listeners are attached, so unbind has only fields to clear.
 */
package com.cylelix.lom.dialogs.store;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class StoreDialogListItemView_ViewBinding implements Unbinder {
  private StoreDialogListItemView target;

  /**
   * Uses the item view itself as the search root for its children.
   */
  public StoreDialogListItemView_ViewBinding(StoreDialogListItemView target) {
    this(target, target);
  }

  public StoreDialogListItemView_ViewBinding(StoreDialogListItemView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.price, "field 'priceTextView'", TextView.class);
    target.moreView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.more, "field 'moreView'", LinearLayout.class);
    // The bubbles are bound as plain View with no cast, so any widget type under these ids is
    // accepted.
    target.bubble1 = Utils.findRequiredView(source, com.cylelix.lom.R.id.bubble1, "field 'bubble1'");
    target.bubble2 = Utils.findRequiredView(source, com.cylelix.lom.R.id.bubble2, "field 'bubble2'");
    target.bubble3 = Utils.findRequiredView(source, com.cylelix.lom.R.id.bubble3, "field 'bubble3'");
  }

  @Override
  public void unbind() {
    StoreDialogListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail at the check above.
    this.target = null;

    target.titleTextView = null;
    target.priceTextView = null;
    target.moreView = null;
    target.bubble1 = null;
    target.bubble2 = null;
    target.bubble3 = null;
  }
}
