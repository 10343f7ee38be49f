/*
 * Connects a BlockImageView to the views of its inflated layout with ButterKnife. The constructor
 * looks up the block layout, the image and the zoom icon by id and stores them in the view's
 * fields, and unbind clears those fields again. Each lookup throws when the id is absent or the
 * view has another type, so the layout must hold all three.
 */
package com.cylelix.lom.blocksList.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.views.RatioPlaceholderImageView;
import com.cylelix.tom5.acquadiparma.R;

public class BlockImageView_ViewBinding implements Unbinder {
  private BlockImageView target;

  @UiThread
  public BlockImageView_ViewBinding(BlockImageView target) {
    // With one argument, the target view is also the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public BlockImageView_ViewBinding(BlockImageView target, View source) {
    this.target = target;

    target.blockLayout = Utils.findRequiredViewAsType(source, R.id.blockLayout, "field 'blockLayout'", RelativeLayout.class);
    target.blockImage = Utils.findRequiredViewAsType(source, R.id.blockImage, "field 'blockImage'", RatioPlaceholderImageView.class);
    target.blockZoom = Utils.findRequiredViewAsType(source, R.id.blockZoom, "field 'blockZoom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockImageView target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockLayout = null;
    target.blockImage = null;
    target.blockZoom = null;
  }
}
