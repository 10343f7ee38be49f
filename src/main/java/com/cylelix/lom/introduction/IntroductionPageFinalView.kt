/*
 * Last introduction page. It offers a continue button that calls goToHome on the hosting
 * IntroductionActivity when clicked, and it slides that button up into view as the page enters.
 */
package com.cylelix.lom.introduction

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import kotlinx.android.synthetic.main.view_introduction_page_final.view.*

@SuppressLint("ViewConstructor")
class IntroductionPageFinalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IntroductionPageView(context, attrs, defStyleAttr) {

    override fun init(context: Context) {
        super.init(context)
        // The gap lives in the companion object, so every instance shares the value last read
        // here.
        BUTTON_BOTTOM_GAP = resources.getDimensionPixelSize(R.dimen.introduction_continue_button_gap)
    }

    override fun configure(configurationData: Map<String, Any>, assetsManager: AssetsManager) {
        super.configure(configurationData, assetsManager)
        continueButton.styleMaterial("introduction.button", text = localized("globals.start"))
        // The view's context must be an IntroductionActivity; the cast happens at click time.
        continueButton.setOnClickListener { (this@IntroductionPageFinalView.context as IntroductionActivity).goToHome() }
    }

    override fun animateViewEntered(progress: Float) {
        // Slides the button up from below the bottom edge
        val buttonHeight = continueButton.height.toFloat()
        // At progress 0 the offset equals the button height, pushing the button just below its
        // laid-out spot, and at 1 it is -BUTTON_BOTTOM_GAP, lifting it by the gap. With height 100
        // and gap 20, progress 0.5 gives 100 - 60 = 40.
        continueButton.translationY = buttonHeight - progress * (BUTTON_BOTTOM_GAP + buttonHeight)
    }

    override fun animateViewExited(progress: Float) {

    }

    override fun getLayout(): Int {
        return R.layout.view_introduction_page_final
    }


    companion object {
        private var BUTTON_BOTTOM_GAP = 0
    }
}
