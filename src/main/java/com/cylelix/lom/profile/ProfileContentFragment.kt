/*
 * Shows the current learner's profile: avatar, banner, name, optional job title, a row of
 * configurable statistic tiles and a grid of trainings with earned badges. onViewCreated fills all
 * of these from Learner.currentLearner() in one pass. onConfigurationChanged rebuilds only the
 * badge grid and the banner padding, so the badge setup has to stay repeatable. While started, the
 * fragment is registered on the default EventBus, and an AvatarUpdatedEvent reloads the avatar.
 */
package com.cylelix.lom.profile

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.data.types.ProfileIndicatorFormatType
import com.cylelix.lom.data.types.ProfileIndicatorType
import com.cylelix.lom.events.AvatarUpdatedEvent
import com.cylelix.lom.events.ChangeAvatarEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.profile.badges.BadgeByTrainingAdapter
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.configuration.ConfigurationManagerModel
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.AvatarLettersView
import com.cylelix.lom.views.HeaderImageView
import com.cylelix.lom.views.NoDataView
import com.cylelix.lom.views.itemDecorators.SpacingItemDecorator
import com.cylelix.modules.widget.circularImageView.CircularImageView

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProfileContentFragment : AbstractFragment() {

    private val assetsManager = AssetsManager.sharedInstance()

    override fun getLayoutResource(): Int = R.layout.fragment_profile_v2_content

    /**
     * Click listeners are attached last, after configureLearnerInfo has decided whether the edit
     * button is visible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Informations relatives au Learner
        val currentLearner = Learner.currentLearner()
        configureStatistics(currentLearner)
        configureBadges(currentLearner)
        configureLearnerInfo(currentLearner)
        configureClickListeners()
    }

    /**
     * Registration covers only the started state, so an AvatarUpdatedEvent posted while the
     * fragment is stopped is not applied by onEvent.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Only the badge grid and banner padding are redone, because the grid reads its column count
     * and spacing from resources, which can differ in the new configuration. Statistics and
     * learner info stay as they were.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val currentLearner = Learner.currentLearner()
        configureBadges(currentLearner)
        requireView().findViewById<HeaderImageView>(R.id.bannerImageView).updatePadding()
    }

    override fun configureStyle() {
        requireView().findViewById<CircularImageView>(R.id.avatarImageView).setBorderColor(styleManager.colorForKey("profile.avatar.border"))
        requireView().findViewById<CircularImageView>(R.id.avatarImageView).setBackgroundColor(styleManager.colorForKey("leaderboard.header.placeholder.background"))
        val backgroundColor = styleManager.colorForKey("profile.background")
        requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout).setBackgroundColor(backgroundColor)
        requireView().findViewById<AppBarLayout>(R.id.headerLayout).setBackgroundColor(backgroundColor)
        requireView().findViewById<TextView>(R.id.nameTextView).style("profile.title.text")
        requireView().findViewById<TextView>(R.id.functionTextView).style("profile.subtitle.text")
        requireView().findViewById<NoDataView>(R.id.noDataView).configure("ui/placeholders/my_trainings.png", 0, localized("MyTrainingsViewController.noTrainings.caption"), null, null, null, assetsManager, 0)
        requireView().findViewById<View>(R.id.separator).setBackgroundColor(styleManager.colorForKey("profile.section.separator"))
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either hides the title line. The edit button
     * is shown, with the ic_edit icon tinted by the profile.picto color, only when an edition URL
     * is configured.
     */
    private fun configureLearnerInfo(currentLearner: Learner) {
        loadAvatar(currentLearner)
        requireView().findViewById<HeaderImageView>(R.id.bannerImageView).configure(R.dimen.fresco_category_banner_ratio, R.dimen.catalog_category_cover_horizontal_padding)
        requireView().findViewById<HeaderImageView>(R.id.bannerImageView).setCover(assetsManager, "customer/covers/profile.jpg")
        requireView().findViewById<TextView>(R.id.nameTextView).text = currentLearner.fullName

        if (TextUtils.isEmpty(currentLearner.title)) {
            requireView().findViewById<TextView>(R.id.functionTextView).gone()
        } else {
            requireView().findViewById<TextView>(R.id.functionTextView).visible()
            requireView().findViewById<TextView>(R.id.functionTextView).text = currentLearner.title
        }
        if (TextUtils.isEmpty(AppConfig.sharedInstance().editionUrlRaw())) {
            requireView().findViewById<ImageButton>(R.id.editButton).gone()
        } else {
            requireView().findViewById<ImageButton>(R.id.editButton).setImageResource(R.drawable.ic_edit)
            DrawableUtils.tintImageDrawable(requireView().findViewById<ImageButton>(R.id.editButton), StyleManager.sharedInstance().colorForKey("profile.picto"))
            requireView().findViewById<ImageButton>(R.id.editButton).visible()
        }
    }

    /**
     * Binds the avatar URL with initials from Learner.getInitials; onEvent reuses it to refresh
     * after AvatarUpdatedEvent.
     */
    private fun loadAvatar(currentLearner: Learner) {
        requireView().findViewById<AvatarLettersView>(R.id.avatarImageImageView).bind(currentLearner.avatarImageDownloadUrl, Learner.getInitials(currentLearner), assetsManager)
    }

    /**
     * Adds one tile per entry of the UI profile configuration, in configuration order, and types
     * without a builder add nothing. If the UI configuration or its profile list is null, the
     * stats layout is left untouched.
     */
    private fun configureStatistics(currentLearner: Learner) {
        val configManager = ConfigurationManager.get().ui
        if (configManager != null && configManager.profile != null) {
            val descriptions = arrayListOf<StatDescription>()
            for (profileConfiguration in configManager.profile) {
                when (ProfileIndicatorType.fromString(profileConfiguration!!.type)) {
                    ProfileIndicatorType.TIME -> {
                        descriptions.add(buildHoursSpent(currentLearner))
                    }
                    ProfileIndicatorType.STUDIOUSNESS -> {
                        descriptions.add(buildStudiousness(currentLearner))
                    }
                    ProfileIndicatorType.COMPLETED_TRAININGS -> {
                        descriptions.add(buildCompletedTraining(currentLearner))
                    }
                    ProfileIndicatorType.TOTAL_POINTS -> {
                        descriptions.add(buildTotalPoints(currentLearner))
                    }
                    ProfileIndicatorType.TOTAL_PROGRESS -> {
                        descriptions.add(buildTotalProgress(currentLearner))
                    }
                    ProfileIndicatorType.METADATA -> {
                        descriptions.add(buildMetadata(currentLearner, profileConfiguration))
                    }
                    else -> {}
                }
            }

            // Width 0 with weight 1 gives each tile an equal share of the row, so three tiles each
            // take a third. The same params object is passed to every addView.
            val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.weight = 1f

            val statsLayout = requireView().findViewById<LinearLayout>(R.id.statsLayout)
            // Clearing first makes a repeated call replace the tiles instead of appending a second
            // set.
            statsLayout.removeAllViews()
            for (description in descriptions) {
                val view: StatisticView = StatisticView(requireContext())
                view.setData(description)
                statsLayout.addView(view, layoutParams)
            }
        }
    }

    /**
     * Runs from onViewCreated and again on every configuration change.
     */
    private fun configureBadges(currentLearner: Learner) {
        configureBadgesSection()
        configureBadgesForMultiTrainings(currentLearner)
    }

    private fun configureBadgesForMultiTrainings(currentLearner: Learner) {
        val size = resources.getDimensionPixelSize(R.dimen.profile_training_list_divider_height)
        val decorator = SpacingItemDecorator(size, 2, false, true)

        val badgesRecyclerView = requireView().findViewById<RecyclerView>(R.id.badgesRecyclerView)
        // Removes every earlier SpacingItemDecorator before adding the new one, so repeated calls
        // do not stack spacing. The loop counts down because removing an index shifts the later
        // ones; counting up would skip the decoration after each removal.
        for (i in badgesRecyclerView.itemDecorationCount - 1 downTo 0) {
            if (badgesRecyclerView.getItemDecorationAt(i) is SpacingItemDecorator) badgesRecyclerView.removeItemDecorationAt(i)
        }
        badgesRecyclerView.addItemDecoration(decorator)

        // The column count comes from resources and can vary by configuration, so a new
        // GridLayoutManager is set on each call.
        val columnNumber = resources.getInteger(R.integer.profile_grid_column_number)
        val manager = GridLayoutManager(context, columnNumber)
        requireView().findViewById<RecyclerView>(R.id.badgesRecyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.badgesRecyclerView).setHasFixedSize(false)

        //Requête pour récupérer les trainings avec les badges obtenus
        val realm = RealmManager.getDefaultRealm()
        // Reads the learner's trainings with badges from the default Realm; each call builds and
        // sets a new adapter for them.
        val trainings = Training.getTrainingsWithBadgesForProfile(realm, currentLearner)

        val adapter = BadgeByTrainingAdapter(trainings)
        requireView().findViewById<RecyclerView>(R.id.badgesRecyclerView).adapter = adapter

        // With no trainings the placeholder replaces the grid; otherwise the grid shows and the
        // placeholder hides, so exactly one is visible.
        if (trainings.isEmpty()) {
            requireView().findViewById<NoDataView>(R.id.noDataView).visible()
            requireView().findViewById<RecyclerView>(R.id.badgesRecyclerView).gone()
        } else {
            requireView().findViewById<NoDataView>(R.id.noDataView).gone()
            requireView().findViewById<RecyclerView>(R.id.badgesRecyclerView).visible()
        }

    }

    private fun configureBadgesSection() {
        styleManager.configureTextView(requireView().findViewById<TextView>(R.id.badgeTitle), "profile.section.text")
        styleManager.configureAlignment(requireView().findViewById<TextView>(R.id.badgeTitle), styleManager.alignmentForKey("profile.section.text"))
        requireView().findViewById<TextView>(R.id.badgeTitle).text = localized("ProfileBadgeViewController.badges.count.caption")
    }

    /**
     * The edit listener is attached even when the button was hidden, so a tap can only happen when
     * an edition URL exists. The avatar tap only posts ChangeAvatarEvent, which this fragment does
     * not subscribe to.
     */
    private fun configureClickListeners() {
        requireView().findViewById<AvatarLettersView>(R.id.avatarImageImageView).setOnClickListener { EventBus.getDefault().post(ChangeAvatarEvent()) }
        requireView().findViewById<ImageButton>(R.id.editButton).setOnClickListener { NavigationUtils.showProfileEdition(requireContext(), false) }
    }


    private fun buildHoursSpent(currentLearner: Learner): StatDescription {
        val timeSpent = overallTimeSpentString(currentLearner.overallTimeSpent)
        val title = localized("StatisticsDynamicViewController.timeSpent.title")
        return StatDescription(timeSpent, false, title)
    }

    /**
     * Treats the value as seconds. 0 gives "0m" and any other value under 60 gives "1m". Under an
     * hour shows whole minutes, and anything longer shows hours plus two-digit minutes. For
     * example, 150 gives 150/60 = 2.5, truncated to "2m". 3725 gives 3725/3600 → 1 hour, and
     * 3725/60 = 62, 62 % 60 = 2, so "1h02".
     */
    private fun overallTimeSpentString(time: Double): String {
        return when {
            time == 0.0 -> "0m"
            time < 60.0 -> "1m"
            time < 3600.0 -> String.format(Locale.getDefault(), "%dm", (time / 60.0).toInt() % 60)
            else -> String.format(Locale.getDefault(), "%dh%02d", (time / 3600.0).toInt(), (time / 60.0).toInt() % 60)
        }
    }

    private fun buildCompletedTraining(currentLearner: Learner): StatDescription {
        val completedTrainings = currentLearner.completedTrainings.toString()
        val title = localized("UserStatisticsViewController.trainingsCompleted.caption")
        return StatDescription(completedTrainings, false, title)
    }

    private fun buildTotalPoints(currentLearner: Learner): StatDescription {
        // Picks the title key by exact count, so 0 and 1 get their own wording and every other
        // value, such as 5, uses the many key.
        val titleKey: String = when (currentLearner.totalPoints) {
            0L -> "StatisticsDynamicViewController.totalPoints.title.none"
            1L -> "StatisticsDynamicViewController.totalPoints.title.one"
            else -> "StatisticsDynamicViewController.totalPoints.title.many"
        }
        val totalPoints = StringUtils.getHumanReadableNumber(currentLearner.totalPoints)
        val title = localized(titleKey)
        return StatDescription(totalPoints, false, title)
    }

    private fun buildStudiousness(currentLearner: Learner): StatDescription {
        // Scales the ratio by 100 and truncates, so 0.756 becomes 75.6 and then "75". It passes
        // true as the second StatDescription argument, like total progress and unlike the count
        // tiles.
        val studiousness = (currentLearner.studiousness * 100).toInt().toString() + ""
        val title = localized("StatisticsDynamicViewController.studiousness.title")
        return StatDescription(studiousness, true, title)
    }

    private fun buildTotalProgress(currentLearner: Learner): StatDescription {
        // Progress is read from the default Realm and truncated, so 42.9 shows "42".
        val totalProgress = currentLearner.getTotalProgress(RealmManager.getDefaultRealm()).toInt().toString() + ""
        val title = localized("ProgressViewController.progress.title")
        return StatDescription(totalProgress, true, title)
    }

    /**
     * Reads the metadata field named by the configuration code and titles the tile with the
     * localized configured title. INT converts the raw value to an integer and formats it as a
     * readable number. STRING uses the text only when it is non-empty. Any other format, or empty
     * text, keeps "-".
     */
    private fun buildMetadata(currentLearner: Learner, configuration: ConfigurationManagerModel.Ui.Profile): StatDescription {
        val fieldCode = configuration.code
        val title = localized(configuration.title)
        val rawValue = currentLearner.getMetadataValue(fieldCode)
        val format = ProfileIndicatorFormatType.fromString(configuration.format)
        var value = "-"
        when (format) {
            ProfileIndicatorFormatType.INT -> value = StringUtils.getHumanReadableNumber(ValuesUtils.integerFromObject(rawValue).toLong())
            ProfileIndicatorFormatType.STRING -> {
                val strValue = ValuesUtils.stringFromObject(rawValue)
                if (!TextUtils.isEmpty(strValue)) {
                    value = strValue
                }
            }
        }
        return StatDescription(value, false, title)
    }


    // Events

    // Avatar Updated
    @Subscribe
    fun onEvent(event: AvatarUpdatedEvent) {
        // Reloads from Learner.currentLearner() rather than from the event, so the avatar matches
        // whatever that returns when the event arrives.
        loadAvatar(Learner.currentLearner())
    }

    companion object {

        fun newInstance(): ProfileContentFragment {
            return ProfileContentFragment()
        }
    }
}
