/*
 * Binds the pager and the support frame of a SequenceScrollFragment from its root view, then
 * clears them again on unbind; each required view is looked up by id and cast to its type, failing
 * if it is absent or of another type.
 */
package com.cylelix.lom.sequences.scroll;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylelix.lom.R;

public class SequenceScrollFragment_ViewBinding implements Unbinder {
  private SequenceScrollFragment target;

  public SequenceScrollFragment_ViewBinding(SequenceScrollFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.cardSupportFrameLayout = Utils.findRequiredViewAsType(source, R.id.cardSupportFrameLayout, "field 'cardSupportFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SequenceScrollFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.cardSupportFrameLayout = null;
  }
}
