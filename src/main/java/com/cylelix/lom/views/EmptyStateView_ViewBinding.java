/*
 * Binds EmptyStateView's picture and title fields to the views with those ids inside a source
 * view, and clears them again in unbind.
 */
package com.cylelix.lom.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public final class EmptyStateView_ViewBinding implements Unbinder {
  private EmptyStateView target;

  @UiThread
  public EmptyStateView_ViewBinding(EmptyStateView target) {
    // The view itself is the source in which the ids are looked up.
    this(target, target);
  }

  @UiThread
  public EmptyStateView_ViewBinding(EmptyStateView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field in its message.
    target.noDataImageView = Utils.findRequiredViewAsType(source, R.id.empty_state_picto, "field 'noDataImageView'", ImageView.class);
    target.noDataTitleTextView = Utils.findRequiredViewAsType(source, R.id.empty_state_title, "field 'noDataTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EmptyStateView target = this.target;
    // Unbinding a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataImageView = null;
    target.noDataTitleTextView = null;
  }
}
