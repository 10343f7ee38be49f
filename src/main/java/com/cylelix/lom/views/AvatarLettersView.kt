/*
 * Circular avatar built on a Fresco drawee view. bind sets center-crop scaling, circular rounding
 * and a round placeholder showing the initials in colors taken from StyleManager keys. It then
 * hands the URL to the assets manager, which loads it into this view. setBorder passes border
 * styling to FrescoUtils.
 */
package com.cylelix.lom.views

import android.content.Context
import android.util.AttributeSet

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.fresco.FrescoUtils
import com.cylelix.lom.views.drawables.TextDrawable

class AvatarLettersView : SimpleDraweeView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)


    /**
     * The hierarchy is configured before the load call, so the rounding and placeholder are in
     * place when loading starts; assetsManager defaults to the shared instance.
     */
    fun bind(avatarUrl: String?, initials: String, assetsManager: AssetsManager = AssetsManager.sharedInstance()) {
        val styleManager = StyleManager.sharedInstance()
        hierarchy.apply {
            actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
            roundingParams = RoundingParams.asCircle()
            // Initials are uppercased before building and the builder is also set to uppercase;
            // the background key supplies the circle's fill color.
            val textDrawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(styleManager.colorForKey("profile.avatar.placeholder.text.color"))
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(initials.upperCased(), styleManager.colorForKey("profile.avatar.placeholder.background"))
            setPlaceholderImage(textDrawable)

        }
        assetsManager.setImageFromFileFresco(avatarUrl, this);
    }

    fun setBorder(borderColor: Int, borderSize: Float) {
        FrescoUtils.addBorder(this, borderColor, borderSize)
    }
}
