/*
 * Shows a non-cancelable progress dialog for the upload of a comment's media. The title, message
 * and an optional Lottie resource id are held in the fragment arguments. The progress bar stays
 * indeterminate until the first progress event, then shows the fraction out of 100. Events arrive
 * only while the base class keeps the dialog registered on the EventBus, between onStart and
 * onStop. Both the cancel button and the dismiss event go through close, which copes with a saved
 * state.
 */
package com.cylelix.lom.dialogs.comment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.core.os.bundleOf
import com.airbnb.lottie.LottieAnimationView
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.dialogs.AbstractDialogFragment
import com.cylelix.lom.events.CommentProgressDialogDismissEvent
import com.cylelix.lom.events.CommentProgressDialogProgressEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.LottieUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.google.android.material.button.MaterialButton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Progress of the sending of a comment with a media: an animation, a title, a message and the upload progress
 * ([CommentProgressDialogProgressEvent]); the cancel button calls the click listener given. The dialog closes
 * on [CommentProgressDialogDismissEvent], once the sending is over.
 */
class CommentProgressDialogFragment : AbstractDialogFragment() {

    /**
     * Fetched when the fragment is constructed; it supplies the background, progress bar and picto
     * colors.
     */
    private val styleManager = StyleManager.sharedInstance()
    private var onCancelClickListener: View.OnClickListener? = null

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_LOTTIE_PICTO = "arg_lottie_picto"
        /**
         * Scale of the progress bar: a fraction of 0.42 from an event becomes 42.
         */
        private const val PROGRESS_MAX = 100

        /** Dialog of the sending of a comment's media */
        fun newInstanceSendMedia(title: String, message: String): CommentProgressDialogFragment {
            // No Lottie id is stored here, so the picto stays hidden unless setLottiePicto is
            // called.
            return CommentProgressDialogFragment().apply {
                arguments = bundleOf(
                    ARG_TITLE to title,
                    ARG_MESSAGE to message
                )
            }
        }
    }

    /** The animation of the dialog (raw Lottie resource) */
    fun setLottiePicto(@RawRes lottieResId: Int) {
        // The id goes into the arguments, which are created if absent, so onViewCreated and any
        // later configurePicto read it. When the view already exists, the picto is updated at
        // once.
        val arguments = arguments ?: Bundle().also { arguments = it }
        arguments.putInt(ARG_LOTTIE_PICTO, lottieResId)
        view?.let { configurePicto(it) }
    }

    /** What the cancel button does (before the dialog closes) */
    fun setOnClickListener(listener: View.OnClickListener?) {
        // Kept in a field, not in the arguments; with null, the cancel button only closes the
        // dialog.
        onCancelClickListener = listener
    }

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        // only the cancel button stops the sending
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_comment_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window leaves the rounded rectangle set on the view as the only visible
        // background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.background = DrawableUtils.getRoundedRectangleDrawable(
            resources.getDimensionPixelSize(R.dimen.wall_comment_media_corner_radius),
            styleManager.colorForKey("popup.background")
        )

        val titleView = view.findViewById<TextView>(R.id.commentProgressTitleView)
        titleView.text = arguments?.getString(ARG_TITLE)
        titleView.style("popup.title.text")

        val messageView = view.findViewById<TextView>(R.id.commentProgressMessageView)
        messageView.text = arguments?.getString(ARG_MESSAGE)
        messageView.style("popup.description.text")

        val progressBar = view.findViewById<ProgressBar>(R.id.commentProgressBar)
        progressBar.max = PROGRESS_MAX
        // Stays indeterminate until the first CommentProgressDialogProgressEvent sets a value.
        progressBar.isIndeterminate = true
        DrawableUtils.tintProgressBar(progressBar, styleManager.colorForKey("popup.picto"))

        val cancelButton = view.findViewById<MaterialButton>(R.id.commentProgressCancelButton)
        cancelButton.styleMaterial("buttonBordered", "globals.cancel".localized())
        // The listener runs before close, while the dialog is still added.
        cancelButton.setOnClickListener {
            onCancelClickListener?.onClick(it)
            close()
        }

        configurePicto(view)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.let {
            val attributes = it.attributes
            // Width is the screen width times the dialog_width_percentage fraction; if that
            // fraction were 0.8, a 1080 px screen would give 864 px. This is set in onResume, when
            // the dialog window exists.
            attributes.width = (UIUtils.getScreenWidth(requireActivity()) * resources.getFraction(R.fraction.dialog_width_percentage, 1, 1)).toInt()
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
        }
    }

    // endregion

    private fun configurePicto(view: View) {
        val animationView = view.findViewById<LottieAnimationView>(R.id.commentProgressAnimationView)
        // -1 marks no animation, both when nothing was stored and when the arguments are null.
        val lottieResId = arguments?.getInt(ARG_LOTTIE_PICTO, -1) ?: -1
        if (lottieResId == -1) {
            animationView.gone()
        } else {
            animationView.visible()
            LottieUtils.setLottieAnimationWithColor(animationView, lottieResId, styleManager.colorForKey("popup.picto"), true)
        }
    }

    private fun close() {
        // Once the fragment is detached there is nothing to dismiss. After the state is saved,
        // dismiss would throw, so dismissAllowingStateLoss is used instead.
        if (!isAdded) {
            return
        }
        if (isStateSaved) {
            dismissAllowingStateLoss()
        } else {
            dismiss()
        }
    }

    // region Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentProgressDialogProgressEvent) {
        // Events that arrive after the view is gone are dropped.
        val progressBar = view?.findViewById<ProgressBar>(R.id.commentProgressBar) ?: return
        progressBar.isIndeterminate = false
        // Clamped to 0..1, then truncated: 0.375 gives 37, 1.4 gives 100 and -0.2 gives 0.
        progressBar.progress = (event.progress.coerceIn(0.0, 1.0) * PROGRESS_MAX).toInt()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: CommentProgressDialogDismissEvent) {
        close()
    }

    // endregion
}
