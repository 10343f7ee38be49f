/*
 * Keeps one flat list that mixes header items (coachings, toolbox categories, summary coachings)
 * with activity items (sequences, summary sequences). The class of each element picks both its
 * view type and how its holder binds it. Each setData overload replaces the list and the training,
 * and the inner holders read that training, the isToolbox flag and the shared StyleManager while
 * binding. Rows of downloaded content show lock, progress and completion and open their activity
 * on click. Summary rows are disabled and never clickable.
 */
package com.cylelix.lom.trainingDetail.content

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.ToolboxCategory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.types.SequenceType
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.trainingDetail.summary.SummaryCoachingData
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.StyleManager
import org.json.JSONObject

/**
 * The content of a training shown on its page: its coachings, each followed by its activities (the content of the
 * downloaded training, or the summary the server gives of one that is not downloaded yet), or the content of a
 * toolbox (its categories, each followed by its activities).
 * An activity of a downloaded training opens when it is clicked; a locked one tells why it is locked.
 */
class TrainingDetailContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds elements of mixed classes. getItemViewType and onBindViewHolder choose by class, so
     * only the five recognised classes are added here.
     */
    private val data: MutableList<Any> = mutableListOf()
    /**
     * Null until a setData call, and replaced on each one. The holders then treat the training as
     * not accessible.
     */
    private var training: Training? = null
    private var isToolbox = false
    private val styleManager: StyleManager = StyleManager.sharedInstance()

    /**
     * The content of a downloaded training or toolbox.
     * @param content coachings, toolbox categories and sequences, in the order they are shown
     * @param isToolbox whether the content is the one of a toolbox (its categories head the activities)
     */
    fun setData(training: Training, content: List<Any>, isToolbox: Boolean) {
        this.training = training
        this.isToolbox = isToolbox
        data.clear()
        // Elements of any other class are dropped. This keeps every element matched by a branch of
        // onBindViewHolder.
        data.addAll(content.filter { it is Coaching || it is ToolboxCategory || it is Sequence })
        notifyDataSetChanged()
    }

    /**
     * The summary of a training that is not downloaded (`GET trainings/{trainingId}/summary`): its coachings,
     * toolboxes left aside, and their activities, which can't be opened.
     */
    fun setData(training: Training, summary: JSONObject) {
        this.training = training
        this.isToolbox = false
        data.clear()
        // optJSONArray returns null when the key is missing or is not an array, and the list then
        // stays empty.
        val coachingsData = summary.optJSONArray(COACHINGS_KEY)
        if (coachingsData != null) {
            val coachings = Gson().fromJson(coachingsData.toString(), Array<SummaryCoachingData>::class.java)
            // Coachings whose type is toolbox, ignoring case, are left out. The rest are ordered
            // by position, and each is followed directly by its sequences.
            coachings.filterNot { TOOLBOX_TYPE.equals(it.type, ignoreCase = true) }
                .sortedBy { it.position }
                .forEach { coaching ->
                    data.add(coaching)
                    // A null sequence list counts as empty. Sequences sort by position and then by
                    // title, with a null title treated as empty. For example, (2,B), (1,null),
                    // (1,A) become (1,null), (1,A), (2,B).
                    coaching.sequences.orEmpty()
                        .sortedWith(compareBy<SummaryCoachingData.SummarySequenceData> { it.position }.thenBy { it.title ?: "" })
                        .forEach { data.add(it) }
                }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    /**
     * Both activity classes share one layout. Every other element is a header.
     */
    override fun getItemViewType(position: Int): Int = when (data[position]) {
        is Sequence, is SummaryCoachingData.SummarySequenceData -> VIEW_TYPE_ACTIVITY
        else -> VIEW_TYPE_HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_ACTIVITY) {
            ActivityViewHolder(inflater.inflate(R.layout.view_training_detail_content_item, parent, false))
        } else {
            HeaderViewHolder(inflater.inflate(R.layout.view_training_detail_content_header, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder casts are sound because getItemViewType put these same classes into the
        // matching holder type.
        when (val item = data[position]) {
            is Coaching -> (holder as HeaderViewHolder).bindCoaching(item)
            is ToolboxCategory -> (holder as HeaderViewHolder).bind(item.title, null)
            is SummaryCoachingData -> (holder as HeaderViewHolder).bind(item.title, null)
            is Sequence -> (holder as ActivityViewHolder).bindSequence(item)
            is SummaryCoachingData.SummarySequenceData -> (holder as ActivityViewHolder).bindSummary(item)
        }
    }

    // region View holders

    private inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleTextView: TextView = itemView.findViewById(R.id.trainingDetailContentHeaderTitle)
        private val subtitleTextView: TextView = itemView.findViewById(R.id.trainingDetailContentHeaderSubtitle)

        init {
            styleManager.configureTextView(titleTextView, "trainingDetail.coaching.title.text")
            styleManager.configureTextView(subtitleTextView, "trainingDetail.coaching.subtitle.text")
        }

        /**
         * The subtitle is the lock reason's message for an inaccessible coaching, the completed
         * caption once the coaching is completed, and otherwise its progress as a percentage. For
         * example, progress 0.456 gives 45%, since toInt truncates.
         */
        fun bindCoaching(coaching: Coaching) {
            val subtitle = when {
                !coaching.isAccessible -> coaching.lockReason()?.message
                coaching.isCompleted -> "CatalogueViewController.training.status.completed.caption".localized()
                else -> "${(coaching.progress * 100).toInt()}%"
            }
            bind(coaching.title, subtitle)
            // Coaching headers take no clicks, and a listener left on a recycled view is removed
            // here.
            itemView.setOnClickListener(null)
        }

        fun bind(title: String?, subtitle: String?) {
            titleTextView.text = title
            // A null or empty subtitle hides its view, so a recycled holder never keeps an older
            // subtitle.
            if (TextUtils.isEmpty(subtitle)) {
                subtitleTextView.gone()
            } else {
                subtitleTextView.text = subtitle
                subtitleTextView.visible()
            }
        }
    }

    private inner class ActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val pictoImageView: ImageView = itemView.findViewById(R.id.trainingDetailContentItemPicto)
        private val titleTextView: TextView = itemView.findViewById(R.id.trainingDetailContentItemTitle)
        private val subtitleTextView: TextView = itemView.findViewById(R.id.trainingDetailContentItemSubtitle)
        private val statusImageView: ImageView = itemView.findViewById(R.id.trainingDetailContentItemStatus)

        init {
            // The colour list switches between the activity title colour and the disabled colour
            // according to the view's enabled state, which setEnabled drives.
            titleTextView.setTextColor(DrawableUtils.getEnabledDisabledColors(styleManager, "trainingDetail.activity.title.text", "trainingDetail.disabled.color"))
            titleTextView.typeface = styleManager.typefaceForKey("trainingDetail.activity.title.text")
            styleManager.configureTextView(subtitleTextView, "trainingDetail.activity.subtitle.text")
            val tint = DrawableUtils.getEnabledDisabledColors(styleManager, "trainingDetail.activity.picto", "trainingDetail.disabled.color")
            ImageViewCompat.setImageTintList(pictoImageView, tint)
            ImageViewCompat.setImageTintList(statusImageView, tint)
        }

        fun bindSequence(sequence: Sequence) {
            val type = sequence.sequenceType()
            titleTextView.text = sequence.title
            bindType(type)
            // The picto is loaded from the training's assets only when the sequence names one. If
            // no image comes back, toolbox sequences get the built-in icon and the others hide the
            // view.
            val picto = if (TextUtils.isEmpty(sequence.picto)) null else AssetsManager.forTraining(training).imageForFile(sequence.picto)
            when {
                picto != null -> {
                    pictoImageView.setImageDrawable(picto)
                    pictoImageView.visible()
                }
                type == SequenceType.TOOLBOX -> {
                    pictoImageView.setImageResource(R.drawable.ic_training_toolbox)
                    pictoImageView.visible()
                }
                else -> pictoImageView.gone()
            }

            // With no training set, the training counts as not accessible.
            val trainingAccessible = training?.isAccessible ?: false
            val accessible = trainingAccessible && sequence.isAccessible
            // Only the training's access greys a row. A locked activity in an accessible training
            // keeps normal colours and shows the locker icon instead.
            setEnabled(trainingAccessible)

            statusImageView.visible()
            // Branch order matters. A lock wins first, then toolbox rows always show an arrow.
            // After that, completed scored activities show success or failure; for example, a
            // completed scored activity that did not succeed shows the failed icon. Other
            // completed activities show the completed icon.
            when {
                !accessible -> statusImageView.setImageResource(R.drawable.ic_locker)
                // toolboxes are reference content: no completion is shown
                isToolbox -> statusImageView.setImageResource(R.drawable.ic_right_arrow)
                type.isScoredActivity && sequence.isCompleted && sequence.isSucceeded -> statusImageView.setImageResource(R.drawable.ic_activity_succeeded)
                type.isScoredActivity && sequence.isCompleted -> statusImageView.setImageResource(R.drawable.ic_activity_failed)
                sequence.isCompleted -> statusImageView.setImageResource(R.drawable.ic_activity_completed)
                else -> statusImageView.setImageResource(R.drawable.ic_right_arrow)
            }

            // Rows of an inaccessible training lose any recycled listener and stop being
            // clickable. Setting a listener, as below, makes a view clickable again.
            if (!trainingAccessible) {
                itemView.setOnClickListener(null)
                itemView.isClickable = false
                return
            }
            // a locked activity is asked for too: its unlock conditions are handled there, or the reason is told
            itemView.setOnClickListener { v -> NavigationUtils.showSequence(v.context, sequence) }
        }

        fun bindSummary(sequence: SummaryCoachingData.SummarySequenceData) {
            titleTextView.text = sequence.title
            // A null type is passed on as null, and bindType then hides the subtitle.
            bindType(if (sequence.type == null) null else SequenceType.fromString(sequence.type))
            pictoImageView.gone()
            setEnabled(false)
            statusImageView.gone()
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        }

        private fun bindType(type: SequenceType?) {
            // Both a null type and a type with an empty key yield no name.
            val typeName = if (type == null || TextUtils.isEmpty(type.localizableKey)) null else type.localizableKey.localized()
            if (TextUtils.isEmpty(typeName)) {
                subtitleTextView.gone()
            } else {
                subtitleTextView.text = typeName
                subtitleTextView.visible()
            }
        }

        /**
         * These three views are the ones whose enabled state drives the colour and tint lists set
         * in init.
         */
        private fun setEnabled(enabled: Boolean) {
            titleTextView.isEnabled = enabled
            pictoImageView.isEnabled = enabled
            statusImageView.isEnabled = enabled
        }
    }

    // endregion

    companion object {
        /**
         * Returned by getItemViewType and checked in onCreateViewHolder. Any value other than
         * VIEW_TYPE_ACTIVITY inflates a header.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ACTIVITY = 1

        /**
         * COACHINGS_KEY is the summary's key for the coachings array, and TOOLBOX_TYPE is compared
         * with each coaching's type, ignoring case.
         */
        private const val COACHINGS_KEY = "coachings"
        private const val TOOLBOX_TYPE = "toolbox"
    }
}
