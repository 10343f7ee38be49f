/*
 * Binds a store dialog fragment's title text, root layout and banner image from a supplied root
 * view into the fragment's fields, and unbind nulls them again. Only the two-argument constructor
 * exists, so the caller must pass the view to search.
 */
package com.cylelix.lom.dialogs.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class StoreDialogFragment_ViewBinding implements Unbinder {
  private StoreDialogFragment target;

  public StoreDialogFragment_ViewBinding(StoreDialogFragment target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.root, "field 'rootLayout'", LinearLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.cylelix.tom5.acquadiparma.R.id.banner, "field 'bannerView'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoreDialogFragment target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.rootLayout = null;
    target.bannerView = null;
  }
}
