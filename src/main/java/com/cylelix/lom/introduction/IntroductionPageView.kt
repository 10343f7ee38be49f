/*
 * Base for introduction page views. The constructor inflates the subclass's layout and binds the
 * background image view. configure sets that image's picture and background colour from the page
 * data. transformPage turns a pager position into a call to the subclass's entered or exited
 * animation.
 */
package com.cylelix.lom.introduction

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.facebook.drawee.view.SimpleDraweeView
import com.nicolasgoutaland.colorUtils.ColorUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.AssetsManager
import convalida.ktx.R

@SuppressLint("ViewConstructor")
abstract class IntroductionPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), IntroductionPageFragment.IntroductionPageView, ViewPagerAnimatorTransform.AnimatorListener{

    @BindView(R.id.image)
    internal lateinit var imageView: SimpleDraweeView

    protected lateinit var backgroundColor: String
    protected lateinit var backgroundImage: String

    /**
     * Called from the constructor, before subclass property initialisers run, so it must return a
     * constant.
     */
    abstract fun getLayout(): Int

    init {
        init(context)
    }

    protected open fun init(context: Context) {
        // The inflated layout must contain an R.id.image view for the binding below.
        inflate(context, getLayout(), this)
        ButterKnife.bind(this)
    }

    override fun configure(configurationData: Map<String, Any>, assetsManager: AssetsManager) {
        backgroundImage = ValuesUtils.stringFromObject(configurationData[BACKGROUND_IMAGE_KEY])
        backgroundColor = ValuesUtils.stringFromObject(configurationData[BACKGROUND_COLOR_KEY])

        if (!TextUtils.isEmpty(backgroundImage)) {
            assetsManager.setImageFromFileFresco(backgroundImage, imageView)
        }

        // An empty colour string gives a transparent background; otherwise ColorUtils parses the
        // string.
        if (TextUtils.isEmpty(backgroundColor)) {
            imageView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            val color: Int = ColorUtils.representedColor(backgroundColor)
            imageView.setBackgroundColor(color)
        }
    }

    override fun transformPage(page: View, position: Float) {
        // Pages two or more positions away are not animated
        if (position >= 2 || position <= -2) return

        // Negative positions run the exit animation with |position| and other positions run the
        // entry animation with 1 - position. So position 0.25 gives entered(0.75), and -0.25 gives
        // exited(0.25).
        if (position < 0)
            this.animateViewExited(Math.abs(position))
        else
            this.animateViewEntered(1 - position)
    }

    protected abstract fun animateViewEntered(progress: Float)
    protected abstract fun animateViewExited(progress: Float)

    companion object {

        private const val BACKGROUND_IMAGE_KEY = "backgroundImage"
        private const val BACKGROUND_COLOR_KEY = "backgroundColor"
    }
}
