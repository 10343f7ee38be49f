/*
 * Connects SequenceTagCloudWordItemView's annotated fields and its delete handler to the views of
 * its inflated layout. The constructor finds each required view by id in the source and checks its
 * type, throwing if one is missing. Clicks on the delete button are routed through a debouncing
 * listener to onDeleteClick. unbind nulls every field, detaches that listener and throws if called
 * twice.
 */
package com.cylelix.lom.sequences.tagCloud.suggestions;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.cylelix.lom.views.AvatarLettersView;

public class SequenceTagCloudWordItemView_ViewBinding implements Unbinder {
  private SequenceTagCloudWordItemView target;

  private View view7f09014a;

  @UiThread
  public SequenceTagCloudWordItemView_ViewBinding(SequenceTagCloudWordItemView target) {
    // The view binds against itself, which matches ButterKnife.bind(this) in the item view's init.
    this(target, target);
  }

  @UiThread
  public SequenceTagCloudWordItemView_ViewBinding(final SequenceTagCloudWordItemView target,
      View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.default_root, "field 'rootLayout'", LinearLayout.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_root, "field 'deleteLayout'", LinearLayout.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImageView'", AvatarLettersView.class);
    target.titletextView = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titletextView'", TextView.class);
    // The picto id comes from the same resource class that the @BindView on actionImageView names,
    // so the lookup matches the annotated id.
    target.actionImageView = Utils.findRequiredViewAsType(source, com.cylelix.tom5.acquadiparma.R.id.picto, "field 'actionImageView'", ImageView.class);
    target.likesTextView = Utils.findRequiredViewAsType(source, R.id.likesNumber, "field 'likesTextView'", TextView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    // One lookup serves both the deleteButton field and the click binding, and the view is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'onDeleteClick'");
    target.deleteButton = Utils.castView(view, R.id.delete_button, "field 'deleteButton'", Button.class);
    view7f09014a = view;
    // Debouncing drops rapid repeat taps on delete, which keeps a double tap from posting two
    // deletion events and flipping the switcher twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SequenceTagCloudWordItemView target = this.target;
    // target is cleared right after this check, so any later call throws instead of nulling fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.deleteLayout = null;
    target.avatarImageView = null;
    target.titletextView = null;
    target.actionImageView = null;
    target.likesTextView = null;
    target.viewSwitcher = null;
    target.deleteButton = null;
    target.backButton = null;

    // Detaching the listener stops a click from calling onDeleteClick on the view after unbinding.
    view7f09014a.setOnClickListener(null);
    view7f09014a = null;
  }
}
