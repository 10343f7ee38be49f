/*
 * Shows one training's badges as a list under a header, with an unlocked/total counter and an
 * optional button that opens the training. newInstance stores only the training's UID and the
 * button flag in the arguments, and onCreate turns them back into the training entity. The
 * overridden AbstractHeaderListFragment hooks then read that training to fill the header, the
 * counter, the button label and the list adapter. Those hooks use view!!, so they need an attached
 * view.
 */
package com.cylelix.lom.profile.badges

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylelix.lom.R
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Badge
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.profile.AbstractHeaderListFragment
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.configuration.StyleableSpan
import com.cylelix.lom.views.HeaderView

import java.util.Locale

class BadgesDetailForTrainingFragment : AbstractHeaderListFragment() {

    private lateinit var training: Training
    private var shouldShowActionButton: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are expected to come from newInstance. Without them, training stays
        // uninitialized and any hook reading it throws UninitializedPropertyAccessException.
        arguments?.let {
            // The entity is fetched again by its UID, and the result is cast. A returned object
            // that is not a Training throws ClassCastException here.
            training = EntitiesFactory.entityForUID("Training", it.getString(ARG_TRAINING_ID)) as Training
            shouldShowActionButton = it.getBoolean(ARG_SHOW_CONTINUE_BUTTON)
        }
    }

    companion object {
        private const val ARG_TRAINING_ID = "arg_training_id"
        private const val ARG_SHOW_CONTINUE_BUTTON = "arg_show_continue_button"

        @JvmOverloads
        fun newInstance(training: Training, showContinueButton: Boolean = true): BadgesDetailForTrainingFragment {
            val args = Bundle()
            args.putString(ARG_TRAINING_ID, training.uid)
            args.putBoolean(ARG_SHOW_CONTINUE_BUTTON, showContinueButton)
            val fragment = BadgesDetailForTrainingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun configureStyle() {
        super.configureStyle()

        view?.setBackgroundColor(styleManager.colorForKey("badges.section.background"))
        styleManager.configureButton(view!!.findViewById<Button>(R.id.actionButton), "defaultButton")

        // Tablets hide the header view, even though configureHeader still binds it.
        if (ConfigurationManager.isTablet()) {
            view!!.findViewById<HeaderView>(R.id.headerView).gone()
        }
    }

    override fun configureHeader() {
        val category = training.rootCategory
        // A training with no root category gets an empty subtitle rather than null.
        view!!.findViewById<HeaderView>(R.id.headerView).bind(training.title, category?.title ?: "")
    }

    override fun configureSection() {
        val categoryBadges = training.badges
        val total = categoryBadges.size
        // With 5 badges of which 3 are unlocked, the text becomes "3/5 " followed by the localized
        // caption.
        val unlocked = categoryBadges.count { it.isUnlocked }
        val sectionText = "$unlocked/$total ${localized("ProfileBadgeViewController.badges.count.caption")}"
        val sectionSpannable = SpannableStringBuilder(sectionText)
        // The counter ("x/y") gets the primary style, the caption after the first space the secondary one
        val length = sectionText.split(" ")[0].length
        sectionSpannable.setSpan(StyleableSpan("badges.section.primary.text"), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The secondary span starts at length + 1 to skip the separating space. For "3/5 Badges",
        // the primary span covers 0..3 and the secondary covers 4..10.
        sectionSpannable.setSpan(StyleableSpan("badges.section.secondary.text"), length + 1, sectionText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        view!!.findViewById<TextView>(R.id.sectionView).text = sectionSpannable
    }

    override fun configureActionButton() {
        if (shouldShowActionButton) {
            view!!.findViewById<Button>(R.id.actionButton).visible()
        } else {
            view!!.findViewById<Button>(R.id.actionButton).gone()
        }

        // Branch order matters: an inaccessible training gets the download label even if it is
        // completed. Otherwise, completed gives the open label and anything else gives the
        // complete label.
        val title = when {
            !training.isAccessible -> "globals.download"
            training.isCompleted -> "ProfileBadgeViewController.openTraining.button"
            else -> "ProfileBadgeViewController.completeTraining.button"
        }
        // The label is upper-cased with the device's default locale.
        view!!.findViewById<Button>(R.id.actionButton).text = localized(title).toUpperCase(Locale.getDefault())
    }

    override fun onAdapterNeeded(): RecyclerView.Adapter<*> {
        val realm = RealmManager.getDefaultRealm()
        val badges = Badge.sortedRealmBadgesForTraining(realm, training)
        return BadgeDetailAdapter(badges)
    }

    override fun configureClickListener() {
        // Every label leads to the same action, opening the training through NavigationUtils.
        view!!.findViewById<Button>(R.id.actionButton).setOnClickListener { NavigationUtils.showTraining(requireContext(), training) }
    }
}
