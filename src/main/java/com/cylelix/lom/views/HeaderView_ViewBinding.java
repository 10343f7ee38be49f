/*
 * Binds HeaderView's title and subtitle text fields to the views with those ids inside a source
 * view, and clears them in unbind.
 */
package com.cylelix.lom.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public final class HeaderView_ViewBinding implements Unbinder {
  private HeaderView target;

  @UiThread
  public HeaderView_ViewBinding(HeaderView target) {
    this(target, target);
  }

  @UiThread
  public HeaderView_ViewBinding(HeaderView target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a TextView.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.main_header_title, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.main_header_subtitle, "field 'subtitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderView target = this.target;
    // Unbinding a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.subtitleTextView = null;
  }
}
