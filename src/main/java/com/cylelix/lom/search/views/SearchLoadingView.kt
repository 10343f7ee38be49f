/*
 * Full-width loading row that plays a tinted Lottie animation only while it is attached to a
 * window. The animation starts when the view is attached and pauses when it is detached.
 */
package com.cylelix.lom.search.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cylelix.lom.R
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import kotlinx.android.synthetic.main.view_search_loading.view.*

internal class SearchLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val styleManager: StyleManager = StyleManager.sharedInstance()

    init {

        View.inflate(context, R.layout.view_search_loading, this)

        // The tint is applied after the animation is set, so the loader color applies to this
        // animation.
        searchLoading.setAnimation(R.raw.animation_login_loading)
        DrawableUtils.tintLottie(searchLoading, styleManager.colorForKey("search.loader.color"))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        searchLoading.playAnimation()

        // Forces MATCH_PARENT width once attached, when the parent has supplied layout params;
        // reassigning them requests a new layout.
        this.layoutParams.let { params ->
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.layoutParams = params
        }
    }

    override fun onDetachedFromWindow() {

        // Pauses before the super call so the animation stops while the view is still attached.
        searchLoading.pauseAnimation()

        super.onDetachedFromWindow()
    }
}
