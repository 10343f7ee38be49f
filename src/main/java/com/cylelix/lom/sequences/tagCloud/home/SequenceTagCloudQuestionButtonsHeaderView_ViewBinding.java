/*
 * Assigns the header view's button and two text fields from its inflated children. Start button
 * clicks are routed to onStartClick through a DebouncingOnClickListener. unbind clears the fields
 * and detaches that listener.
 */
package com.cylelix.lom.sequences.tagCloud.home;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public class SequenceTagCloudQuestionButtonsHeaderView_ViewBinding implements Unbinder {
  private SequenceTagCloudQuestionButtonsHeaderView target;

  private View startButtonView;

  @UiThread
  public SequenceTagCloudQuestionButtonsHeaderView_ViewBinding(
      SequenceTagCloudQuestionButtonsHeaderView target) {
    // The view itself is the lookup source, since its inflated children live inside it.
    this(target, target);
  }

  @UiThread
  public SequenceTagCloudQuestionButtonsHeaderView_ViewBinding(
      final SequenceTagCloudQuestionButtonsHeaderView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tag_cloud_start_button, "field 'startButton' and method 'onStartClick'");
    target.startButton = Utils.castView(view, R.id.tag_cloud_start_button, "field 'startButton'", Button.class);
    // The button is kept separately so unbind can still remove its listener after the target field
    // is nulled.
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tag_cloud_header_title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.tag_cloud_header_description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SequenceTagCloudQuestionButtonsHeaderView target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startButton = null;
    target.titleTextView = null;
    target.descriptionTextView = null;

    // Removing the listener stops clicks from reaching onStartClick on a view whose fields are
    // already cleared.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
  }
}
