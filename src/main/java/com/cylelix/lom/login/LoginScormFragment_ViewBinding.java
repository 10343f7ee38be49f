/*
 * Adds two debounced click handlers on top of the login form binding: loginButton now calls
 * loginButtonPressed, and helpButton calls help. It sets no fields.
 */
package com.cylelix.lom.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.tom5.acquadiparma.R;

public final class LoginScormFragment_ViewBinding extends LoginFragment_ViewBinding {
  private LoginScormFragment target;

  private View view7f0a00ba;

  private View view7f0a00e0;

  @UiThread
  public LoginScormFragment_ViewBinding(final LoginScormFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // This resolves to the same loginButton view the superclass wired to login(); a view holds
    // only one click listener, so this one replaces it.
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'loginButtonPressed'");
    view7f0a00ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.helpButton, "method 'help'");
    view7f0a00e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.help();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // This checks this class's own target field; the superclass's check still runs separately
    // inside super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a00ba.setOnClickListener(null);
    view7f0a00ba = null;
    view7f0a00e0.setOnClickListener(null);
    view7f0a00e0 = null;

    super.unbind();
  }
}
