/*
 * Displays a training's progress bar and percentage next to buttons for badges, ranking and
 * toolboxes. Tapping a button opens its screen and logs a tracking event. bind stores the training
 * and runs the click, progress and action setup. configureStyle is separate and sets the colors,
 * the tints, the bar's maximum of 100 and a divider between children. configureActions and
 * updateToolboxesButton read the stored training, so bind has to run first. updateToolboxesButton
 * can later override the toolbox button's visibility from JSON coaching data.
 */
package com.cylelix.lom.trainingDetail.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import com.google.gson.Gson
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.trainingDetail.summary.SummaryCoachingData
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.AppCompatProgressBar
import kotlinx.android.synthetic.main.view_training_detail_actions.view.*
import org.json.JSONObject

class TrainingDetailActionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set only in bind. The click listeners read it when tapped, so they act on the most recently
     * bound training.
     */
    private lateinit var training: Training

    init {
        View.inflate(context, R.layout.view_training_detail_actions, this)
    }

    fun bind(training: Training) {
        this.training = training
        configureClicks()
        configureProgress(training)
        configureActions()
    }

    fun configureStyle(styleManager: StyleManager) {
        setBackgroundColor(styleManager.colorForKey("trainingDetail.tabs.background"))
        trainingDetailProgressBar.setProgressColor(styleManager.colorForKey("trainingDetail.tabs.progress.bar.progress"))
        trainingDetailProgressBar.setProgressBackgroundColor(styleManager.colorForKey("trainingDetail.tabs.progress.bar.background"))
        trainingDetailProgressBar.max = 100
        styleManager.configureTextView(trainingDetailProgressText, "trainingDetail.tabs.progress.text")
        trainingDetailProgressText.setTextColor(DrawableUtils.getEnabledDisabledColors(styleManager, "trainingDetail.tabs.progress.text", "trainingDetail.disabled.color"))

        val buttonsTint = DrawableUtils.getEnabledDisabledColors(styleManager, "trainingDetail.tabs.picto", "trainingDetail.disabled.color")
        ImageViewCompat.setImageTintList(trainingDetailBadgesButton, buttonsTint)
        ImageViewCompat.setImageTintList(trainingDetailRankingButton, buttonsTint)
        ImageViewCompat.setImageTintList(trainingDetailToolboxesButton, buttonsTint)

        val divider = GradientDrawable()
        // The divider is as wide as the separator dimension and has zero height.
        // SHOW_DIVIDER_MIDDLE draws it between children but not before the first or after the
        // last.
        divider.setSize(resources.getDimensionPixelSize(R.dimen.training_detail_tabs_separator_width), 0)
        divider.setColor(styleManager.colorForKey("trainingDetail.tabs.separator"))
        dividerDrawable = divider
        showDividers = SHOW_DIVIDER_MIDDLE
    }

    /**
     * Each listener navigates first and then records a tracking event under a fixed screen name.
     */
    private fun configureClicks() {
        trainingDetailBadgesButton.setOnClickListener {
            NavigationUtils.showBadgesForTraining(training, false)
            EventsTrackingManager.trackView("TrainingDetailBadges")
        }
        trainingDetailRankingButton.setOnClickListener {
            NavigationUtils.showRankingForTraining(training)
            EventsTrackingManager.trackView("TrainingDetailRanking")
        }
        trainingDetailToolboxesButton.setOnClickListener {
            NavigationUtils.showToolboxes(context, training)
            EventsTrackingManager.trackView("Toolbox")
        }
    }

    fun configureProgress(training: Training) {
        // progress is treated as a fraction: 0.456 becomes 45.6 and truncates to 45, which fits
        // the bar maximum of 100 set in configureStyle. An inaccessible training shows 0% and
        // disables both the bar and the text.
        val progress = if (training.isAccessible) (100 * training.progress).toInt() else 0
        trainingDetailProgressBar.progress = progress
        trainingDetailProgressText.text = "$progress%"
        trainingDetailProgressText.isEnabled = training.isAccessible
        trainingDetailProgressBar.isEnabled = training.isAccessible
    }

    fun configureActions() {
        // True only when guest mode is on and no user is logged in. Such users never see the
        // ranking button.
        val userNotLoggedIn = AppConfig.sharedInstance().guestEnabled() && !LoginManager.sharedInstance().userLogged()
        // Each button is shown only when it has content: badges in the list, ranking enabled for a
        // logged-in or non-guest user, or toolboxes found through the default Realm.
        trainingDetailBadgesButton.visibility = if (CollectionUtils.isEmpty(training.badges.list())) View.GONE else View.VISIBLE
        trainingDetailRankingButton.visibility = if (!training.isRankingEnabled || userNotLoggedIn) View.GONE else View.VISIBLE
        trainingDetailToolboxesButton.visibility = if (CollectionUtils.isEmpty(training.coachingToolboxes(RealmManager.getDefaultRealm()))) View.GONE else View.VISIBLE

        // Visibility and enabling are set independently, so a visible button stays disabled while
        // the training is not accessible.
        val enabled = training.isAccessible
        trainingDetailBadgesButton.isEnabled = enabled
        trainingDetailRankingButton.isEnabled = enabled
        trainingDetailToolboxesButton.isEnabled = enabled
    }

    fun updateToolboxesButton(jsonData: JSONObject) {
        trainingDetailToolboxesButton.isEnabled = training.isAccessible
        val gson = Gson()
        // A missing coachings array makes the !! throw. An empty array skips the loop and leaves
        // the button hidden.
        val coachings = gson.fromJson(jsonData.optJSONArray("coachings")!!.toString(), Array<SummaryCoachingData>::class.java);
        coachings.forEach {
            // The first entry whose type is toolbox, ignoring case, shows the button and returns,
            // which skips the hide below.
            if (it.type.equals("toolbox", ignoreCase = true)) {
                trainingDetailToolboxesButton.visible()
                return
            }
        }
        trainingDetailToolboxesButton.gone()
    }
}
