/*
 * Shows a contact form that lets the current learner send a message to a publisher about one
 * training. newInstance puts only the two uids in the arguments, and onCreate turns them back into
 * Publisher and Training entities. onResume fills the header, the training card and the form, then
 * ties validation to the send button. A valid form is sent as JSON through
 * Publishers.contactPublisher. When that request completes, hasSentForm is set and the screen
 * closes. onDestroy reads that flag to track the visit as either sent or cancelled.
 */
package com.cylelix.lom.publisher

import android.os.Bundle
import android.util.TypedValue
import androidx.core.os.bundleOf
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Publisher
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.toJSONObject
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.wsTom.services.api.Publishers
import convalida.ktx.convalida
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_publisher_contact.*

class PublisherContactFragment : AbstractFragment() {

    // Both entities are set in onCreate, and onResume, onValidationSuccess and onDestroy all read
    // them, so nothing may touch them before onCreate has run.
    private lateinit var publisher: Publisher
    private lateinit var training: Training
    // Becomes true only in the onComplete of the contact request. It stays false when the request
    // fails or the user leaves first, which onDestroy reports as cancelled.
    private var hasSentForm = false

    companion object {

        /**
         * Bundle keys that newInstance writes and onCreate reads back.
         */
        private const val ARG_PUBLISHER_ID = "arg_publisher_id"
        private const val ARG_TRAINING_ID = "arg_training_id"

        /**
         * Keys of the JSON body built in onValidationSuccess.
         */
        private const val PUBLISHER_ID = "publisherId"
        private const val TRAINING_ID = "trainingId"
        private const val NAME = "name"
        private const val COMPANY = "company"
        private const val EMAIL = "email"
        private const val PHONE = "telephone"
        private const val MESSAGE = "message"
        private const val AUTHORIZE_CONTACT = "authorizeContact"

        /**
         * Only the uids travel in the Bundle. onCreate looks the entities up again through
         * EntitiesFactory.
         */
        fun newInstance(publisher: Publisher, training: Training): PublisherContactFragment {
            return PublisherContactFragment().apply {
                arguments = bundleOf(
                    ARG_PUBLISHER_ID to publisher.uid,
                    ARG_TRAINING_ID to training.uid
                )
            }
        }

    }

    override fun getLayoutResource(): Int = R.layout.fragment_publisher_contact

