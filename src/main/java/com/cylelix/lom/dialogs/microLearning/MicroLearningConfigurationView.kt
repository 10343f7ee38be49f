/*
 * Lets the user choose how many days apart micro-learning steps are generated and whether weekends
 * count. It shows a localized summary sentence of that choice, and on validation writes both
 * settings into a Training. Construction inflates, binds and styles the views; the caller must
 * then call configure, which seeds the period and switch from the profiling or training and draws
 * the summary. The plus, minus and switch controls change local state and redraw the summary.
 * Validation persists in a Realm transaction, regenerates or refreshes the training path, logs an
 * activity, reschedules reminders, tracks an event and calls the caller's listener.
 */
package com.cylelix.lom.dialogs.microLearning

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.button.MaterialButton
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.model.impl.SequenceProfiling
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.dialogs.views.DialogView
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.notifications.NotificationManager
import com.cylelix.lom.utils.trainingPath.TrainingPathUtils

class MicroLearningConfigurationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), DialogView {

    private val styleManager: StyleManager = StyleManager.sharedInstance()

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * the fields below get their initial values. ButterKnife.bind must follow inflate, because it
     * looks the views up in the freshly inflated hierarchy, and configureStyle needs those bound
     * views.
     */
    init {
        inflate(context, R.layout.view_dialog_microlearning_configuration, this)
        ButterKnife.bind(this)
        configureStyle()
    }

    private var allowCancel: Boolean = false
    private var profiling: SequenceProfiling? = null
    private var positiveClickListener: OnClickListener? = null
    private var negativeClickListener: OnClickListener? = null
    private var training: Training? = null
    private var period: Int = 0

    @BindView(R.id.no_button) lateinit var negativeButton: MaterialButton
    @BindView(R.id.yes_button) lateinit var positiveButton: MaterialButton
    @BindView(R.id.period_minus_button) lateinit var periodMinusButton: MaterialButton
    @BindView(R.id.period_plus_button) lateinit var periodPlusButton: MaterialButton
    @BindView(R.id.weekend_label) lateinit var weekendTextView: TextView
    @BindView(R.id.period_label) lateinit var periodTextView: TextView
    @BindView(butterknife.R.id.title) lateinit var titleTextView: TextView
    @BindView(R.id.weekend_switch) lateinit var weekendSwitch: SwitchCompat
    @BindView(R.id.result) lateinit var resultTextView: TextView

    //region Style
    private fun configureStyle() {
        titleTextView.style("popup.title.text")
        resultTextView.style("training.popup.title.text")
        weekendTextView.style("training.popup.option.text")
        periodTextView.style("training.popup.option.text")
        positiveButton.styleMaterial("button")
        negativeButton.styleMaterial("button")
        periodMinusButton.styleMaterial("button")
        periodPlusButton.styleMaterial("button")
        // Posted to the view's message queue, so this runs after the constructor returns and after
        // the styleMaterial calls above.
        periodMinusButton.post {
            periodMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
            periodPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        }
        DrawableUtils.tintSwitchCompat(weekendSwitch, styleManager.colorForKey("settings.items.switch.default"), styleManager.colorForKey("settings.items.switch.selected"))
        // Setting isChecked in configure also fires this when the value changes, possibly before
        // period is seeded, which is why configure redraws the summary again afterwards.
        weekendSwitch.setOnCheckedChangeListener { _, _ -> configurationUpdated() }
    }
    //endregion

    fun configure(training: Training,
                  profiling: SequenceProfiling?,
                  allowCancel: Boolean,
                  positiveClickListener: OnClickListener?,
                  negativeClickListener: OnClickListener?) {
        this.training = training
        this.profiling = profiling
        this.allowCancel = allowCancel

        this.positiveClickListener = positiveClickListener
        this.negativeClickListener = negativeClickListener

        weekendSwitch.isChecked = training.isGenerateStepsDuringWeekEnd
        // A non-null profiling period takes precedence: profiling 3 with training 2 gives 3; with
        // profiling null, 2.
        period = profiling?.generatedStepsPeriod ?: training.generatedStepsPeriod

        periodTextView.text = "MicroLearningPopupConfigViewController.period.caption".localized()
        weekendTextView.text = "MicroLearningPopupConfigViewController.weekend.caption".localized()
        titleTextView.text = "MicroLearningPopupConfigViewController.title".localized().upperCased()

        configurationUpdated()

        negativeButton.text = "globals.cancel".localized()
        positiveButton.text = "globals.validate".localized()

        // When cancelling is not allowed, the cancel button is removed from layout rather than
        // merely hidden.
        negativeButton.visibility = if (allowCancel) View.VISIBLE else View.GONE
    }

