/*
 * Fills the end-of-duel result panel, with both players' names, avatars, a result caption and
 * winner badges. The view inflates its own layout and binds its child views when it is created. A
 * caller then makes one call to configureWithQuizManager, which applies the sequence's style first
 * and then the data. Names and the avatar identifier for the opponent come from the quiz manager's
 * opponentData. The current player's details come from Learner.currentLearner().
 */
package com.cylelix.lom.sequences.quiz.result

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.facebook.drawee.view.SimpleDraweeView
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.SequenceQuiz
import com.cylelix.lom.data.quizManager.QuizManagerDuel
import com.cylelix.lom.data.quizManager.types.QuizDuelResult
import com.cylelix.lom.extensions.style
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.fresco.FrescoUtils
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.views.AvatarLettersView

class QuizGameDuelResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {
    @BindView(R.id.result_text_view)
    lateinit var resultTextView: TextView

    @BindView(R.id.user_avatar_image_view)
    lateinit var userImageView: AvatarLettersView

    @BindView(R.id.opponent_avatar_image_view)
    lateinit var opponentImageView: AvatarLettersView

    @BindView(R.id.user_name_text_view)
    lateinit var usernameTextView: TextView

    @BindView(R.id.opponent_name_text_view)
    lateinit var opponentNameTextView: TextView

    @BindView(R.id.separator1)
    lateinit var separator1: View

    @BindView(R.id.separator2)
    lateinit var separator2: View

    @BindView(R.id.user_winner_image_view)
    lateinit var userWinnerImageView: SimpleDraweeView

    @BindView(R.id.opponent_winner_image_view)
    lateinit var opponentWinnerImageView: SimpleDraweeView

    /**
     * Keys used to read the opponent's name parts from opponentData.
     */
    private val LASTNAME_KEY = "lastname"
    private val FIRSTNAME_KEY = "firstname"

    init {
        // The layout must be inflated before binding, because ButterKnife looks the annotated
        // views up among this view's children. Any lateinit field read before bind throws.
        View.inflate(context, R.layout.view_quiz_duel_result, this)
        ButterKnife.bind(this)
    }

    /**
     * Style is applied before data, so the result text views are already styled when their text is
     * set.
     */
    fun configureWithQuizManager(quizManager: QuizManagerDuel, sequence: SequenceQuiz) {
        val styleManager = StyleManager.styleManagerForSequence(sequence)
        configureStyle(styleManager)
        configureData(quizManager, sequence)
    }

    private fun configureStyle(style: StyleManager) {
        usernameTextView.style("sequence.end.caption.text", style, "title")
        opponentNameTextView.style("sequence.end.caption.text", style, "title")
        resultTextView.style("sequence.end.caption.text", style, "title")

        // Both separators share one color key, so they always look the same.
        val separatorColor = style.colorForKey("sequence.quizGame.opponentView.separator")
        separator1.setBackgroundColor(separatorColor)
        separator2.setBackgroundColor(separatorColor)

        val avatarBorderColor = style.colorForKey("sequence.quizGame.opponentView.avatarBorder")
        // The border width is read as whole pixels and passed as a float to FrescoUtils.addBorder.
        val avatarBorderWidth = resources.getDimensionPixelSize(R.dimen.quiz_duel_result_avatar_border)
        FrescoUtils.addBorder(userImageView, avatarBorderColor, avatarBorderWidth.toFloat())
        FrescoUtils.addBorder(opponentImageView, avatarBorderColor, avatarBorderWidth.toFloat())
    }

    private fun configureData(quizManager: QuizManagerDuel, sequence: SequenceQuiz) {
        val assetsManager = AssetsManager.forTraining(sequence.training)
        val trainingLanguage = sequence.trainingLanguage

        val currentLearner = Learner.currentLearner()
        usernameTextView.text = currentLearner.fullName

        // The displayed name is firstname, a space, then lastname. For example, "Ana" and "Ruiz"
        // give "Ana Ruiz".
        val opponentFirstname = ValuesUtils.stringFromObject(quizManager.opponentData.optString(FIRSTNAME_KEY))
        val opponentLastname = ValuesUtils.stringFromObject(quizManager.opponentData.optString(LASTNAME_KEY))
        opponentNameTextView.text = opponentFirstname + " " + opponentLastname

        // If duelResult is null, this block is skipped, so the caption and both winner badges keep
        // whatever the layout holds.
        quizManager.duelResult?.let {

            when (it) {
                // Unknown shows a placeholder caption and sets no badge.
                QuizDuelResult.Unknown -> {
                    resultTextView.text = "---"
                }
                // The winner badge goes only to the side that won. Win marks the user's side and
                // Lose marks the opponent's side.
                QuizDuelResult.Win -> {
                    resultTextView.text = LocalizationManager.localizedString("SequenceQuizChallengeDuelEndViewController.duelWon.caption", trainingLanguage)
                    assetsManager.setImageFromFileFresco("ui/gameQuiz/winner.png", userWinnerImageView)
                }
                QuizDuelResult.Lose -> {
                    resultTextView.text = LocalizationManager.localizedString("SequenceQuizChallengeDuelEndViewController.duelLost.caption", trainingLanguage)
                    assetsManager.setImageFromFileFresco("ui/gameQuiz/winner.png", opponentWinnerImageView)
                }
                // A draw puts the same winner badge on both sides.
                QuizDuelResult.Draw -> {
                    resultTextView.text = LocalizationManager.localizedString("SequenceQuizChallengeDuelEndViewController.duelDraw.caption", trainingLanguage)
                    assetsManager.setImageFromFileFresco("ui/gameQuiz/winner.png", userWinnerImageView)
                    assetsManager.setImageFromFileFresco("ui/gameQuiz/winner.png", opponentWinnerImageView)
                }
            }
        }

        val currentLearnerUid = currentLearner.uid
        // Both avatar paths use the pattern "user/<id>/avatar". The user's id is uid, while the
        // opponent's id is read from opponentData under "guid".
        val avatarUrlLearner = Learner.getAvatarRankingImageDownloadUrl("user/$currentLearnerUid/avatar")
        val avatarUrlOpponent = Learner.getAvatarRankingImageDownloadUrl("user/${quizManager.opponentData.optString("guid")}/avatar")

        val opponentInitials = Learner.getInitials(quizManager.opponentData)
        // The initials are passed alongside the URL and the assets manager. The initials come from
        // the same opponentData as the name.
        opponentImageView.bind(avatarUrlOpponent, opponentInitials, assetsManager)

        // This fetches the current learner again instead of reusing currentLearner from above.
        val initials = Learner.getInitials(Learner.currentLearner())
        userImageView.bind(avatarUrlLearner, initials, assetsManager)
    }
}
