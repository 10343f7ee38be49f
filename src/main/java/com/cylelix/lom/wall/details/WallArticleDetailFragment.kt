/*
 * Shows one wall communication in full and keeps its action buttons in step with the model.
 * newInstance stores only the communication and training uids. onCreate looks both entities up
 * again, and onViewCreated leaves the screen if the communication is missing or invalid before
 * binding the header, cover, text and training box. Like, share and bookmark clicks go to closure
 * objects built with this fragment; the bookmark ones read communication and call
 * updateBookmarkButton back. onResume refreshes all four buttons from the communication's current
 * fields.
 */
package com.cylelix.lom.wall.details

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.types.WallItemType
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.extensions.visibleIf
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.LinkUtils
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.deeplink.DeeplinkManager
import com.cylelix.lom.utils.openUrl.OpenUrlManager
import com.cylelix.lom.views.RatioPlaceholderImageView
import com.cylelix.lom.views.RoundedCornerLinearLayout
import com.cylelix.lom.wall.items.common.WallItemHeaderView

/**
 * A communication of the wall in full: author and date, cover, title, text (its links open), the training
 * it presents, and the like, comment, share and bookmark buttons.
 */
class WallArticleDetailFragment : AbstractFragment() {

    /**
     * Read by the bookmark closures. It stays unset when the uid lookup in onCreate fails, hence
     * the isInitialized checks before any use.
     */
    internal lateinit var communication: Communication
    /**
     * Null when no training uid was passed or it no longer resolves; bindTraining then hides the
     * training box.
     */
    private var training: Training? = null

