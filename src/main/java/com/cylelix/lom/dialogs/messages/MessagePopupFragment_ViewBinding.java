/*
 * Binds a popup fragment's background image, content layout, help image and message text from an
 * inflated view. A tap on the content layout calls dismiss on the fragment. unbind() clears the
 * fields and the one listener, and throws if called twice.
 */
package com.cylelix.lom.dialogs.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public final class MessagePopupFragment_ViewBinding implements Unbinder {
  private MessagePopupFragment target;

  private View contentLayoutClickable;

  public MessagePopupFragment_ViewBinding(final MessagePopupFragment target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.background_image_view, "field 'background'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.content_layout, "field 'contentView' and method 'dismiss'");
    // Kept as a plain View with no type cast, so any view type under this id is accepted.
    target.contentView = view;
    contentLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    // Looked up after the listener is attached, so a missing help image throws with the click
    // handler already set.
    target.helpImageView = Utils.findRequiredViewAsType(source, R.id.help_image_view, "field 'helpImageView'", ImageView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'messageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MessagePopupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.contentView = null;
    target.helpImageView = null;
    target.messageTextView = null;

    contentLayoutClickable.setOnClickListener(null);
    contentLayoutClickable = null;
  }
}
