/*
 * Connects a CardSituationCorrectionView to its layout by looking up the block list and continue
 * view, and routes debounced clicks on the continue button to continueTrainingGame. unbind
 * reverses this exactly once, clearing the fields and the click listener; a second call throws
 * IllegalStateException.
 */
package com.cylelix.lom.cards.situation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.cylelix.lom.blocksList.BlocksList;

public class CardSituationCorrectionView_ViewBinding implements Unbinder {
  private CardSituationCorrectionView target;

  private View view7f090127;

  public CardSituationCorrectionView_ViewBinding(CardSituationCorrectionView target) {
    // Uses the view itself as the root in which child ids are searched.
    this(target, target);
  }

  public CardSituationCorrectionView_ViewBinding(final CardSituationCorrectionView target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view found has another
    // type, so layout and field types must match.
    target.blockList = Utils.findRequiredViewAsType(source, R.id.block_list, "field 'blockList'", BlocksList.class);
    target.continueView = Utils.findRequiredViewAsType(source, R.id.continue_view, "field 'continueView'", CardSituationContinueView.class);
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'continueTrainingGame'");
    // Kept so unbind can detach the listener from the same button.
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueTrainingGame();
      }
    });
  }

  @Override
  public void unbind() {
    CardSituationCorrectionView target = this.target;
    // A second unbind finds target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockList = null;
    target.continueView = null;

    view7f090127.setOnClickListener(null);
    view7f090127 = null;
  }
}