    companion object {
        /**
         * Only uids go into the arguments, so the fragment can be rebuilt from its bundle by
         * reloading the entities.
         */
        private const val ARG_COMMUNICATION_ID = "arg_communication_id"
        private const val ARG_TRAINING_ID = "arg_training_id"

        /**
         * Keys of the optional image size map inside communication.data, read by imageRatio.
         */
        private const val IMAGE_SIZE_KEY = "imageSize"
        private const val WIDTH_KEY = "width"
        private const val HEIGHT_KEY = "height"
        /**
         * Width-to-height ratio used when the stored size is missing or not positive.
         */
        private const val DEFAULT_IMAGE_RATIO = 1.61f

        /**
         * @param communication the communication shown
         * @param training the training a training communication presents, null for the other ones
         */
        fun newInstance(communication: Communication, training: Training? = null): WallArticleDetailFragment {
            return WallArticleDetailFragment().apply {
                // A null training puts a null uid in the bundle, which getString returns as null,
                // so onCreate loads no training.
                arguments = bundleOf(
                    ARG_COMMUNICATION_ID to communication.uid,
                    ARG_TRAINING_ID to training?.uid
                )
            }
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_wall_article_detail

    override fun analyticsScreenViewName(): String = "CommunicationDetail"

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val communicationId = arguments?.getString(ARG_COMMUNICATION_ID)
        // When the lookup returns null, communication stays uninitialized and onViewCreated goes
        // back.
        EntitiesFactory.entityForUID<Communication>("Communication", communicationId)?.let { communication = it }
        arguments?.getString(ARG_TRAINING_ID)?.let { trainingId ->
            training = EntitiesFactory.entityForUID<Training>("Training", trainingId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isInitialized check must come first, because reading an unset lateinit throws.
        if (!::communication.isInitialized || !communication.isRealmObjectValid) {
            // the communication is no longer on the wall
            NavigationUtils.goBack()
            // Returning skips binding and listeners, which would read the missing communication.
            return
        }

        // The buttons are not configured here. onResume, which follows view creation, calls
        // updateButtons.
        bindContent(view)
        bindTraining(view)

        view.findViewById<View>(R.id.detailLikeButton).setOnClickListener(WallArticleDetailFragmentOnLikeClickClosure(this))
        view.findViewById<View>(R.id.detailShareButton).setOnClickListener(WallArticleDetailFragmentOnShareClickClosure(this))
        view.findViewById<View>(R.id.detailBookmarkButton).setOnClickListener(WallArticleDetailFragmentOnBookmarkClickClosure(this))
        // Guests are sent to login instead of the list, and the event is tracked only when the
        // list opens.
        view.findViewById<View>(R.id.detailCommentButton).onClick {
            if (needLogin()) {
                NavigationUtils.showLogin(requireContext(), null)
            } else {
                NavigationUtils.showCommentList(communication)
                EventsTrackingManager.trackEvent("CommentFromCommunication", "Navigation", null, false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Same guard as onViewCreated, since updateButtons reads the communication's fields.
        if (::communication.isInitialized && communication.isRealmObjectValid) {
            // the counters may have changed on another screen (comments...)
            updateButtons()
        }
    }

    // endregion

    // region Style

    override fun configureStyle() {
        // With no view yet there is nothing to style.
        val view = view ?: return
        view.setBackgroundColor(styleManager.colorForKey("wall.detail.background"))
        view.findViewById<TextView>(R.id.detailTitleView).style("wall.detail.title.text")
        view.findViewById<TextView>(R.id.detailContentView).style("wall.detail.content.text")
        view.findViewById<View>(R.id.detailActionsLayout).setBackgroundColor(styleManager.colorForKey("wall.detail.action.background"))

        view.findViewById<TextView>(R.id.detailTrainingTitleView).style("wall.communications.title.text")
        view.findViewById<TextView>(R.id.detailTrainingDescriptionView).style("wall.communications.description.text")
        // The training box gets square corners and a border of width 1 in the communications
        // border color.
        with(view.findViewById<RoundedCornerLinearLayout>(R.id.detailTrainingLayout)) {
            setCornerRadius(0)
            showBorder(true)
            configureBorder(1, styleManager.colorForKey("wall.communications.border"))
        }

        // The banner ratio is a float resource, read through TypedValue with references resolved.
        val trainingRatio = TypedValue()
        resources.getValue(R.dimen.fresco_training_banner_ratio, trainingRatio, true)
        view.findViewById<RatioPlaceholderImageView>(R.id.detailTrainingImageView).configure(
            trainingRatio.float,
            R.drawable.ic_no_image,
            styleManager.colorForKey("training.image.picto"),
            styleManager.colorForKey("training.image.background")
        )
        // Placeholder look of the cover; bindContent sets its real ratio with setRatio.
        view.findViewById<RatioPlaceholderImageView>(R.id.detailImageView).configure(
            DEFAULT_IMAGE_RATIO,
            R.drawable.ic_no_image,
            styleManager.colorForKey("training.image.picto"),
            styleManager.colorForKey("training.image.background")
        )
    }

    // endregion

    // region Content

    private fun bindContent(view: View) {
        // The date is passed in milliseconds. WallItemHeaderView shows it as a time ago, or as a
        // short date when it is over a week old.
        view.findViewById<WallItemHeaderView>(R.id.detailHeaderView)
            .bind(communication.authorAvatarImage, communication.authorDisplayName, communication.date.time)

        // Cover (a training communication shows its training's cover in the training's box)
        val imageView = view.findViewById<RatioPlaceholderImageView>(R.id.detailImageView)
        val cover = if (communication.communicationType() == WallItemType.TRAINING) null else Communication.getImageCoverForCommunication(communication)
        // isEmpty treats null as empty, so training communications and those without a cover hide
        // the image.
        if (TextUtils.isEmpty(cover)) {
            imageView.gone()
        } else {
            imageView.visible()
            // The ratio comes from the image size stored in the communication's data.
            imageView.setRatio(imageRatio())
            imageView.setImage(AssetsManager.sharedInstance(), cover)
        }

        // Title and text
        val titleView = view.findViewById<TextView>(R.id.detailTitleView)
        // Blank titles become empty and hide the view. Placeholders are resolved after the check,
        // so a title made only of a placeholder still shows.
        val title = communication.title?.trim() ?: ""
        titleView.visibleIf(title.isNotEmpty())
        titleView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(title), "wall.detail.title.text")

        val contentView = view.findViewById<TextView>(R.id.detailContentView)
        val content = Communication.getDescriptionForCommunication(communication)?.trim() ?: ""
        contentView.visibleIf(content.isNotEmpty())
        contentView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(content), "wall.detail.content.text", longText = true)
        // Links in the text open through openLink; clicks elsewhere in the text do nothing.
        LinkUtils.autoLink(contentView, object : LinkUtils.OnClickListener {
            override fun onLinkClicked(link: String) {
                openLink(link)
            }

            override fun onClicked() {
            }
        }, null)
    }

    private fun bindTraining(view: View) {
        val trainingLayout = view.findViewById<View>(R.id.detailTrainingLayout)
        // The local copy is non-null after the check, also inside the click lambda below, unlike
        // the mutable property.
        val training = training
        if (training == null) {
            trainingLayout.gone()
            return
        }
        trainingLayout.visible()
        view.findViewById<RatioPlaceholderImageView>(R.id.detailTrainingImageView)
            .setImage(AssetsManager.sharedInstance(), training.coverImageDownloadUrl)
        view.findViewById<TextView>(R.id.detailTrainingTitleView)
            .styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(training.title ?: ""), "wall.communications.title.text")
        val description = training.trainingDescription?.trim() ?: ""
        val descriptionView = view.findViewById<TextView>(R.id.detailTrainingDescriptionView)
        descriptionView.visibleIf(description.isNotEmpty())
        descriptionView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(description), "wall.communications.description.text")

        // The event carries both uids, communication first, before the training opens.
        trainingLayout.onClick {
            EventsTrackingManager.trackEvent(
                "TrainingFromCommunications",
                "Navigation",
                CollectionUtils.orderedMapFromPairs("communication", communication.uid, "training", training.uid),
                false
            )
            NavigationUtils.showTraining(requireContext(), training)
        }
    }

    /** @return the ratio of the communication's image (its size in the data, or the default ratio) */
    private fun imageRatio(): Float {
        // Any missing step (data not an ArchivableMap, no imageSize entry, or an entry that is not
        // a map) gives the default ratio.
        val size = (communication.data as? ArchivableMap<*>)?.get(IMAGE_SIZE_KEY) as? Map<*, *> ?: return DEFAULT_IMAGE_RATIO
        val width = ValuesUtils.floatFromObject(size[WIDTH_KEY])
        val height = ValuesUtils.floatFromObject(size[HEIGHT_KEY])
        // For example, width 1200 and height 600 give 2.0, while a zero or negative side keeps
        // 1.61.
        return if (width > 0f && height > 0f) width / height else DEFAULT_IMAGE_RATIO
    }

    private fun openLink(link: String) {
        // Without a context, for example once detached, the click is ignored.
        val context = context ?: return
        // Links the deeplink manager handles stay in the app; any other link opens in a Chrome
        // Custom Tab when available.
        if (!DeeplinkManager.process(context, link)) {
            OpenUrlManager.sharedInstance().showInChromeCustomTabsIfAvailable(context, link, null, true, true, false)
        }
    }

    // endregion

    // region Actions (see the click closures)

    /** @return true when the learner must log in to act on the communication (guest) */
    fun needLogin(): Boolean = LoginManager.sharedInstance().guestUserNotLogged()

    /**
     * Each update re-reads the communication, so calling this after a change shows the new states
     * and counters.
     */
    private fun updateButtons() {
        updateLikeButton()
        updateCommentButton()
        updateShareButton()
        updateBookmarkButton()
    }

    fun updateLikeButton() {
        // Returns quietly when there is no view, as when a closure calls back after it is
        // destroyed.
        val button = view?.findViewById<TextView>(R.id.detailLikeButton) ?: return
        button.visibleIf(communication.isLikeEnabled)
        configureButton(button, communication.isLiked, communication.likesCount.toString(), R.drawable.ic_wall_like_selected, R.drawable.ic_wall_like)
    }

    fun updateCommentButton() {
        val button = view?.findViewById<TextView>(R.id.detailCommentButton) ?: return
        // Hidden also when the app config disables the social API, the same rule
        // WallItemFooterView.bind uses.
        button.visibleIf(communication.isCommentEnabled && !AppConfig.sharedInstance().disableSocialApi())
        // The comment button is never selected, and both icons are the same.
        configureButton(button, false, communication.commentsCount.toString(), R.drawable.ic_wall_comment, R.drawable.ic_wall_comment)
    }

    fun updateShareButton() {
        val button = view?.findViewById<TextView>(R.id.detailShareButton) ?: return
        // Sharing needs a share URL as well as being enabled.
        button.visibleIf(communication.isShareEnabled && !TextUtils.isEmpty(communication.shareUrl))
        configureButton(button, communication.isShared, communication.sharesCount.toString(), R.drawable.ic_wall_share, R.drawable.ic_wall_share)
    }

    fun updateBookmarkButton() {
        val button = view?.findViewById<TextView>(R.id.detailBookmarkButton) ?: return
        button.visibleIf(communication.communicationType().canBeBookmarked)
        // The bookmark button shows no counter.
        configureButton(button, communication.isFavorite, null, R.drawable.ic_wall_bookmark_selected, R.drawable.ic_wall_bookmark)
    }

    /**
     * Unlike the footer, the icon tint is the same in both states; only the icon and the text
     * style change.
     */
    private fun configureButton(button: TextView, selected: Boolean, text: String?, @DrawableRes selectedRes: Int, @DrawableRes defaultRes: Int) {
        // mutate gives this button its own drawable state, so the tint does not spread to other
        // users of the resource.
        val drawable = ContextCompat.getDrawable(button.context, if (selected) selectedRes else defaultRes)?.mutate()
        DrawableUtils.tintDrawable(drawable, styleManager.colorForKey("wall.detail.action.picto"))
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        button.text = text
        button.style(if (selected) "wall.communications.footer.selected.text" else "wall.communications.footer.default.text")
        button.isSelected = selected
    }

    // endregion
}
