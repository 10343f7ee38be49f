/*
 * Hosts one sequence of a training: it reads the sequence and training identifiers from its
 * arguments, loads the sequence with its style and next coaching activity, and builds a view model
 * whose class depends on the sequence type. Back, next and retry requests arrive as bus events,
 * and each first calls sendSessionBeforeExiting. Each then stores a deferred navigation action and
 * asks the message queue to flush. The action runs only when the queue posts its empty event. The
 * bus subscription lasts from onStart to onStop, so these events reach the fragment only while it
 * is started.
 */
package com.cylelix.lom.sequences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.cards.end.CardEndView
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.extensions.retrieveNextActivityInCoaching
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.dialogs.messages.MessagePopupFragment
import com.cylelix.lom.events.NavigationEvent
import com.cylelix.lom.events.SequenceBackToTrainingPathEvent
import com.cylelix.lom.events.SequenceGoToNextActivityEvent
import com.cylelix.lom.events.SequenceRetryEvent
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView
import com.cylelix.lom.sequences.viewmodels.BaseSequenceViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceViewModelFactory
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.messages.MessageQueue
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class SequenceFragment : AbstractFragment() {
    protected lateinit var sequence: Sequence
    protected lateinit var sequenceUid: String
    protected lateinit var trainingUid: String
    protected lateinit var trainingLanguage: String
    var introductionIsDisplayed = false
    var conclusionIsDisplayed = false
    lateinit var sequenceIntroView: SequenceIntroductionView
    var endCardView: CardEndView? = null
    protected lateinit var trackingID: String
    /**
     * Both card factories return null here, so a sequence has no introduction or conclusion card
     * unless a subclass overrides them.
     */
    open fun createIntroductionCard(sequence: Sequence): SequenceIntroductionView? {
        return null
    }

    open fun createConclusionCard(sequence: Sequence): CardEndView? {
        return null
    }

    /**
     * Lazy so that it is built on first use, after onCreate has set sequenceUid, trainingUid and
     * sequence; reading it before then touches unset lateinit fields and throws. The provider
     * scopes the model to this fragment, and the model class comes from the sequence type.
     */
    val viewModel : BaseSequenceViewModel by lazy {
        val factory = SequenceViewModelFactory(sequenceUid, trainingUid)
        ViewModelProvider(this,factory).get(sequence.sequenceType().viewModelClass)
    }


    /**
     * Holds the navigation to perform once the message queue reports empty; it is cleared after
     * one run.
     */
    var nextAction: Runnable? = null
    /**
     * Null when the coaching has no next activity, in which case the next-activity action
     * navigates nowhere.
     */
    var nextSequence: Sequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must carry both identifiers and the sequence must exist for that training, or
        // the !! calls throw; styleManager below also needs sequence to be set.
        arguments?.let { arguments ->
            trainingUid = arguments.getString(ARG_TRAINING_UID)!!
            sequenceUid = arguments.getString(ARG_SEQUENCE_UID)!!
            sequence = Sequence.sequenceForTraining(sequenceUid, trainingUid)!!
            trainingLanguage = sequence.trainingLanguage
            // Appends the creation time in epoch milliseconds, so two openings of the same
            // sequence log distinct IDs, for example "seq#12345" and "seq#12999".
            trackingID = "${sequence.trackingID}#${Date().time}"
            nextSequence = sequence.retrieveNextActivityInCoaching()
        }
        styleManager = StyleManager.styleManagerForSequence(sequence)
        LogUtils.d("ActivitiesTracker","onCreate ${trackingID}")
        // The fragment's back action follows the same exit path as
        // SequenceBackToTrainingPathEvent.
        onBackAction = Runnable { onBackToTrainingPath() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Needs a parent container; a null container throws here.
        val context = container!!.context
        sequenceIntroView = SequenceIntroductionView(context)
        view?.setBackgroundColor(styleManager.colorForKey("sequence.cards.background"))
        LogUtils.d("ActivitiesTracker","onCreateView ${trackingID}")

        return view
    }

    override fun onResume() {
        super.onResume()
        sequence.coaching?.let {coaching ->
            if(coaching.isShouldDisplayIntroduction) {
                // Clears the flag in a Realm transaction before showing the popup, so the coaching
                // introduction appears only on the first resume and not on later ones.
                RealmManager.getDefaultRealm().executeTransaction { _ ->
                    sequence.coaching.isShouldDisplayIntroduction = false
                }
                val popupFragment = MessagePopupFragment.newInstance()
                popupFragment.showMessage(sequence.coaching.coachingPresentationMessage(), AssetsManager.sharedInstance().imageForFile("ui/popup/coaching_introduction.png"))
                EventBus.getDefault().post(NavigationEvent.pushModalEvent(popupFragment))
            }
        }
        LogUtils.e("ActivitiesTracker","onResume ${trackingID}")
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so each start/stop cycle registers this fragment
        // exactly once.
        EventBus.getDefault().register(this)
        LogUtils.d("ActivitiesTracker","onStart ${trackingID}")
    }

    override fun onPause() {
        LogUtils.d("ActivitiesTracker","onPause ${trackingID}")
        super.onPause()
    }

    override fun onDestroyView() {
        LogUtils.d("ActivitiesTracker","onDestroyView ${trackingID}")
        super.onDestroyView()
    }

    override fun onStop() {
        LogUtils.d("ActivitiesTracker","onStop ${trackingID}")
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        LogUtils.d("ActivitiesTracker","onDestroy ${trackingID}")
        super.onDestroy()
    }

    open fun sendSessionBeforeExiting() {
        viewModel.stopTracking(true)
    }

    // Stores the action and forces the message queue to flush; the action runs once it reports empty.
    fun waitForMessageQueueEmptiness(runnable: Runnable) {
        this.nextAction = runnable
        EventBus.getDefault().post(MessageQueue.ForceMessageEnqueuedEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageQueue.MessageQueueEmptyEvent) {
        // Resetting after the run means a later empty event, or one with no pending action, does
        // nothing.
        nextAction?.run()
        nextAction = null
    }

    override fun allowMessageQueuePopups(): Boolean = false

    open fun onBackToTrainingPath() {
        sendSessionBeforeExiting()
        waitForMessageQueueEmptiness(Runnable { NavigationUtils.goBack() })
    }

    open fun onGoToNextActivity() {
        sendSessionBeforeExiting()
        waitForMessageQueueEmptiness(Runnable {
            nextSequence?.let {
                // Pops the current screen without an immediate transition, then opens the next
                // sequence in its place.
                NavigationUtils.goBackNonImmediate()
                NavigationUtils.showSequence(requireContext(), it)
            }
        })
    }

    open fun onRetry() {
        sendSessionBeforeExiting()
        waitForMessageQueueEmptiness(Runnable {
            // Retry replaces this screen with a fresh screen for the same sequence.
            NavigationUtils.goBackNonImmediate()
            NavigationUtils.showSequence(requireContext(), sequence)
        })
    }

    /**
     * These handlers run on the main thread and only delegate, so subclasses change behaviour by
     * overriding the on* methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: SequenceBackToTrainingPathEvent) {
        onBackToTrainingPath()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: SequenceGoToNextActivityEvent) {
        onGoToNextActivity()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: SequenceRetryEvent) {
        onRetry()
    }

    companion object {
        const val ARG_SEQUENCE_UID = "arg_sequence_uid"
        const val ARG_TRAINING_UID = "arg_training_uid"
    }

}
