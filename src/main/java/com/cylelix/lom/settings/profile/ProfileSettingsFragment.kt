/*
 * Builds the profile settings screen in code. On view creation it empties the root layout and
 * appends, in order: a header, the language and reminder rows, optional introduction, analytics
 * and purchase rows, dashboard links, the version row and, for learners who are not guests, a
 * logout row. The optional rows depend on an asset file and on configuration flags. Before each
 * big separator or section break, a helper turns off the bottom separator of the last settings row
 * that was added. The fragment receives row clicks through listener interfaces and, while started,
 * listens on EventBus for in-app purchase events so it can alert on restore results.
 */
package com.cylelix.lom.settings.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.types.DashboardType
import com.cylelix.lom.data.types.InAppPurchaseStateType
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.introduction.IntroductionActivity
import com.cylelix.lom.settings.common.AbstractSettingsView
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.Utils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.inAppBilling.InAppBillingManager
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.utils.tos.ToSManager

import kotlinx.android.synthetic.main.fragment_training_detail_settings.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProfileSettingsFragment : AbstractFragment(), IntroductionSettingsView.Listener, PurchasesSettingsView.Listener, LogoutSettingsView.Listener {

    /**
     * A row reference is set only when its view is created; optional rows stay null when their
     * condition is false.
     */
    private var languages: ApplicationLanguageSettingsView? = null
    private var reminders: RemindersSettingsView? = null
    private var introduction: IntroductionSettingsView? = null
    private var analytics: AnalyticsSettingsView? = null
    private var purchases: PurchasesSettingsView? = null
    private var version: VersionSettingsView? = null
    private var logout: LogoutSettingsView? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_training_detail_settings
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing first means the rows come only from the code below and are not added on top of
        // existing children.
        requireView().rootLayout.removeAllViews()

        addSectionHeader("SettingsViewController.title")

        languages = ApplicationLanguageSettingsView(requireContext())
        languages?.configure()
        requireView().rootLayout.addView(languages)

        reminders = RemindersSettingsView(requireContext())
        reminders?.configure()
        requireView().rootLayout.addView(reminders)

        // The introduction row appears only if the localized introduction configuration file
        // exists. The backslash escapes the dollar sign, so the placeholder text reaches
        // localizedFilePath unchanged.
        if (AssetsManager.sharedInstance().fileExists(LocalizationManager.localizedFilePath("data/\$(LANGUAGE)/introduction_configuration.json"))) {
            introduction = IntroductionSettingsView(requireContext())
            introduction?.configure()
            introduction?.setListener(this)
            requireView().rootLayout.addView(introduction)
        }

        if (ConfigurationManager.get().analyticsOptOutEnabled) {
            analytics = AnalyticsSettingsView(requireContext())
            analytics?.configure()
            requireView().rootLayout.addView(analytics)
        }

        if (ConfigurationManager.get().inAppPurchaseEnabled) {
            purchases = PurchasesSettingsView(requireContext())
            purchases?.configure()
            purchases?.setListener(this)
            requireView().rootLayout.addView(purchases)
        }

        // Dashboard links follow the optional rows. The separator of the last row is then cleared
        // so that it does not touch the version row.
        configureDashboardItems()
        disableInnerSeparator()

        version = VersionSettingsView(requireContext())
        version?.configure()
        requireView().rootLayout.addView(version)

        // Besides drawing the line, this also clears the version row's own bottom separator.
        addBigSeparator()

        // Guest learners get no logout row.
        if (!Learner.currentLearner().learnerLoggedAsGuest()) {
            logout = LogoutSettingsView(requireContext())
            logout?.configure()
            logout?.setListener(this)
            requireView().rootLayout.addView(logout)
        }
    }

    /**
     * Registration lasts from onStart to onStop, so restore alerts are only shown while the
     * fragment is started.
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
     * TOS comes first when enabled, followed by the String entries of the configured dashboard.
     * filterIsInstance drops entries that are not strings: with TOS enabled, a dashboard of two
     * strings and one number gives three buttons. The cast throws if the configured dashboard
     * value is not Iterable.
     */
    private fun configureDashboardItems() {
        val dashboardTypes = ArrayList<Any>()
        if (ToSManager.tosEnabled())
            dashboardTypes.add(DashboardType.TOS.value)
        val dashboard = ConfigurationManager.get().dashboard as Iterable<*>
        dashboardTypes.addAll(dashboard.filterIsInstance<String>())

        // The separator and header are added only when there is at least one link.
        if (dashboardTypes.isNotEmpty()) {
            addBigSeparator()
            addSectionHeader("OptionsListViewController.sectionHeader.legalInstructions")
        }
        for (keyValuePair in dashboardTypes) {
            val type = DashboardType.fromString(ValuesUtils.stringFromObject(keyValuePair))
            // Each entry becomes a button that opens its dashboard item.
            addButton(type.localizableKey) {
                NavigationUtils.showDashboardItem(requireContext(), type)
            }
        }
    }

    private fun addSectionHeader(localizationKey: String) {
        // Passing rootLayout with attachToRoot false gives the header layout params from the
        // parent; the view is added explicitly below.
        val view = LayoutInflater.from(context).inflate(R.layout.item_simple_header, requireView().rootLayout, false) as TextView

        view.text = localizationKey.localized().upperCased()
        styleManager.configureTextView(view, "settings.header.text")
        requireView().rootLayout.addView(view)
    }

    private fun addButton(titleKey: String, action: View.OnClickListener) {
        val view = SettingsView(requireContext())
        view.setTitleKey(titleKey)
        view.setOnClickListener(action)
        requireView().rootLayout.addView(view)
    }

    /**
     * Adds a full-width line, 1 dp high, coloured with "settings.separator", after switching off
     * the previous row's own separator.
     */
    private fun addBigSeparator() {
        disableInnerSeparator()

        val separator = View(context)
        separator.setBackgroundColor(styleManager.colorForKey("settings.separator"))
        val height = Utils.dpToPixel(requireContext(), 1)
        separator.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        requireView().rootLayout.addView(separator)
    }

    /**
     * Only the last child is checked. On an empty layout, getChildAt(-1) returns null, the type
     * check fails and nothing changes.
     */
    private fun disableInnerSeparator() {
        val view = requireView().rootLayout.getChildAt(requireView().rootLayout.childCount - 1)
        if (view is AbstractSettingsView) {
            view.drawBottomSeparator = false
        }
    }

    override fun configureStyle() {
        val backgroundColor = styleManager.colorForKey("settings.background")
        requireView().rootLayout.setBackgroundColor(backgroundColor)
    }

    override fun onIntroductionClick() {
        EventsTrackingManager.trackEvent("SettingsIntroductionDisplayed", "Action")
        startActivity(IntroductionActivity.getIntent(requireActivity(), null))
    }

    /**
     * Restore results arrive later as InAppPurchaseEvent and are handled in onEvent.
     */
    override fun onRestorePurchasesClick() {
        InAppBillingManager.sharedInstance().restorePurchases()
        EventsTrackingManager.trackEvent("SettingsPurchasesRestored", "Action")
    }

    override fun onLogoutClick() {
        LoginManager.showLogoutDialog(activity)
    }

    /**
     * Only the three restore outcomes show an alert; every other state is ignored.
     */
    @Subscribe
    fun onEvent(event: InAppBillingManager.InAppPurchaseEvent) {
        when (event.state) {
            InAppPurchaseStateType.PURCHASES_RESTORED_SUCCESSFUL -> AlertsUtils.alertInfo("IAPManager.purchasesRestored.message".localized())
            InAppPurchaseStateType.NO_PURCHASES_RESTORED -> AlertsUtils.alertInfo("IAPManager.noPurchasesRestored.message".localized())
            InAppPurchaseStateType.PURCHASES_RESTORED_FAILED -> AlertsUtils.alertInfo("IAPManager.purchasesRestoredFailed.message".localized())
            else -> return
        }
    }

    companion object {

        fun newInstance(): ProfileSettingsFragment {
            return ProfileSettingsFragment()
        }

    }

}
