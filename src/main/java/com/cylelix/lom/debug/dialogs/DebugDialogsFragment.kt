/*
 * Builds a debug screen listing many of the app's dialogs and popups, each as a labelled entry
 * that opens that dialog with canned or stored data. When the view is created,
 * configureRecyclerView sets up a two-column grid, attaches decorators and the adapter, and then
 * fills the adapter with one DebugDialogsData per dialog. Most entries show their dialog through
 * NavigationUtils.showDialogFragment. The message popup is instead posted as a NavigationEvent on
 * the EventBus, and the nearable entry hands off to an unlock-condition strategy.
 */
package com.cylelix.lom.debug.dialogs

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.apps.SectionDecorator
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.data.types.InstallDialogType
import com.cylelix.lom.data.types.UnlockConditionType
import com.cylelix.lom.dialogs.install.InstallDialogFragment
import com.cylelix.lom.dialogs.login.secretQuestion.SecretQuestionDialogFragment
import com.cylelix.lom.dialogs.messages.MessagePopupFragment
import com.cylelix.lom.dialogs.microLearning.MicroLearningDialogFragment
import com.cylelix.lom.dialogs.quiz.duel.QuizDuelDialogFragment
import com.cylelix.lom.events.NavigationEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.BackstackCode
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.unlockConditions.strategies.nearable.UnlockConditionManagerStrategyNearableHandler
import com.cylelix.lom.views.itemDecorators.SpacingItemDecorator
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The fragment keeps no state of its own beyond the grid manager and the adapter. All entries are
 * rebuilt each time the view is created.
 */
class DebugDialogsFragment : AbstractFragment() {
    /**
     * Assigned only in configureRecyclerView, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var layoutManager: GridLayoutManager
    private var columnNumber = 2

    /**
     * Bound by ButterKnife. It must be bound before configureStyle and configureRecyclerView run,
     * since both dereference it directly.
     */
    @BindView(R.id.recycler_view) lateinit var recyclerView: RecyclerView

