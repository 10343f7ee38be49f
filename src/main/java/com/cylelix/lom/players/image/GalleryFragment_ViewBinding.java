/*
 * Connects GalleryFragment's layout to its fields and routes close-button clicks to onCloseClick.
 * unbind reverses both steps, leaving the fragment's view fields null, and that null is what
 * GalleryFragment's image callback checks before touching the view.
 */
package com.cylelix.lom.players.image;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  /**
   * Keeps the close button so that unbind can detach its click listener.
   */
  private View view2131296524;

  public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted field name appears in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", FrameLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageViewTouch.class);
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onCloseClick'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", ImageButton.class);
    view2131296524 = view;
    // DebouncingOnClickListener filters out clicks that arrive in quick succession, so a double
    // tap does not call goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryFragment target = this.target;
    // A second unbind fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    // This null is what GalleryFragment's pending image callbacks test for.
    target.imageView = null;
    target.closeButton = null;

    view2131296524.setOnClickListener(null);
    view2131296524 = null;
  }
}
