/*
 * Shows an introduction screen before a sequence starts: a title, a description and a start
 * button, styled by the sequence's StyleManager, with or without a cover image behind them. Each
 * public configureWith… method picks the title and description, falling back to localized defaults
 * when the sequence's own text is empty, and says whether a countdown should follow. All of them
 * hand off to configureIntroduction, which sets the shared layout. Pressing start either tells the
 * listener at once or swaps the introduction for a CountdownView, whose end tells the listener.
 * hasCountdown is the only state carried from configuration to the button press, so one configure
 * method must run before the button is clicked.
 */
package com.cylelix.lom.sequences.introduction

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceChallenge
import com.cylelix.lom.data.model.impl.SequenceGapFill
import com.cylelix.lom.data.model.impl.SequenceMultipleChoice
import com.cylelix.lom.data.model.impl.SequenceProfiling
import com.cylelix.lom.data.model.impl.SequenceQuiz
import com.cylelix.lom.data.model.impl.SequenceSkillAssessment
import com.cylelix.lom.data.model.impl.SequenceSurvey
import com.cylelix.lom.data.model.impl.SequenceSushiGame
import com.cylelix.lom.data.model.impl.SequenceTrainingGame
import com.cylelix.lom.data.model.impl.SequenceWordsPicker
import com.cylelix.lom.data.model.impl.SequenceWordsPool
import com.cylelix.lom.events.StartCountdownEvent
import com.cylelix.lom.extensions.invisible
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.CountdownView
import org.greenrobot.eventbus.EventBus

class SequenceIntroductionView : FrameLayout {
    /**
     * Called once the introduction is over: straight from the start button when there is no
     * countdown, or when the countdown ends.
     */
    interface Listener {
        fun sequenceIntroductionCompleted(sequenceIntroduction: SequenceIntroductionView)
    }
    
    /**
     * Nullable, so with no listener set, finishing the introduction only runs the countdown, if
     * there is one, and nothing else.
     */
    var listener: Listener? = null
    
    constructor(context: Context) : this(context, null)
    
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Inflates the layout into this FrameLayout itself, so every findViewById below resolves
        // children of that layout.
        View.inflate(context, R.layout.view_sequence_introduction, this)
    }
    
