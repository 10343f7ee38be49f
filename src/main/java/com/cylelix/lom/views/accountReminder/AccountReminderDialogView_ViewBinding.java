/*
 * Binds AccountReminderDialogView's fields to the views of a source view and connects the continue
 * and logout views to the target's click methods. The constructor finds each view and casts it to
 * its field's type. It also keeps the two clickable views in fields of this binding, so that
 * unbind can still reach them to remove their listeners. unbind runs once: it clears the target's
 * fields, detaches both listeners and drops the stored views.
 */
package com.cylelix.lom.views.accountReminder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.cylelix.lom.R;
import com.cylelix.lom.views.AvatarLettersView;
import com.cylelix.modules.widget.circularImageView.CircularImageView;

public final class AccountReminderDialogView_ViewBinding implements Unbinder {
  private AccountReminderDialogView target;

  /**
   * Holds the continue view only so that unbind can remove its listener.
   */
  private View view7f09015d;

  private View view7f09015f;

  @UiThread
  public AccountReminderDialogView_ViewBinding(AccountReminderDialogView target) {
    this(target, target);
  }

  @UiThread
  public AccountReminderDialogView_ViewBinding(final AccountReminderDialogView target, View source) {
    this.target = target;

    View view;
    target.blurView = Utils.findRequiredViewAsType(source, R.id.blur_view, "field 'blurView'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", LinearLayout.class);
    target.logguedTextView = Utils.findRequiredViewAsType(source, R.id.loggued, "field 'logguedTextView'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImageView'", CircularImageView.class);
    target.avatarImageImageView = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'avatarImageImageView'", AvatarLettersView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    // The view is found as a plain View first, because it serves both as the typed field after
    // castView and as the holder of the listener.
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onContinueClick'");
    target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", MaterialButton.class);
    view7f09015d = view;
    // A DebouncingOnClickListener ignores clicks that arrive before the previous accepted click
    // has been handled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    // Same steps as the continue button, with a TextView and onLogoutClick.
    view = Utils.findRequiredView(source, R.id.logout_button, "field 'logoutButton' and method 'onLogoutClick'");
    target.logoutButton = Utils.castView(view, R.id.logout_button, "field 'logoutButton'", TextView.class);
    view7f09015f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountReminderDialogView target = this.target;
    // Unbinding a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blurView = null;
    target.rootLayout = null;
    target.logguedTextView = null;
    target.avatarImageView = null;
    target.avatarImageImageView = null;
    target.nameTextView = null;
    target.continueButton = null;
    target.logoutButton = null;

    // The listeners are removed through this binding's own references, which stay valid even after
    // the target's fields have been cleared above.
    view7f09015d.setOnClickListener(null);
    view7f09015d = null;
    view7f09015f.setOnClickListener(null);
    view7f09015f = null;
  }
}
