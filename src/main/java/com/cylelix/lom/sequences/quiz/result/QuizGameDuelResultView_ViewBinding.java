/*
 * Binds the nine subviews of a QuizGameDuelResultView to the view's fields: both players' names,
 * avatars and winner images, the result text and two separators. The constructor pairs each id
 * with its field and expected type, and unbind nulls the same nine fields in the same order.
 */
package com.cylelix.lom.sequences.quiz.result;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelix.lom.R;
import com.cylelix.lom.views.AvatarLettersView;

public final class QuizGameDuelResultView_ViewBinding implements Unbinder {
  private QuizGameDuelResultView target;

  public QuizGameDuelResultView_ViewBinding(QuizGameDuelResultView target) {
    // Uses the view itself as the search root, which compiles only because QuizGameDuelResultView
    // is a View.
    this(target, target);
  }

  public QuizGameDuelResultView_ViewBinding(QuizGameDuelResultView target, View source) {
    this.target = target;

    // Every typed lookup throws if source lacks the id or the view found has another type.
    target.userWinnerImageView = Utils.findRequiredViewAsType(source, R.id.user_winner_image_view, "field 'userWinnerImageView'", SimpleDraweeView.class);
    target.opponentWinnerImageView = Utils.findRequiredViewAsType(source, R.id.opponent_winner_image_view, "field 'opponentWinnerImageView'", SimpleDraweeView.class);
    // The separators are bound as plain View through findRequiredView, so no type is checked for
    // them.
    target.separator1 = Utils.findRequiredView(source, R.id.separator1, "field 'separator1'");
    target.resultTextView = Utils.findRequiredViewAsType(source, R.id.result_text_view, "field 'resultTextView'", TextView.class);
    target.separator2 = Utils.findRequiredView(source, R.id.separator2, "field 'separator2'");
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_text_view, "field 'usernameTextView'", TextView.class);
    target.userImageView = Utils.findRequiredViewAsType(source, R.id.user_avatar_image_view, "field 'userImageView'", AvatarLettersView.class);
    target.opponentNameTextView = Utils.findRequiredViewAsType(source, R.id.opponent_name_text_view, "field 'opponentNameTextView'", TextView.class);
    target.opponentImageView = Utils.findRequiredViewAsType(source, R.id.opponent_avatar_image_view, "field 'opponentImageView'", AvatarLettersView.class);
  }

  @Override
  public void unbind() {
    QuizGameDuelResultView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userWinnerImageView = null;
    target.opponentWinnerImageView = null;
    target.separator1 = null;
    target.resultTextView = null;
    target.separator2 = null;
    target.usernameTextView = null;
    target.userImageView = null;
    target.opponentNameTextView = null;
    target.opponentImageView = null;
  }
}
