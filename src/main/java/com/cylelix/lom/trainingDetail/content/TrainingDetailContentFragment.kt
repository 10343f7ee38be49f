/*
 * Shows one coaching of a training as a single list that mixes activities (Sequence) and toolbox
 * category headers (ToolboxCategory). onCreate looks the coaching up from its two uids, and
 * onViewCreated binds the header and builds the list through refreshContent. For a
 * CoachingToolbox, addCategory walks the category tree depth first, so each header is followed by
 * its own sheets and then by its sub-categories; any other coaching lists its visible sequences
 * only. The list is rebuilt on a completed UpdateEvent and only rebound on a LiveSessionCodeEvent,
 * and events arrive only between onStart and onStop.
 */
package com.cylelix.lom.trainingDetail.content

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.CoachingToolbox
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.ToolboxCategory
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.events.LiveSessionCodeEvent
import com.cylelix.lom.events.UpdateEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.views.HeaderView
import io.realm.RealmQuery
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The content of a coaching of a training, most often a toolbox: its activities, grouped under the toolbox
 * categories (and sub-categories) they belong to, the ones without a category first.
 * An activity opens when it is clicked (NavigationUtils.showSequence, which handles the locked ones).
 */
class TrainingDetailContentFragment : AbstractFragment() {

    /**
     * Stays null when an argument is missing or no entity matches; the header then gets null
     * titles and the empty caption is shown.
     */
    private var coaching: Coaching? = null
    private val adapter = TrainingDetailContentAdapter()

    override fun getLayoutResource(): Int = R.layout.fragment_training_detail_content

    /**
     * Depends on the coaching found in onCreate; before that, or when nothing was found, it
     * reports "Coaching".
     */
    override fun analyticsScreenViewName(): String = if (coaching is CoachingToolbox) "Toolbox" else "Coaching"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uid = arguments?.getString(ARG_COACHING_ID)
        val trainingUid = arguments?.getString(ARG_TRAINING_ID)
        if (uid != null && trainingUid != null) {
            // The toolbox lookup is tried first; the fallback query matches both the coaching uid
            // and its training's uid, so a coaching with the same uid in another training is not
            // picked.
            coaching = CoachingToolbox.coachingToolboxForTraining(uid, trainingUid)
                ?: EntitiesFactory.entityForCondition<Coaching>(Coaching.ENTITY_NAME, object : EntitiesFactory.ConditionAction() {
                    override fun execute(query: RealmQuery<*>): RealmQuery<*> {
                        return query.equalTo("uid", uid).equalTo("training.uid", trainingUid)
                    }
                })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.trainingDetailContentRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        // The header is bound only once here; refreshContent updates the list but not these
        // titles.
        view.findViewById<HeaderView>(R.id.trainingDetailContentHeaderView).bind(coaching?.title, coaching?.training?.title)
        refreshContent()
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws when the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun configureStyle() {
        requireView().setBackgroundColor(styleManager.colorForKey("badges.section.background"))
        styleManager.configureTextView(requireView().findViewById(R.id.trainingDetailContentEmptyView), "trainingDetail.coaching.subtitle.text")
    }

    /**
     * Rebuilds the whole list from the database each time, and does nothing until the fragment has
     * a view.
     */
    private fun refreshContent() {
        val view = view ?: return
        val currentCoaching = coaching
        val training = currentCoaching?.training
        val content = mutableListOf<Any>()

        // When the coaching is no longer valid or has no training, the adapter is not updated, but
        // content stays empty and the empty caption replaces the list.
        if (currentCoaching != null && currentCoaching.isRealmObjectValid && training != null) {
            // Sorted by position, then by lowercase title, with a null title sorting as "". For
            // example, positions 1 "b", 1 "A" and 0 "z" give "z", "A", "b".
            val sequences = currentCoaching.visibleSequences(RealmManager.getDefaultRealm()).sortedWith(SEQUENCE_ORDER)
            if (currentCoaching is CoachingToolbox) {
                // Only the sequences with no category go here; the others are added under their
                // headers by addCategory.
                content.addAll(sequences.filter { it.toolboxCategory == null })
                // Only root categories start a walk; sub-categories are reached through recursion,
                // so they are never listed twice.
                val topCategories = currentCoaching.toolboxCategories.list().filter { it.parent == null }.sortedWith(CATEGORY_ORDER)
                topCategories.forEach { addCategory(it, content) }
            } else {
                content.addAll(sequences)
            }
            // The last flag tells the adapter whether the content holds category headers.
            adapter.setData(training, content, currentCoaching is CoachingToolbox)
        }

        val emptyView = view.findViewById<TextView>(R.id.trainingDetailContentEmptyView)
        val recyclerView = view.findViewById<RecyclerView>(R.id.trainingDetailContentRecyclerView)
        if (content.isEmpty()) {
            emptyView.text = "ToolboxViewController.empty.caption".localized()
            emptyView.visible()
            recyclerView.gone()
        } else {
            emptyView.gone()
            recyclerView.visible()
        }
    }

    /**
     * Adds the category, its activities, then its sub-categories the same way.
     */
    private fun addCategory(category: ToolboxCategory, content: MutableList<Any>) {
        // the sheets of a category are its own (the database update unlinks them from the toolbox's coaching)
        val categorySequences = category.sequences.list().filter { it.isVisible }.sortedWith(SEQUENCE_ORDER)
        // A category is skipped only when it has neither visible sheets nor any sub-category in
        // its children list.
        val children = category.children.list().sortedWith(CATEGORY_ORDER)
        if (categorySequences.isEmpty() && children.isEmpty()) {
            return
        }
        content.add(category)
        content.addAll(categorySequences)
        // Recursion keeps depth-first order: parent header, parent sheets, then each child with
        // its own sheets.
        children.forEach { addCategory(it, content) }
    }

    // region Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: LiveSessionCodeEvent) {
        // Rows are only rebound; the list itself is not rebuilt.
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateEvent) {
        // Other update types leave the list as it is.
        if (event.eventType == UpdateEvent.UpdateEventType.UpdateCompleted) {
            refreshContent()
        }
    }

    // endregion

    companion object {
        private const val ARG_COACHING_ID = "arg_coaching_id"
        private const val ARG_TRAINING_ID = "arg_training_id"

        /**
         * Shared by refreshContent and addCategory, so activities sort the same way at every
         * level.
         */
        private val SEQUENCE_ORDER = compareBy<Sequence> { it.position }.thenBy { it.title?.lowercase() ?: "" }
        private val CATEGORY_ORDER = compareBy<ToolboxCategory> { it.position }.thenBy { it.title?.lowercase() ?: "" }

        @JvmStatic
        fun newInstance(coaching: Coaching): TrainingDetailContentFragment {
            return TrainingDetailContentFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_COACHING_ID, coaching.uid)
                    // This can be null for a coaching without a training; onCreate then leaves the
                    // coaching null.
                    putString(ARG_TRAINING_ID, coaching.training?.uid)
                }
            }
        }
    }
}
