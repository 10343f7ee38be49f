/*
 * Finds the root layout, continue button and download image in an inflated view and stores them in
 * the fragment's fields. Clicks on both the button and the image go to onContinueClick. unbind()
 * undoes every field and listener once, and a second call throws.
 */
package com.cylelix.lom.dialogs.install.pages;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public final class InstallSettingsPageFragment_ViewBinding implements Unbinder {
  private InstallSettingsPageFragment target;

  private View continueButtonClickable;

  private View downloadImageClickable;

  public InstallSettingsPageFragment_ViewBinding(final InstallSettingsPageFragment target,
      View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    View view;
    // Throws IllegalStateException quoting this field and method if source lacks the id, so a
    // mismatched layout fails at bind time.
    view = Utils.findRequiredView(source, com.cylelix.tom5.acquadiparma.R.id.button, "field 'continueButton' and method 'onContinueClick'");
    target.continueButton = Utils.castView(view, com.cylelix.tom5.acquadiparma.R.id.button, "field 'continueButton'", Button.class);
    continueButtonClickable = view;
    // The listener captures target, which keeps the fragment reachable until unbind() removes the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_image, "field 'downloadImageView' and method 'onContinueClick'");
    target.downloadImageView = Utils.castView(view, R.id.download_image, "field 'downloadImageView'", ImageView.class);
    downloadImageClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    InstallSettingsPageFragment target = this.target;
    // Nulling this.target before cleanup makes a repeated unbind() throw rather than touch fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.continueButton = null;
    target.downloadImageView = null;

    // The stored views let the listeners be detached without another lookup.
    continueButtonClickable.setOnClickListener(null);
    continueButtonClickable = null;
    downloadImageClickable.setOnClickListener(null);
    downloadImageClickable = null;
  }
}
