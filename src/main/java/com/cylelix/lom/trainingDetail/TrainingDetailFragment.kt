/*
 * Shows a training's details as a list of coachings, each followed by its sequences, together with
 * an actions bar and a timeline. After the superclass hooks run, configureContent picks the data
 * source. Accessible trainings are read from the default realm, sorted locally. Other trainings
 * load a summary through the Trainings API and pass the extracted JSON object to the same adapter.
 * Both paths end in updateUI, which sets the timeline from the accessibility flag and the
 * adapter's item count. An EventBus subscriber redraws the list when a live session code event
 * arrives.
 */
package com.cylelix.lom.trainingDetail

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.events.LiveSessionCodeEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.search.views.SearchLoadingView
import com.cylelix.lom.trainingDetail.content.TrainingDetailContentAdapter
import com.cylelix.lom.trainingDetail.views.TrainingDetailActionsView
import com.cylelix.lom.trainingDetail.views.TrainingDetailInformationView
import com.cylelix.lom.views.EmptiableRecyclerView
import com.cylelix.lom.wsTom.services.api.Trainings
import com.cylelix.lom.wsTom.tools.ModelHelper
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TrainingDetailFragment : AbstractTrainingDetailFragment() {

    companion object {
        @JvmOverloads
        fun newInstance(training: Training, options: Bundle? = null) = TrainingDetailFragment().apply {
            arguments = Bundle().also {
                it.putString("arg_training_id", training.uid)
                if (options != null) it.putBundle("arg_options", options)
            }
        }
    }

    /**
     * A single adapter instance shared by both data paths and by the event handler. It is attached
     * to the recycler view in onViewCreated.
     */
    internal var adapter = TrainingDetailContentAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureRecyclerView()
    }

    /**
     * Progress is re-bound on every start, so it reflects changes made while the screen was in the
     * background.
     */
    override fun onStart() {
        super.onStart()
        requireView().findViewById<TrainingDetailActionsView>(R.id.trainingDetailActionsView).configureProgress(training)
    }

    override fun configureStyle() {
        super.configureStyle()
        requireView().findViewById<TrainingDetailActionsView>(R.id.trainingDetailActionsView).configureStyle(style)
    }

    override fun configureContent() {
        requireView().findViewById<TrainingDetailActionsView>(R.id.trainingDetailActionsView).visible()
        requireView().findViewById<TrainingDetailActionsView>(R.id.trainingDetailActionsView).bind(training)
        if (training.isAccessible) {
            requireView().findViewById<TrainingDetailInformationView>(R.id.trainingDetailInformationView).showButtonAndCollapse()
            updateDataForTraining()
        } else {
            updateDataFromSummary()
        }
    }

    override fun configureDownloadButton() {
        // The download layout is hidden for accessible trainings before the superclass configures
        // the button.
        if (training.isAccessible) requireView().findViewById<RelativeLayout>(R.id.trainingDetailDownloadLayout).gone()
        super.configureDownloadButton()
    }

    private fun configureRecyclerView() {
        requireView().findViewById<EmptiableRecyclerView>(R.id.trainingDetailRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<EmptiableRecyclerView>(R.id.trainingDetailRecyclerView).adapter = adapter
        requireView().findViewById<EmptiableRecyclerView>(R.id.trainingDetailRecyclerView).visible()
    }

    private fun updateDataFromSummary() {
        // While loading, a spinner replaces the list and the timeline. doFinally restores the list
        // and calls updateUI whether the request succeeds or fails.
        manageObservable(Trainings
            .getSummary(training)
            .flatMap(ModelHelper.responseJsonObjectExtractor)
            .doOnSubscribe {
                requireView().findViewById<SearchLoadingView>(R.id.trainingDetailLoading).visible()
                requireView().findViewById<EmptiableRecyclerView>(R.id.trainingDetailRecyclerView).gone()
                requireView().findViewById<View>(R.id.trainingDetailTimeline).gone()
            }
            .doFinally {
                requireView().findViewById<SearchLoadingView>(R.id.trainingDetailLoading).gone()
                requireView().findViewById<EmptiableRecyclerView>(R.id.trainingDetailRecyclerView).visible()
                updateUI()
            }
            .subscribeBy(
                onError = {
                },
                onNext =
                {
                    adapter.setData(training, it)
                    requireView().findViewById<TrainingDetailActionsView>(R.id.trainingDetailActionsView).updateToolboxesButton(it)
                    updateUI()
                }
            ))
    }

    /**
     * Flattens the realm data into one list. Each coaching comes first, followed by its visible
     * sequences. Coachings are sorted by ascending position. For example, positions 2 and 1 end up
     * in the order 1, 2.
     */
    private fun updateDataForTraining() {
        val content = mutableListOf<Any>()
        val coachings = training.coachingStandard(RealmManager.getDefaultRealm())
        coachings.sortWith(Comparator { lhs, rhs -> lhs.position - rhs.position })
        coachings.forEach { coaching ->
                    val sequences = coaching.visibleSequences(RealmManager.getDefaultRealm())
                    // Sequences with the same position are ordered by title, ignoring case. For
                    // example, (1,"b"), (1,"A"), (0,"z") become z, A, b.
                    sequences.sortWith(Comparator { lhs, rhs ->
                                if (lhs.position - rhs.position == 0)
                                    return@Comparator lhs.title.compareTo(rhs.title, true)

                                lhs.position - rhs.position })
                    content.add(coaching)
                    content.addAll(sequences)
                }
        adapter.setData(training, content, false)
        updateUI()
    }

    private fun updateUI() {
        // The timeline is shown enabled only for accessible trainings. An empty adapter is passed
        // as the condition for hiding it.
        requireView().findViewById<View>(R.id.trainingDetailTimeline).isEnabled = training.isAccessible
        UIUtils.hideViewsOnCondition(adapter.itemCount == 0, requireView().findViewById<View>(R.id.trainingDetailTimeline))
    }

    /**
     * Runs on the main thread and redraws every row, because a live session code can change how
     * items render.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveSessionCodeEvent) {
        adapter.notifyDataSetChanged()
    }
}
