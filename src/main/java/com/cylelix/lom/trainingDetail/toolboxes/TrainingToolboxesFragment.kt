/*
 * Shows the coaching toolboxes of one training as a list under a header and a count line, by
 * filling in the hooks of AbstractHeaderListFragment. newInstance puts the training UID into the
 * arguments, and onCreate turns it back into the Training and loads its toolboxes from the default
 * Realm. configureHeader, configureSection and onAdapterNeeded all read this state. The fragment
 * must therefore be built through newInstance, or the lateinit training is never set.
 */
package com.cylelix.lom.trainingDetail.toolboxes

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.R
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.CoachingToolbox
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.impl.TrainingCategory
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.profile.AbstractHeaderListFragment
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.configuration.StyleableSpan
import com.cylelix.lom.views.HeaderView

class TrainingToolboxesFragment : AbstractHeaderListFragment() {

    /**
     * Starts empty, so the count and the adapter still work when no arguments were given.
     */
    private var toolboxes: List<CoachingToolbox> = ArrayList()

    private lateinit var training: Training


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Looks up the entity under the "Training" type with the stored UID and casts it to
            // Training.
            training = EntitiesFactory.entityForUID("Training", it.getString(ARG_TRAINING_ID)) as Training
            toolboxes = training.coachingToolboxes(RealmManager.getDefaultRealm())
        }
    }


    override fun configureStyle() {
        super.configureStyle()

        view?.setBackgroundColor(styleManager.colorForKey("badges.section.background"))

        requireView().findViewById<Button>(R.id.actionButton).style("defaultButton")

        // On tablets the header view is hidden.
        if(ConfigurationManager.isTablet())
        {
            requireView().findViewById<HeaderView>(R.id.headerView).gone()
        }
    }

    override fun configureHeader() {
        val rootCategory: TrainingCategory? = training.rootCategory
        // Uses an empty subtitle when the training has no root category.
        requireView().findViewById<HeaderView>(R.id.headerView).bind(training.title, if (rootCategory != null) rootCategory.title else "")
    }

    override fun configureSection() {
        // Exactly one toolbox picks the singular caption; zero or several pick the plural one, so
        // 0 gives "0 " plus the plural caption.
        val text = if (toolboxes.size == 1) {
            "${toolboxes.size} ${localized("ToolboxViewController.count.one.caption")}"
        }
        else {
            "${toolboxes.size} ${localized("ToolboxViewController.count.many.caption")}"
        }

        val spannableString = SpannableStringBuilder(StringUtils.toUpperCase(text))
        // The count's digit length bounds the primary span. For "12 …" it is 2, so the primary
        // style covers 0–2 and the secondary style starts at 3, after the space.
        val firstStringLength = text.split(" ")[0].length
        spannableString.setSpan(StyleableSpan("badges.section.primary.text"), 0,                firstStringLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleableSpan("badges.section.secondary.text"), firstStringLength + 1, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.sectionView).text = spannableString
    }

    override fun configureActionButton() {
        // The action button is hidden for this screen.
        requireView().findViewById<Button>(R.id.actionButton).gone()
    }

    override fun onAdapterNeeded(): RecyclerView.Adapter<*> {
        val adapter = TrainingToolboxesAdapter()
        adapter.setData(toolboxes)
        return adapter
    }

    override fun configureClickListener() {

    }

    companion object {

        private const val ARG_TRAINING_ID = "arg_training_id"

        /**
         * Keeps only the training's UID in the arguments, so the fragment can rebuild its state in
         * onCreate.
         */
        fun newInstance(training: Training): TrainingToolboxesFragment {
            val args = Bundle()
            args.putString(ARG_TRAINING_ID, training.uid)

            return TrainingToolboxesFragment().apply {
                arguments = args
            }
        }
    }
}
