/*
 * Extends the shared login binding with the credential form. It finds the login and password
 * inputs, the separators and the "or" block. It also wires four buttons to fragment methods
 * through debounced click listeners. Each clickable view is kept in its own field, so unbind can
 * remove its listener before the superclass clears the shared fields.
 */
package com.cylelix.lom.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.cylelix.lom.R;

public class LoginFragment_ViewBinding extends AbstractLoginFragment_ViewBinding {
  /**
   * This field is separate from the superclass's private target; each level checks and clears its
   * own copy on unbind.
   */
  private LoginFragment target;

  private View view7f0a00ed;

  private View view7f0a00b8;

  private View view7f0a00e1;

  private View weChatListenerView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    // Java requires this call first; it binds the shared fields and may throw before any login
    // field is set.
    super(target, source);

    this.target = target;

    target.loginEditText = Utils.findRequiredViewAsType(source, R.id.loginEditText, "field 'loginEditText'", EditText.class);
    target.passwordEditText = Utils.findOptionalViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);

    // The same view serves as both field and click target. One required lookup finds it, castView
    // checks that it is a TextView, and the reference is kept so the listener can be removed
    // later.
    View viewForgottenPassword =
        Utils.findRequiredView(source, R.id.forgottenPasswordTextView, "method 'forgottenPassword'");
    target.forgottenPasswordTextView = Utils.castView(viewForgottenPassword, R.id.forgottenPasswordTextView, "field 'forgottenPasswordTextView'", TextView.class);
    view7f0a00ed = viewForgottenPassword;
    // A debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap does not call forgottenPassword twice.
    viewForgottenPassword.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.forgottenPassword();
      }
    });

    View buttonLogin =
        Utils.findRequiredView(source, com.cylelix.tom5.acquadiparma.R.id.loginButton, "field 'loginButton' and method 'login'");
    target.loginButton = Utils.castView(buttonLogin, com.cylelix.tom5.acquadiparma.R.id.loginButton, "field 'loginButton'", MaterialButton.class);
    view7f0a00b8 = buttonLogin;
    buttonLogin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.login();
      }
    });

    View buttonRegister =
        Utils.findRequiredView(source, com.cylelix.tom5.acquadiparma.R.id.registerButton, "field 'registerButton' and method 'register'");
    target.registerButton = Utils.castView(buttonRegister, com.cylelix.tom5.acquadiparma.R.id.registerButton, "field 'registerButton'", TextView.class);
    view7f0a00e1 = buttonRegister;
    buttonRegister.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.register();
      }
    });

    target.credentialsLayout = Utils.findRequiredViewAsType(source, R.id.credentialsLayout, "field 'credentialsLayout'", LinearLayout.class);
    // Plain findViewById returns null when the view is not in the layout, so these four separator
    // fields may be null and are not checked.
    target.loginSeparator = source.findViewById(R.id.loginSeparator);
    target.passwordSeparator = source.findViewById(R.id.passwordSeparator);
    target.separatorLeft = source.findViewById(R.id.separator_left);
    target.separatorRight = source.findViewById(R.id.separator_right);
    target.orTextView = Utils.findOptionalViewAsType(source, R.id.or, "field 'orTextView'", TextView.class);
    target.orLayout = Utils.findOptionalViewAsType(source, R.id.or_layout, "field 'orLayout'", ViewGroup.class);

    // The WeChat button is required, so a layout without wechat_button fails here, even though
    // orTextView and orLayout are optional.
    View buttonWeChatLogin = Utils.findRequiredView(source, R.id.wechat_button, "method 'loginWeChat'");
    target.weChatButton = Utils.castView(buttonWeChatLogin, R.id.wechat_button, "field 'weChatButton'", MaterialButton.class);
    weChatListenerView = buttonWeChatLogin;
    weChatListenerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginWeChat();
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginEditText = null;
    target.passwordEditText = null;
    target.forgottenPasswordTextView = null;
    target.loginButton = null;
    target.registerButton = null;
    target.credentialsLayout = null;
    target.loginSeparator = null;
    target.passwordSeparator = null;
    target.separatorLeft = null;
    target.separatorRight = null;
    target.orTextView = null;
    target.orLayout = null;
    target.weChatButton = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // holds the fragment it calls.
    view7f0a00ed.setOnClickListener(null);
    view7f0a00ed = null;
    view7f0a00b8.setOnClickListener(null);
    view7f0a00b8 = null;
    view7f0a00e1.setOnClickListener(null);
    view7f0a00e1 = null;
    weChatListenerView.setOnClickListener(null);
    weChatListenerView = null;

    // This runs last, so the shared fields are cleared in the reverse of binding order.
    super.unbind();
  }
}
