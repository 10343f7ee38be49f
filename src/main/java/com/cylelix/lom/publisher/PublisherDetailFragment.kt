/*
 * Shows one publisher. onCreate looks the publisher up by the uid that newInstance put in the
 * arguments. onViewCreated then fills the header, the logo, the description and a list of the
 * publisher's trainings, read from the default Realm and sorted by title. When no uid was given or
 * the lookup finds nothing, onViewCreated returns before binding anything, so the layout stays as
 * inflated. configureStyle colours the background and the section caption through the shared
 * StyleManager.
 */
package com.cylelix.lom.publisher

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Publisher
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.HeaderView
import io.realm.Sort

/**
 * A publisher of trainings: its logo, its description and the trainings it publishes (which open when clicked).
 */
class PublisherDetailFragment : AbstractFragment() {

    /**
     * Null until onCreate finds a publisher for the uid argument; while it stays null
     * onViewCreated binds nothing.
     */
    private var publisher: Publisher? = null

    override fun getLayoutResource(): Int = R.layout.fragment_publisher_detail

    override fun analyticsScreenViewName(): String = "PublisherDetail"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the uid is stored in the arguments, so the entity is looked up again each time the
        // fragment is created, including when it is re-created from saved state.
        arguments?.getString(ARG_PUBLISHER_ID)?.let {
            publisher = EntitiesFactory.entityForUID<Publisher>(Publisher.ENTITY_NAME, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentPublisher = publisher ?: return

        view.findViewById<HeaderView>(R.id.publisherDetailHeaderView).bind(currentPublisher.name, null)

        val logoView = view.findViewById<SimpleDraweeView>(R.id.publisherDetailLogoImageView)
        // TextUtils.isEmpty is also true for null, so a missing download URL hides the logo view
        // instead of loading nothing into it.
        val logo = DrawableUtils.getImageDownloadUrl(currentPublisher.image)
        if (TextUtils.isEmpty(logo)) {
            logoView.gone()
        } else {
            logoView.visible()
            AssetsManager.sharedInstance().setImageFromFileFresco(logo, logoView)
        }

        val descriptionView = view.findViewById<TextView>(R.id.publisherDetailDescriptionTextView)
        // An empty or null description hides the text view; otherwise the parser styles it with
        // the contact-message style key.
        if (TextUtils.isEmpty(currentPublisher.publisherDescription)) {
            descriptionView.gone()
        } else {
            descriptionView.visible()
            descriptionView.styleWithParser(currentPublisher.publisherDescription, "publisherContact.message.text")
        }

        // Trainings whose publisher relation has this uid, ordered by title ascending; the Realm
        // results go straight to the adapter.
        val trainings = RealmManager.getDefaultRealm()
            .where(RealmTraining::class.java)
            .equalTo("publisher.uid", currentPublisher.uid)
            .sort("title", Sort.ASCENDING)
            .findAll()

        val sectionView = view.findViewById<TextView>(R.id.publisherDetailSectionTextView)
        sectionView.text = "PublisherDetailViewController.trainings.caption".localized()

        val recyclerView = view.findViewById<RecyclerView>(R.id.publisherDetailTrainingsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is turned off for the list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = PublisherTrainingsAdapter(trainings)
    }

    override fun configureStyle() {
        val style = StyleManager.sharedInstance()
        // requireView throws IllegalStateException when the fragment has no view, so this must
        // only run while the view exists.
        val view = requireView()
        view.setBackgroundColor(style.colorForKey("catalog.background"))
        style.configureTextView(view.findViewById(R.id.publisherDetailSectionTextView), "catalog.section.text")
    }

    companion object {
        private const val ARG_PUBLISHER_ID = "arg_publisher_id"

        @JvmStatic
        fun newInstance(publisher: Publisher): PublisherDetailFragment {
            // Only the uid travels in the arguments bundle; the fragment resolves the Publisher
            // itself in onCreate.
            return PublisherDetailFragment().apply {
                arguments = Bundle().apply { putString(ARG_PUBLISHER_ID, publisher.uid) }
            }
        }
    }
}
