/*
 * Binds NoDataView's image, title, subtitle and button fields to the views with those ids inside a
 * source view, and clears all four in unbind.
 */
package com.cylelix.lom.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.google.android.material.button.MaterialButton;

public final class NoDataView_ViewBinding implements Unbinder {
  private NoDataView target;

  @UiThread
  public NoDataView_ViewBinding(NoDataView target) {
    // The view itself is the source in which the ids are looked up.
    this(target, target);
  }

  @UiThread
  public NoDataView_ViewBinding(NoDataView target, View source) {
    this.target = target;

    target.noDataImageView = Utils.findRequiredViewAsType(source, R.id.no_data_image, "field 'noDataImageView'", ImageView.class);
    target.noDataTitleTextView = Utils.findRequiredViewAsType(source, R.id.no_data_title, "field 'noDataTitleTextView'", TextView.class);
    target.noDataSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.no_data_subtitle, "field 'noDataSubtitleTextView'", TextView.class);
    // The button must be a MaterialButton, or the lookup throws and names noDataButton in its
    // message.
    target.noDataButton = Utils.findRequiredViewAsType(source, R.id.no_data_button, "field 'noDataButton'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    NoDataView target = this.target;
    // Unbinding a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataImageView = null;
    target.noDataTitleTextView = null;
    target.noDataSubtitleTextView = null;
    target.noDataButton = null;
  }
}