    //region Views
    private fun updateTrainingConfigurationAndRegenerateTrainingPath() {
        // Does nothing if configure was never called, since training is still null.
        training?.let {
            var shouldSendUpdatedActivity = false
            // The flag is set inside the transaction lambda and read only after it finishes, so
            // the activity insert happens outside the transaction.
            RealmManager.getDefaultRealm().executeTransaction { realm ->
                it.generatedStepsPeriod = period
                it.isGenerateStepsDuringWeekEnd = weekendSwitch.isChecked
                // An existing path only has its agenda refreshed with the new period; otherwise
                // the initial course is generated.
                if (it.isTrainingPathGenerated) {
                    TrainingPathUtils.refreshTrainingAgendaWithUpdatedPeriod(it, realm)
                    shouldSendUpdatedActivity = true
                } else {
                    TrainingPathUtils.generateInitialCourse(it, false)
                }
            }
            if (shouldSendUpdatedActivity) {
                ActivitiesTracker.insertUserTrainingPathUpdatedForEvent("training-updated", it)
            } else {
                ActivitiesTracker.insertUserTrainingPathUpdatedForEvent("training-init", it)
            }
            // Reminders are rescheduled in both branches, after the new period and weekend setting
            // are stored.
            NotificationManager.sharedInstance().scheduleReminders(context)
        }
    }

    private fun configurationUpdated() {
        // Picks one of four caption keys from period == 1 and the switch. For example, period 3
        // with weekends off gives the many-days-except-weekend key with STEP_PERIOD "3"; only the
        // many-days keys take that parameter.
        val getTextView = {
            if (period == 1) {
                (if (weekendSwitch.isChecked) "MicroLearningPopupConfigViewController.stepPeriodOneDay.caption" else "MicroLearningPopupConfigViewController.stepPeriodOneDayExceptWeekend.caption").localized()
            } else {
                (if (weekendSwitch.isChecked) "MicroLearningPopupConfigViewController.stepPeriodManyDays.caption" else "MicroLearningPopupConfigViewController.stepPeriodManyDaysExceptWeekend.caption").localized(hashMapOf("STEP_PERIOD" to period.toString()))
            }
        }

        resultTextView.styleWithParser(getTextView(), "training.popup.light.text", styleManager, "mediumText")
    }

    //region Button touches
    @OnClick(R.id.period_minus_button)
    fun onDecreasePeriodClick() {
        // Clamped at 1: from period 1, max(0, 1) keeps it at 1.
        period = Math.max(period - 1, 1)
        configurationUpdated()
    }

    @OnClick(R.id.period_plus_button)
    fun onIncreasePeriodClick() {
        // There is no upper bound here.
        period++
        configurationUpdated()
    }

    @OnClick(R.id.yes_button)
    fun onValidateClick() {
        // Persistence runs before tracking and the listener, so the listener sees the updated
        // training.
        updateTrainingConfigurationAndRegenerateTrainingPath()

        EventsTrackingManager.trackEvent("TrainingDetailTrainingPathChanged", "Action", CollectionUtils.orderedMapFromPairs("training", training?.uid), false)
        positiveClickListener?.onClick(positiveButton)
    }

    @OnClick(R.id.no_button)
    fun onCancelClick() {
        // Cancelling persists nothing; period and switch changes made in the dialog are dropped.
        negativeClickListener?.onClick(negativeButton)
    }

    //endregion
    //endregion

    //region Dialog View implementation
    override fun getIconStaticPath(): String? {
        return null
    }

    override fun getIconDrawable(): Drawable? {
        return null
    }

    override fun getIconVectorResourceID(): Int {
        return -1
    }

    override fun isLottie(): Boolean {
        // Returning true makes the Lottie resource below the icon source; the other icon getters
        // return null or -1.
        return true
    }

    override fun getIconLottieResourceID(): Int {
        return R.raw.animation_micro_learning
    }

    /**
     * Nothing happens when the dialog is shown; all setup is done in configure.
     */
    override fun notifyIsShown() {

    }
    //endregion
}