// MARK: Setup
    
    private var hasCountdown = false
    
    /**
     * Resets the view to its introduction state before styling it: countdown hidden, text layout
     * shown. A configured view can therefore be configured again and start from the introduction
     * rather than the countdown.
     */
    private fun configureIntroduction(sequence: Sequence, title: String?, description: String?, hasCountdown: Boolean) {
        val styleManager = StyleManager.styleManagerForSequence(sequence)
        setBackgroundColor(styleManager.colorForKey("sequence.intro.background"))
        
        invisible(findViewById(R.id.countDownView))
        visible(findViewById(R.id.introductionLayout))
        
        // Setup countdownView
        val sequenceLanguageCode = sequence.trainingLanguage
        // The countdown is configured here but started only in startSequence. Its end calls
        // startChallenge, and tick values are ignored.
        findViewById<CountdownView>(R.id.countDownView).configure(styleManager, "sequence.intro.countdown.text", "countdown", 3, localized("QuizChallengeViewController.go.caption", sequenceLanguageCode), object : CountdownView.CountdownListener {
            override fun onCountdownOver() = startChallenge()
            override fun onCountdownTick(value: Int) {
            }
        })
        
        // Setup the layout according to the existence of a background cover or not
        val coaching = sequence.coaching
        // TextUtils.isEmpty treats null and "" alike, so either one picks the layout without a
        // cover.
        if (TextUtils.isEmpty(coaching.image)) {
            configureWithoutBackgroundImage(styleManager, sequence, title, description)
        } else {
            configureWithBackgroundImage(styleManager, sequence, title, description)
        }
        
        // Kept for startSequence, which reads it only when the start button is clicked.
        this.hasCountdown = hasCountdown
        // setOnClickListener replaces any earlier listener, so configuring again does not stack
        // clicks.
        findViewById<MaterialButton>(R.id.startButton).setOnClickListener { startSequence() }
    }
    
    /**
     * Loads the cover from the training's assets, lays a bottom-to-top gradient between two style
     * colors over the text layout, and styles the texts with the withCover keys. Requires
     * sequence.training to be non-null, or the !! below throws.
     */
    private fun configureWithBackgroundImage(styleManager: StyleManager, sequence: Sequence, title: String?, description: String?) {
        // Configure image
        val assetsManager = AssetsManager.forTraining(sequence.training)
        val coaching = sequence.coaching
        val coverFileName = coaching.image
        assetsManager.setImageFromFileFresco(coverFileName, findViewById(R.id.backgroundImageView))
        
        // Configure the overlay
        findViewById<LinearLayout>(R.id.introductionLayout).background = DrawableUtils.getGradientDrawable(
                styleManager.colorForKey("sequence.intro.withCover.overlay.start"),
                styleManager.colorForKey("sequence.intro.withCover.overlay.end"),
                GradientDrawable.Orientation.BOTTOM_TOP
        )
        
        // Texts configuration
        styleManager.configureMaterialButton(findViewById(R.id.startButton), localized("globals.start", sequence.training!!.currentLanguageCode), "sequence.intro.withCover.button")
        // The title is upper-cased before styling, and the description is not.
        findViewById<TextView>(R.id.titleTextView).styleWithParser(upperCased(title), styleKey = "sequence.intro.withCover.title.text", styleManager = styleManager)
        findViewById<TextView>(R.id.descriptionTextView).styleWithParser(description, styleKey = "sequence.intro.withCover.description.text", styleManager = styleManager)
    }
    
    /**
     * Uses the same three widgets as the cover variant but with withoutCover style keys. It loads
     * no image and sets no overlay.
     */
    private fun configureWithoutBackgroundImage(styleManager: StyleManager, sequence: Sequence, title: String?, description: String?) {
        styleManager.configureMaterialButton(findViewById(R.id.startButton), localized("globals.start", sequence.training!!.currentLanguageCode), "sequence.intro.withoutCover.button")
        findViewById<TextView>(R.id.titleTextView).styleWithParser(upperCased(title), styleKey = "sequence.intro.withoutCover.title.text", styleManager = styleManager)
        findViewById<TextView>(R.id.descriptionTextView).styleWithParser(description, styleKey = "sequence.intro.withoutCover.description.text", styleManager = styleManager)
    }
    
    /**
     * Returns defaultValue for null or empty input: null gives the default, "" gives the default,
     * "Intro" gives "Intro". The !! cannot throw, because isEmpty already returned true for null.
     */
    private fun getOrDefault(originalString: String?, defaultValue: String): String {
        if (TextUtils.isEmpty(originalString)) return defaultValue
        
        return originalString!!
    }
    
    //region configure with sequence types
    
    fun configureWithQuiz(sequence: SequenceQuiz) {
        // Throws NullPointerException if the sequence has no training. Every configureWith… method
        // shares this precondition.
        val sequenceLanguageCode = sequence.training!!.currentLanguageCode
        // The sequence's own title and introduction win. The localized keys are used only when
        // those are null or empty.
        val title = getOrDefault(sequence.sequenceIntroductionTitle, localized("SequenceQuizSoloViewController.title", sequenceLanguageCode))
        val description = getOrDefault(sequence.sequenceIntroduction, localized("SequenceQuizSoloViewController.rules", sequenceLanguageCode))
        // false means the start button calls the listener directly, with no countdown.
        configureIntroduction(sequence, title, description, false)
    }
    
    fun configureWithChallenge(sequence: SequenceChallenge) {
        val sequenceLanguageCode = sequence.training!!.currentLanguageCode
        val title = getOrDefault(sequence.sequenceIntroductionTitle, localized("SequenceChallengeViewController.title", sequenceLanguageCode))
        // The map is built even when sequenceIntroduction is set and the localized caption is then
        // discarded.
        val substitutions = HashMap<String, String>()
        // Fills QUESTIONS_NUMBER and SECONDS in the caption. For example, successThreshold 8 and
        // duration 60 substitute "8" and "60".
        substitutions["QUESTIONS_NUMBER"] = sequence.successThreshold.toString()
        substitutions["SECONDS"] = sequence.duration.toString()
        val description = getOrDefault(sequence.sequenceIntroduction, localized("SequenceChallengeViewController.caption", substitutions, sequenceLanguageCode))
        // Challenge, GapFill and WordsPool are the only types that pass true, so only they show
        // the countdown after start.
        configureIntroduction(sequence, title, description, true)
    }
    
    fun configureWithMultipleChoice(sequence: SequenceMultipleChoice) {
        val sequenceLanguageCode = sequence.training!!.currentLanguageCode
        val title = getOrDefault(sequence.sequenceIntroductionTitle, localized("SequenceMultipleChoiceViewController.title", sequenceLanguageCode))
        val description = getOrDefault(sequence.sequenceIntroduction, localized("SequenceMultipleChoiceViewController.rules", sequenceLanguageCode))
        configureIntroduction(sequence, title, description, false)
    }
    
    fun configureWithProfiling(sequence: SequenceProfiling) {
        val sequenceLanguageCode = sequence.training!!.currentLanguageCode
        val title = getOrDefault(sequence.sequenceIntroductionTitle, localized("SequenceProfilingViewController.title", sequenceLanguageCode))
        val description = getOrDefault(sequence.sequenceIntroduction, localized("SequenceProfilingViewController.caption", sequenceLanguageCode))
        configureIntroduction(sequence, title, description, false)
    }
    
    fun configureWithSkillAssessment(sequence: SequenceSkillAssessment) {
        val sequenceLanguageCode = sequence.training!!.currentLanguageCode
        val title = getOrDefault(sequence.sequenceIntroductionTitle, localized("SequenceSkillAssessmentViewController.title", sequenceLanguageCode))
        val description = getOrDefault(sequence.sequenceIntroduction, localized("SequenceSkillAssessmentViewController.caption", sequenceLanguageCode))
        configureIntroduction(sequence, title, description, false)
    }
    
    fun configureWithTrainingGame(sequence: SequenceTrainingGame) {
        val sequenceLanguageCode = sequence.training!!.currentLanguageCode
        val title = getOrDefault(sequence.sequenceIntroductionTitle, localized("SequenceTrainingGameViewController.title", sequenceLanguageCode))
        val description = getOrDefault(sequence.sequenceIntroduction, localized("SequenceTrainingGameViewController.caption", sequenceLanguageCode))
        configureIntroduction(sequence, title, description, false)
    }
    
    fun configureWithGapFill(sequence: SequenceGapFill) {
        val sequenceLanguageCode = sequence.training!!.currentLanguageCode
        val title = getOrDefault(sequence.sequenceIntroductionTitle, localized("SequenceGapFillViewController.title", sequenceLanguageCode))
        val substitutions = HashMap<String, String>()
        // Same placeholders as the challenge caption, taken from this sequence's successThreshold
        // and duration.
        substitutions["QUESTIONS_NUMBER"] = sequence.successThreshold.toString()
        substitutions["SECONDS"] = sequence.duration.toString()
        val description = getOrDefault(sequence.sequenceIntroduction, localized("SequenceGapFillViewController.caption", substitutions, sequenceLanguageCode))
        // true: start shows the countdown before the listener is told.
        configureIntroduction(sequence, title, description, true)
    }
    
    fun configureWithWordsPicker(sequence: SequenceWordsPicker) {
        val sequenceLanguageCode = sequence.training!!.currentLanguageCode
        val title = getOrDefault(sequence.sequenceIntroductionTitle, localized("SequenceWordsPickerViewController.title", sequenceLanguageCode))
        val description = getOrDefault(sequence.sequenceIntroduction, localized("SequenceWordsPickerViewController.rules", sequenceLanguageCode))
        configureIntroduction(sequence, title, description, false)
    }
    
    fun configureWithWordsPool(sequence: SequenceWordsPool) {
        val sequenceLanguageCode = sequence.training!!.currentLanguageCode
        val title = getOrDefault(sequence.sequenceIntroductionTitle, localized("SequenceWordsPoolViewController.title", sequenceLanguageCode))
        val description = getOrDefault(sequence.sequenceIntroduction, localized("SequenceWordsPoolViewController.rules", sequenceLanguageCode))
        // WordsPool has no substitutions but still uses the countdown.
        configureIntroduction(sequence, title, description, true)
    }
    
    fun configureWithSushiGame(sequence: SequenceSushiGame) {
        val sequenceLanguageCode = sequence.training!!.currentLanguageCode
        val title = getOrDefault(sequence.sequenceIntroductionTitle, localized("SequenceSushiGameViewController.title", sequenceLanguageCode))
        val description = getOrDefault(sequence.sequenceIntroduction, localized("SequenceSushiGameViewController.rules", sequenceLanguageCode))
        configureIntroduction(sequence, title, description, false)
    }
    
    fun configureWithSurvey(sequence: SequenceSurvey) {
        val sequenceLanguageCode = sequence.training!!.currentLanguageCode
        // Survey defaults use the introduction.title and introduction.caption keys rather than the
        // title/rules/caption keys of the other types.
        val title = getOrDefault(sequence.sequenceIntroductionTitle, localized("SequenceSurveyViewController.introduction.title", sequenceLanguageCode))
        val description = getOrDefault(sequence.sequenceIntroduction, localized("SequenceSurveyViewController.introduction.caption", sequenceLanguageCode))
        configureIntroduction(sequence, title, description, false)
    }
    //endregion
    
    //region Sequence management
    private fun startChallenge() {
        // Both paths end here: the countdown's onCountdownOver and the direct branch of
        // startSequence.
        listener?.sequenceIntroductionCompleted(this)
    }
    
    private fun startSequence() {
        // hasCountdown is false until a configure method runs, so a click before configuration
        // goes straight to the listener.
        if (hasCountdown) {
            // If a countdown should start, then we first hide the current layout and cover so it is replaced by countdown.
            invisible(findViewById(R.id.introductionLayout))
            // The cover is hidden as well, so only the countdown stays on screen over the
            // background color.
            invisible(findViewById(R.id.backgroundImageView))
            visible(findViewById(R.id.countDownView))
            // Started only after it is made visible, so the countdown is not running while still
            // hidden.
            findViewById<CountdownView>(R.id.countDownView).startCountdown()
            // Notify that the countdown started
            EventBus.getDefault().post(StartCountdownEvent())
        } else {
            // No countdown: the listener is told immediately on click.
            startChallenge()
        }
        
    }
    //endregion
}