    /**
     * Created once per fragment instance. It receives its whole item list in a single setData call
     * at the end of configureRecyclerView.
     */
    private val debugDialogsAdapter: DebugDialogsAdapter = DebugDialogsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureRecyclerView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_debug_dialogs
    }

    override fun configureStyle() {
        // The background colour comes from the style manager under the "apps.background" key, not
        // from the layout.
        recyclerView.setBackgroundColor(styleManager.colorForKey("apps.background"))
    }

    private fun configureRecyclerView() {
        layoutManager = GridLayoutManager(context, columnNumber)
        recyclerView.layoutManager = layoutManager
        val spacing: Int = UIUtils.dpToPx(requireContext(), 10f)
        // The literal 2 passed here is separate from columnNumber, so changing the column count
        // does not update this decorator.
        recyclerView.addItemDecoration(SpacingItemDecorator(spacing, 2, true, true))
        recyclerView.adapter = debugDialogsAdapter
        recyclerView.addItemDecoration(SectionDecorator())

        // Items are added in display order, and the adapter gets the finished list only once every
        // entry has been built.
        val items = arrayListOf<DebugDialogsData>()
        items.add(
                DebugDialogsData("AlertDialogFragment", {
            // The title, message and button strings are passed as keys. Both button actions only
            // write a log line, so nothing is actually deleted.
            DialogUtils.Builder()
                .iconLottie(R.raw.animation_warning)
                .title("wall.comment.deletePopup.title")
                .message("wall.comment.deletePopup.message")
                .positive("globals.yes")
                .positiveAction({ LogUtils.i("OUI") })
                .negative("globals.no")
                .negativeAction({ LogUtils.i("NON") })
            .buildAndShow()
        }))

        // These entries pass named listener objects instead of inline lambdas.
        items.add(DebugDialogsData("EditDialogFragment", EditDialogOnClickListener))
        items.add(DebugDialogsData("TrainingRegisterDialogFragment", TrainingRegisterDialogOnClickListener))
        items.add(DebugDialogsData("TrainingRegisterDialogFragment with code", TrainingRegisterCodeOnClickListener))
        items.add(DebugDialogsData("AvatarDialogFragment", AvatarDialogOnClickListener))
        items.add(DebugDialogsData("BadgeDialogFragment", BadgeDialogOnClickListener))
        items.add(DebugDialogsData("EULADialogFragment", EulaDialogOnClickListener))
        items.add(DebugDialogsData("EULADialogFragment after profile creation", EulaAfterProfileOnClickListener))
        items.add(DebugDialogsData("InstallDialogFragment DOWNLOAD", {
            // Loads every training from the default Realm. first() throws NoSuchElementException
            // when none are stored, so these entries need at least one training installed.
            val trainings = Training.allTrainings(RealmManager.getDefaultRealm())
            val dialogFragment = InstallDialogFragment.newInstance(trainings.first(), InstallDialogType.DOWNLOAD)
            NavigationUtils.showDialogFragment(dialogFragment)
        }))

        // Same lookup as the DOWNLOAD entry; only the InstallDialogType differs.
        items.add(DebugDialogsData("InstallDialogFragment UPDATE", {
            val trainings = Training.allTrainings(RealmManager.getDefaultRealm())
            val dialogFragment = InstallDialogFragment.newInstance(trainings.first(), InstallDialogType.UPDATE)
            NavigationUtils.showDialogFragment(dialogFragment)
        }))

        // Same lookup again, this time with the MEDIAS type.
        items.add(DebugDialogsData("InstallDialogFragment MEDIAS", {
            val trainings = Training.allTrainings(RealmManager.getDefaultRealm())
            val dialogFragment = InstallDialogFragment.newInstance(trainings.first(), InstallDialogType.MEDIAS)
            NavigationUtils.showDialogFragment(dialogFragment)
        }))

        items.add(DebugDialogsData("SecretQuestionDialogFragment", {
            val dialogFragment = SecretQuestionDialogFragment.newInstance()
            NavigationUtils.showDialogFragment(dialogFragment)
        }))

        items.add(DebugDialogsData("MessagePopupFragment", {
            val dialog = MessagePopupFragment.newInstance()
            // The message and image are set before the popup is shown. The image is loaded through
            // AssetsManager from a path relative to the app's assets.
            dialog.showMessage("Un message",
                    AssetsManager.sharedInstance().imageForFile("ui/popup/coaching_introduction.png"))
            // Unlike the other entries, this popup is posted as a modal navigation event on the
            // default EventBus. It appears only if a subscriber handles NavigationEvent.
            val event = NavigationEvent.pushModalEvent(dialog)
            EventBus.getDefault().post(event)
        }))

        items.add(DebugDialogsData("MicroLearningDialogFragment", {
            val trainings = Training.allTrainings(RealmManager.getDefaultRealm())
            val dialog = MicroLearningDialogFragment.newInstance(trainings.first(), false)
            // On dismiss, the first training's first sequence is opened. requireContext throws if
            // the fragment is detached by the time the dialog closes.
            dialog.setOnDismissListener {
                NavigationUtils.showSequence(requireContext(), trainings.first().firstSequence, this.options)
            }
            NavigationUtils.showDialogFragment(dialog)
        }))

        items.add(DebugDialogsData("NearableDialogFragment", {
            val strategy = UnlockConditionManagerStrategyNearableHandler()
            // The entity is fetched by type name and UID. The cast below throws if that lookup
            // does not return a Training.
            val trainingWithNearableOption = EntitiesFactory.entityForUID<Training>("Training", "demo-markupparser-test")
            // Runs the nearable strategy on the first NEARABLE unlock condition of the test training
            val unlockCondition = (trainingWithNearableOption as Training).sortedUnlockConditions.firstOrNull{
                it.unlockConditionType() == UnlockConditionType.NEARABLE
            }
            // If the training has no NEARABLE condition, tapping the entry does nothing.
            unlockCondition?.let {
                // The two null arguments are passed unconditionally, together with the base
                // fragment's options.
                strategy.executeStrategyOnUserAction(it, requireContext(), null, null, this.options)
            }
        }))

        items.add(DebugDialogsData("QuizDuelDialog", {
            // Every argument is a fixed literal. The JSON object carries firstname, nickname,
            // login and lastname fields for the challenging user, the first argument is null, and
            // the final flag is true.
            val dialog = QuizDuelDialogFragment.newInstance(
                null,
                JSONObject("{\"firstname\":\"Alex\",\"nickname\":\"alexm\",\"login\":\"alexm\",\"lastname\":\"Martin\"}"),
                "DuelPopupViewController.popup.title".localized(),
                "Alex Martin vous a défié ! \nEssaye de faire mieux que moi\u00a0!",
                "30ef9c1777b1d2957658d80b3d08fb23",
                "1_1",
                "demo-cakebattle",
                BackstackCode.COMMUNICATION_LIST,
                true
            )
            NavigationUtils.showDialogFragment(dialog)
        }))

        items.add(DebugDialogsData("QuizDuelDialog REVENGE", {
            // The revenge factory takes its arguments in a different order from newInstance: the
            // user JSON comes first and there is no leading null.
            val dialog = QuizDuelDialogFragment.newInstanceForRevenge(
                JSONObject("{\"firstname\":\"Alex\",\"nickname\":\"alexm\",\"login\":\"alexm\",\"lastname\":\"Martin\"}"),
                "1_1",
                "demo-cakebattle",
                "SequenceQuizViewController.alert.startChallenge.random.title".localized(),
                "Communication title",
                BackstackCode.COMMUNICATION_LIST
            )
            NavigationUtils.showDialogFragment(dialog)
        }))

        items.add(DebugDialogsData("QuizDuelDialog CREATION", QuizDuelCreationOnClickListener))

        items.add(DebugDialogsData("QuizPokeDialog", QuizPokeOnClickListener))

        // Hands over the complete list. Adding items after this call would not reach the adapter
        // through this code.
        debugDialogsAdapter.setData(items)
    }

    //region Companion
    companion object {
        /**
         * Returns a fresh fragment with no arguments Bundle, because the screen needs no input.
         */
        fun newInstance(): DebugDialogsFragment {
            return DebugDialogsFragment()
        }
    }
    //endregion
}