    override fun analyticsScreenViewName() = "PublisherDetail"

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hard casts need the lookup to return an entity of the right type. A null or
        // different result throws, so the fragment has to be built with newInstance.
        publisher = EntitiesFactory.entityForUID("Publisher", arguments?.getString(ARG_PUBLISHER_ID)) as Publisher
        training = EntitiesFactory.entityForUID("Training", arguments?.getString(ARG_TRAINING_ID)) as Training
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so configureForm puts the learner's name and email back each
        // time and replaces whatever was typed in those two fields.
        refreshHeader()
        configureForm()
        // Only name and email are checked: both are required, and email must also be a valid
        // address. Company, phone and message may be empty. Pressing send runs the checks, and
        // only a pass reaches onValidationSuccess.
        convalida {
            field(publisherFormNameEditText) {
                isRequired(localized("globals.validation.requiredField"))
            }
            field(publisherFormEmailEditText) {
                isRequired(localized("globals.validation.requiredField"))
                isEmail(localized("globals.validation.invalidEmail"))
            }
            validateOn(publisherFormSendButton) {
                onSuccess {
                    onValidationSuccess()
                }
                onError {
                    onValidationError()
                }
            }
        }
    }

    override fun onDestroy() {
        val trackingValues = CollectionUtils.orderedMapFromPairs(
            "training", training.uid,
            "publisher", publisher.uid
        )
        // The event name depends on whether the send finished before the fragment was destroyed.
        // Both events carry the same training and publisher uids.
        EventsTrackingManager.trackEvent(if (hasSentForm) "PublisherContactSent" else "PublisherContactCancelled", "Action", trackingValues, false)
        super.onDestroy()
    }

    // endregion

    // region UI

    override fun configureStyle() {
        val styleManager = StyleManager.sharedInstance()
        //view
        view?.setBackgroundColor(styleManager.colorForKey("publisherContact.background"))
        //text
        publisherFormMessage.style("publisherContact.message.text")
        //training
        publisherFormTrainingTitleTextView.style("wall.communications.title.text")
        publisherFormTrainingDescriptionTextView.style("wall.communications.description.text")
        //training layout
        with(publisherFormTrainingLayout) {
            setCornerRadius(0)
            showBorder(true)
            configureBorder(1, styleManager.colorForKey("wall.communications.border"))
        }

        // The dimension resource holds a plain ratio, so it is read into a TypedValue and taken as
        // a float rather than as a pixel size.
        val typedValue = TypedValue()
        resources.getValue(R.dimen.fresco_training_banner_ratio, typedValue, true)

        // The image view takes that ratio along with a fallback drawable and the picto and
        // background colors.
        publisherFormTrainingImageView.configure(typedValue.float, R.drawable.ic_no_image, styleManager.colorForKey("training.image.picto"), styleManager.colorForKey("training.image.background"))
        //form
        publisherFormNameEditText.style("publisherContact.field.title.text")
        publisherFormCompanyEditText.style("publisherContact.field.title.text")
        publisherFormEmailEditText.style("publisherContact.field.title.text")
        publisherFormPhoneEditText.style("publisherContact.field.title.text")
        publisherFormInformationEditText.style("publisherContact.field.title.text")
        //footer
        publisherFormContactSwitch.style("publisherContact.footer.switch")
        publisherFormContactTextView.style("publisherContact.footer.text")
        publisherFormSendButton.styleMaterial("button", text = localized("globals.send"))
    }

    // endregion

    // region Form

    private fun refreshHeader() {
        // The title is a localized string, and the second line is the publisher's name.
        publisherFormHeaderView.bind(localized("PublisherContactViewController.header.title"), publisher.name)
        publisherFormMessage.text = localized("PublisherContactViewController.header.subtitle")
    }

    private fun configureForm() {
        //training
        publisherFormTrainingImageView.setImage(AssetsManager.sharedInstance(), training.coverImageDownloadUrl)
        publisherFormTrainingTitleTextView.styleWithParser(training.title, "wall.communications.title.text")
        publisherFormTrainingDescriptionTextView.styleWithParser(training.trainingDescription, "wall.communications.description.text")
        //form
        publisherFormNameLayout.hint = "${localized("PublisherContactForm.name.placeholder")} *"
        publisherFormCompanyLayout.hint = localized("PublisherContactForm.company.placeholder")
        publisherFormEmailLayout.hint = "${localized("PublisherContactForm.email.placeholder")} *"
        publisherFormPhoneLayout.hint = localized("PublisherContactForm.phone.placeholder")
        publisherFormInformationLayout.hint = localized("PublisherContactForm.information.placeholder")
        //footer
        publisherFormContactTextView.text = localized("PublisherContactViewController.header.condition")
        // Name and email start out with the current learner's values, so a learner with a valid
        // email on record passes validation without typing anything.
        publisherFormNameEditText.setText(Learner.currentLearner().fullName)
        publisherFormEmailEditText.setText(Learner.currentLearner().email)
    }

    // Reached only through convalida's success callback. The keyboard is hidden before the request
    // goes out.
    fun onValidationSuccess() {
        UIUtils.hideSoftKeyboard(publisherFormNameEditText)
        // Each field is trimmed. The text is read through a null-safe call, so a value can be null
        // when an EditText has no text. The switch adds a boolean for contact consent.
        val form = mapOf(
            NAME to publisherFormNameEditText.text?.trim(),
            COMPANY to publisherFormCompanyEditText.text?.trim(),
            EMAIL to publisherFormEmailEditText.text?.trim(),
            PHONE to publisherFormPhoneEditText.text?.trim(),
            MESSAGE to publisherFormInformationEditText.text?.trim(),
            PUBLISHER_ID to publisher.uid,
            TRAINING_ID to training.uid,
            AUTHORIZE_CONTACT to publisherFormContactSwitch.isChecked
        )
        // The subscription is handed to manageObservable. On completion, hasSentForm is set before
        // going back, so the onDestroy that follows records the event as sent.
        this.manageObservable(Publishers.contactPublisher(form.toJSONObject()).subscribeBy(
                onError = {
                },
                onComplete = {
                    hasSentForm = true
                    activity?.onBackPressed()
                }
        ))
    }

    fun onValidationError() {
    }

    // endregion

}
