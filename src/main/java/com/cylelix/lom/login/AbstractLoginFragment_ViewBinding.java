/*
 * Fills the shared login-screen fields of an AbstractLoginFragment from a source view and clears
 * them again on unbind. Subclass bindings must call this constructor first through super, and they
 * call this unbind last. As a result, these fields are set before the subclass's own fields and
 * are cleared after them.
 */
package com.cylelix.lom.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelix.lom.settings.profile.LoginApplicationLanguageView;
import com.cylelix.tom5.acquadiparma.R;

public class AbstractLoginFragment_ViewBinding implements Unbinder {
  private AbstractLoginFragment target;

  @UiThread
  public AbstractLoginFragment_ViewBinding(AbstractLoginFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent or the view has the wrong type. Optional lookups,
    // used here for the logo, the title and the language spinner, leave the field null instead, so
    // fragment code must null-check those three.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'backgroundImageView'", SimpleDraweeView.class);
    target.logoImageView = Utils.findOptionalViewAsType(source, R.id.logoImageView, "field 'logoImageView'", SimpleDraweeView.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    // Ids here come from two R classes: the unqualified R is the imported one, and the others are
    // named in full.
    target.overlay = Utils.findRequiredView(source, com.cylelix.lom.R.id.overlay, "field 'overlay'");
    target.loginLayout = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.loginLayout, "field 'loginLayout'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.loadingProgress, "field 'loadingProgress'", LottieAnimationView.class);
    target.loadingMessage = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.loadingMessage, "field 'loadingMessage'", TextView.class);
    target.languageSpinner = Utils.findOptionalViewAsType(source, com.cylelix.lom.R.id.languageSpinner, "field 'languageSpinner'", LoginApplicationLanguageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractLoginFragment target = this.target;
    // A second unbind fails fast here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImageView = null;
    target.logoImageView = null;
    target.titleTextView = null;
    target.overlay = null;
    target.loginLayout = null;
    target.loadingLayout = null;
    target.loadingProgress = null;
    target.loadingMessage = null;
    target.languageSpinner = null;
  }
}
