/*
 * Connects an InAppBrowserActivity to the views of its layout, and clears that connection again.
 * The constructor looks up each view by id under a root view and stores it in the activity's
 * fields. It also makes the next and previous buttons call the activity's next() and previous().
 * unbind empties those fields and removes the two click listeners; it may be called only once.
 */
package com.cylelix.lom.players.browser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public class InAppBrowserActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which relies on it to refuse a second call.
   */
  private InAppBrowserActivity target;

  /**
   * Holds the view found for R.id.next, so that unbind can remove its click listener.
   */
  private View view7f090101;

  /**
   * Holds the view found for R.id.previous, for the same reason.
   */
  private View view7f090102;

  @UiThread
  public InAppBrowserActivity_ViewBinding(InAppBrowserActivity target) {
    // Without a source view, the lookups search the whole window under its decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InAppBrowserActivity_ViewBinding(final InAppBrowserActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing, or of another type, makes the lookup throw, with the field named in
    // the message.
    target.topToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'topToolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.errorImage = Utils.findRequiredViewAsType(source, R.id.error_image, "field 'errorImage'", ImageView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    target.bottomToolbar = Utils.findRequiredViewAsType(source, R.id.bottom_toolbar, "field 'bottomToolbar'", Toolbar.class);
    // The next button is found as a plain view first, so the same view both fills nextButton and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextButton' and method 'next'");
    target.nextButton = Utils.castView(view, R.id.next, "field 'nextButton'", ImageButton.class);
    view7f090101 = view;
    // The debouncing listener ignores clicks that arrive while an earlier one is still being
    // handled, so a quick double tap calls next() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.previous, "field 'previousButton' and method 'previous'");
    target.previousButton = Utils.castView(view, R.id.previous, "field 'previousButton'", ImageButton.class);
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InAppBrowserActivity target = this.target;
    // A second call throws instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topToolbar = null;
    target.webView = null;
    target.errorLayout = null;
    target.errorImage = null;
    target.errorMessage = null;
    target.bottomToolbar = null;
    target.nextButton = null;
    target.previousButton = null;

    // The listeners refer to the activity, so they are removed together with the fields.
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
