/*
 * Shows a full-screen message popup: a caller passes text and an optional image to showMessage,
 * and onViewCreated later renders them, styled through StyleManager keys. Pressing the dismiss
 * button runs dismissMessage, which notifies the optional dismiss listener and navigates back. The
 * popupDisplayed flag is set once the view is populated and cleared on the first dismissal, so the
 * listener and back navigation run once per display.
 */
package com.cylelix.lom.dialogs.messages

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.Utils
import com.cylelix.lom.utils.configuration.StyleManager

class MessagePopupFragment : AbstractFragment() {

    /**
     * Stored by showMessage and read only in onViewCreated, so showMessage must be called before
     * the view is created for the content to appear.
     */
    private var message: String? = null
    private var image: Drawable? = null

    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var popupDisplayed = false

    @BindView(R.id.background_image_view)
    lateinit var background: ImageView

    @BindView(R.id.content_layout)
    lateinit var contentView: View

    @BindView(R.id.message_text_view)
    lateinit var messageTextView: TextView

    @BindView(R.id.help_image_view)
    lateinit var helpImageView: ImageView

    override fun getLayoutResource(): Int
        = R.layout.fragment_message_popup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the flag on each new creation, so a dismissal cannot count before the view has
        // been filled.
        popupDisplayed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageTextView.styleWithParser(message, "messagePopup.text")
        if (image != null) {
            helpImageView.setImageDrawable(image)
        } else {
            helpImageView.gone()
        }
        popupDisplayed = true
    }

    override fun configureStyle() {
        background.setBackgroundColor(StyleManager.sharedInstance().colorForKey("messagePopup.background"))
        // The radius style value is in dp and converted to pixels before it is used as the corner
        // radius.
        val cornerRadius = Utils.dpToPixel(requireActivity(), StyleManager.sharedInstance().integerForKey("messagePopup.content.radius"))
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(StyleManager.sharedInstance().colorForKey("messagePopup.content.color"))
        gradientDrawable.cornerRadius = cornerRadius.toFloat()
        contentView.background = gradientDrawable
        messageTextView.setTextColor(StyleManager.sharedInstance().colorForKey("messagePopup.text"))
    }

    @OnClick(R.id.dismiss_button)
    fun dismiss() {
        dismissMessage()
    }

    fun showMessage(message: String?, image: Drawable?) {
        this.message = message
        this.image = image
    }

    private fun dismissMessage() {
        // Guards against repeated taps: the first tap clears the flag, so a second tap returns
        // here without calling the listener or going back again.
        if (!popupDisplayed) return

        popupDisplayed = false
        // The listener receives null because no DialogInterface exists for this fragment.
        dismissListener?.onDismiss(null)
        NavigationUtils.goBack()
    }

    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    companion object {

        @JvmStatic
        fun newInstance(): MessagePopupFragment = MessagePopupFragment()
    }
}
