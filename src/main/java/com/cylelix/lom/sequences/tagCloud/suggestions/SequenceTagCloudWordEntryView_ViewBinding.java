/*
 * Connects SequenceTagCloudWordEntryView's annotated fields and its clear-button handler to the
 * views of its inflated layout. The constructor looks up each id in the source view and throws if
 * a view is missing or has the wrong type. Clicks on the clear button are routed to onClearClick.
 * unbind reverses this by nulling the fields and detaching the listener, and a second call throws.
 */
package com.cylelix.lom.sequences.tagCloud.suggestions;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.cylelix.lom.views.AvatarLettersView;

public class SequenceTagCloudWordEntryView_ViewBinding implements Unbinder {
  private SequenceTagCloudWordEntryView target;

  private View view7f090103;

  @UiThread
  public SequenceTagCloudWordEntryView_ViewBinding(SequenceTagCloudWordEntryView target) {
    // The single-argument form uses the target as its own source, which matches
    // ButterKnife.bind(this) in init.
    this(target, target);
  }

  @UiThread
  public SequenceTagCloudWordEntryView_ViewBinding(final SequenceTagCloudWordEntryView target,
      View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", LinearLayout.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImageView'", AvatarLettersView.class);
    target.entryTextView = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'entryTextView'", TextView.class);
    // The button is looked up once for both the field and the click method, and is kept in a field
    // so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'onClearClick'");
    target.clearButton = Utils.castView(view, R.id.clear_button, "field 'clearButton'", ImageButton.class);
    view7f090103 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap clears the field
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    target.charactersTextView = Utils.findRequiredViewAsType(source, R.id.characters, "field 'charactersTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SequenceTagCloudWordEntryView target = this.target;
    // Clearing target first means a repeated unbind reaches this check and throws rather than
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.avatarImageView = null;
    target.entryTextView = null;
    target.clearButton = null;
    target.charactersTextView = null;

    view7f090103.setOnClickListener(null);
    view7f090103 = null;
  }
}
