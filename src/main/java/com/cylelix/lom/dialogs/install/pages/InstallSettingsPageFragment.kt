/*
 * First page of the install dialog, where the user chooses whether media is downloaded and which
 * language the training uses. onViewCreated rebuilds the root layout with a download-options view
 * and a language view, and configure() binds both to the training. Continue starts the download
 * through UpdateManager with the chosen media flag, then posts a next-page event so the dialog
 * advances. Web-content trainings never wait for that choice: configure() starts their download
 * and advances at once. Language changes are written to the training inside a Realm transaction.
 */
package com.cylelix.lom.dialogs.install.pages

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import butterknife.BindView
import butterknife.OnClick
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.data.dataUpdate.UpdateManager
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.data.types.TrainingType
import com.cylelix.lom.dialogs.install.InstallDialogFragment
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.settings.training.SettingsDownloadView
import com.cylelix.lom.settings.training.SettingsLanguageView
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.tom5.acquadiparma.R
import org.greenrobot.eventbus.EventBus

class InstallSettingsPageFragment : AbstractFragment(), SettingsLanguageView.Listener {

    companion object {
        private const val ARG_TRAINING_ID = "arg_training_id"

        /**
         * Only the training uid and the optional options bundle are stored; this page takes no
         * dialog type.
         */
        fun newInstance(training: Training, options: Bundle?): InstallSettingsPageFragment {
            val bundle = Bundle().apply {
                putString(ARG_TRAINING_ID, training.uid)

                options?.let {
                    putBundle("arg_options", it)
                }
            }

            return InstallSettingsPageFragment().apply { arguments = bundle }
        }
    }

    private var training: Training? = null

    @BindView(R.id.button)
    lateinit var continueButton: Button

    @BindView(R.id.root_layout)
    lateinit var rootLayout: LinearLayout

    @BindView(R.id.download_image)
    lateinit var downloadImageView: ImageView

    private lateinit var download: SettingsDownloadView
    private lateinit var languages: SettingsLanguageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the download page, this throws when the fragment has no arguments. A null lookup
        // result leaves training null.
        training = EntitiesFactory.entityForUID("Training", requireArguments().getString(ARG_TRAINING_ID)) as Training?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout.apply {
            // Clearing the layout first makes the two settings views its only children, so the
            // dividers fall around and between exactly those two.
            removeAllViews()
            download = SettingsDownloadView(this@InstallSettingsPageFragment.context).apply { drawBottomSeparator = false }
            addView(download)

            // When streaming is disabled the download view is only hidden. It still exists, so
            // configure() and the continue handler can use it.
            if (AppConfig.sharedInstance().disableVideoStreaming()) {
                download.gone()
            }
            languages = SettingsLanguageView(this@InstallSettingsPageFragment.context).apply {
                // The listener is set here so that language picks reach onLanguageChanged.
                // configure() later binds the same training again with identical options.
                configureWithTraining(this@InstallSettingsPageFragment.training, includeMedias = true, allowLanguageEdition = true, confirm = false)
                drawBottomSeparator = false
                listener = this@InstallSettingsPageFragment
            }
            addView(languages)
        }

        configure()
    }

    override fun configureStyle() {
        continueButton.style("training.popup.button", text = "globals.continue".localized().upperCased())
        val dividerHeight = resources.getDimensionPixelSize(R.dimen.training_detail_settings_divider_height)
        // The divider is a zero-width shape as tall as the divider dimension. It is drawn before,
        // between and after the children.
        rootLayout.dividerDrawable = GradientDrawable().apply {
            setSize(0, dividerHeight)
            setColor(Color.parseColor("#e5e5e5"))
        }
        rootLayout.showDividers = LinearLayout.SHOW_DIVIDER_BEGINNING or LinearLayout.SHOW_DIVIDER_MIDDLE or LinearLayout.SHOW_DIVIDER_END

        DrawableUtils.tintImageDrawable(downloadImageView, styleManager.colorForKey("trainingDetail.download.picto"))
    }

    private fun configure() {
        download.configureWithTraining(training)
        languages.configureWithTraining(training, includeMedias = true, allowLanguageEdition = true, confirm = false)

        // skip first step for webContent
        if (TrainingType.fromInteger(training?.type!!) == TrainingType.WEB_CONTENT) {
            UpdateManager.sharedInstance().startDownloadProcessForTraining(training, false)
            EventBus.getDefault().post(InstallDialogFragment.nextPageEvent())

            EventsTrackingManager.trackEvent("TrainingInstallWithMedias", "Action", CollectionUtils.orderedMapFromPairs("training", training?.uid), false)
        }
    }

    override fun onLanguageChanged(position: Int, languageCode: String, languageName: String) {
        // The Realm object may be changed only inside a transaction. executeTransaction runs the
        // change and commits it before tracking.
        RealmManager.getDefaultRealm().executeTransaction {
            training?.currentLanguageCode = languageCode
        }

        EventsTrackingManager.trackEvent("TrainingInstallLanguageChanged", "Action", CollectionUtils.orderedMapFromPairs("training", training?.uid), false)
    }

    /**
     * Bound to both ids, so whichever button the layout holds triggers the same action.
     */
    @OnClick(R.id.button, R.id.continueButton)
    fun onContinueClick() {
        // The download is started before the page-advance event, so the progress page's events
        // come from an update that is already running.
        UpdateManager.sharedInstance().startDownloadProcessForTraining(training, download.includeMedias())
        EventBus.getDefault().post(InstallDialogFragment.nextPageEvent())

        EventsTrackingManager.trackEvent(if (download.includeMedias()) "TrainingInstallWithMedias" else "TrainingInstallWithoutMedias", "Action", CollectionUtils.orderedMapFromPairs("training", training?.uid), false)
    }

    override fun getLayoutResource() = R.layout.fragment_install_setting_dialog
}
