/*
 * Binds the title and picto views of AbstractSettingsView from the source view and clears them in
 * unbind. Subclass bindings call this constructor first and this unbind last.
 */
package com.cylelix.lom.settings.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AbstractSettingsView_ViewBinding implements Unbinder {
  private AbstractSettingsView target;

  public AbstractSettingsView_ViewBinding(AbstractSettingsView target) {
    this(target, target);
  }

  public AbstractSettingsView_ViewBinding(AbstractSettingsView target, View source) {
    this.target = target;

    // Both lookups are required and throw if an id is missing or has the wrong type; the title id
    // comes from a different R class than the picto id.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.pictoImageView = Utils.findRequiredViewAsType(source, com.cylelix.tom5.acquadiparma.R.id.picto, "field 'pictoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AbstractSettingsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw IllegalStateException.
    this.target = null;

    target.titleTextView = null;
    target.pictoImageView = null;
  }
}
