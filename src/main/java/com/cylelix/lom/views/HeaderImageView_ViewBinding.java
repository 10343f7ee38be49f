/*
 * Binds HeaderImageView's cover, blur image and two spacer fields to the views with those ids
 * inside a source view, and clears all four in unbind.
 */
package com.cylelix.lom.views;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class HeaderImageView_ViewBinding implements Unbinder {
  private HeaderImageView target;

  @UiThread
  public HeaderImageView_ViewBinding(HeaderImageView target) {
    // The view itself is the source in which the ids are looked up.
    this(target, target);
  }

  @UiThread
  public HeaderImageView_ViewBinding(HeaderImageView target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", SimpleDraweeView.class);
    target.blurImage = Utils.findRequiredViewAsType(source, R.id.blur, "field 'blurImage'", SimpleDraweeView.class);
    // The spacers are found as plain View, with no cast, since their fields need no narrower type.
    target.leftSpacer = Utils.findRequiredView(source, R.id.spacer_left, "field 'leftSpacer'");
    target.rightSpacer = Utils.findRequiredView(source, R.id.spacer_right, "field 'rightSpacer'");
  }

  @Override
  public void unbind() {
    HeaderImageView target = this.target;
    // Unbinding a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.blurImage = null;
    target.leftSpacer = null;
    target.rightSpacer = null;
  }
}
