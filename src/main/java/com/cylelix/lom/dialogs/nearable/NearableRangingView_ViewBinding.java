/*
 * Binds a ranging view's title, description, three circle views, a cancel button, the circles
 * container and an ok image, and routes the button to onCancelButtonClick. The circles are stored
 * as plain View with no type check, while the others are cast to their widget types. unbind()
 * clears all eight fields and the one listener, and throws if repeated.
 */
package com.cylelix.lom.dialogs.nearable;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public final class NearableRangingView_ViewBinding implements Unbinder {
  private NearableRangingView target;

  private View buttonClickable;

  public NearableRangingView_ViewBinding(NearableRangingView target) {
    this(target, target);
  }

  public NearableRangingView_ViewBinding(final NearableRangingView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.description, "field 'descriptionTextView'", TextView.class);
    // findRequiredView without castView accepts any view type for circle1 to circle3 and fails
    // only if an id is absent.
    target.circle1 = Utils.findRequiredView(source, com.cylelix.lom.R.id.circle1, "field 'circle1'");
    target.circle2 = Utils.findRequiredView(source, com.cylelix.lom.R.id.circle2, "field 'circle2'");
    target.circle3 = Utils.findRequiredView(source, com.cylelix.lom.R.id.circle3, "field 'circle3'");
    View view;
    view = Utils.findRequiredView(source, com.cylelix.tom5.acquadiparma.R.id.button, "field 'button' and method 'onCancelButtonClick'");
    target.button = Utils.castView(view, com.cylelix.tom5.acquadiparma.R.id.button, "field 'button'", MaterialButton.class);
    buttonClickable = view;
    // Debouncing lets one click through and drops repeats until the main thread re-enables clicks,
    // so a double tap cancels once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
    // Looked up after the button listener is attached, so a missing container or image throws with
    // the listener already set.
    target.circlesLayout = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.circles_layout, "field 'circlesLayout'", FrameLayout.class);
    target.okImage = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.ok_image, "field 'okImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    NearableRangingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.circle1 = null;
    target.circle2 = null;
    target.circle3 = null;
    target.button = null;
    target.circlesLayout = null;
    target.okImage = null;

    buttonClickable.setOnClickListener(null);
    buttonClickable = null;
  }
}
