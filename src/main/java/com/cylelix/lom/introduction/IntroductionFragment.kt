/*
 * Builds the introduction carousel from a localized JSON configuration: the parsed map feeds the
 * pager adapter, the background image and the logo. The logo is laid out at twice its reference
 * width, then shrunk and moved toward the bottom at once. It grows back to its layout position as
 * the user scrolls from the second-last page to the last. configureLogo computes the shared RATIO
 * and TRANSLATION_Y_GAP values that animateLogo reads. Those values start at -1 so that
 * animateLogo does nothing until configureLogo has set them.
 */
package com.cylelix.lom.introduction

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.utils.localization.LocalizationManager
import kotlinx.android.synthetic.main.fragment_introduction.*
import org.json.JSONObject
import java.util.HashMap

class IntroductionFragment : AbstractFragment() {
    private lateinit var adapter: FragmentPagerAdapter

    private lateinit var configurationData: Map<String, Any>
    private lateinit var assetsManager: AssetsManager

    override fun getLayoutResource(): Int {
        return R.layout.fragment_introduction
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        assetsManager = AssetsManager.sharedInstance()

        // Read json file and create adapter
        try {
            // The path template is resolved through LocalizationManager, and the asset stream is
            // read as a string.
            val content = FileUtils.stringContent(assetsManager.inputStreamForFile(LocalizationManager.localizedFilePath(INTRODUCTION_FILE)))
            val `object` = JSONObject(content)
            this.configurationData = JSONUtils.jsonObjectToJavaObject(`object`) as Map<String, Any>
        } catch (e: Exception) {
            e.printStackTrace()
            // On any read or parse failure the map is empty, so the adapter gets no data and the
            // background and logo lookups find nothing.
            this.configurationData = HashMap()
            //TODO: Exception while parsing json file. What to do
        }

        adapter = IntroductionPagerAdapter(this.configurationData, childFragmentManager)
        viewPager.adapter = adapter
        viewPagerIndicator.setViewPager(viewPager)
        // Bullet colors come from the style keys, not from the JSON configuration.
        viewPagerIndicator.setFillColor(styleManager.colorForKey("introduction.bullets.selected"))
        viewPagerIndicator.pageColor = styleManager.colorForKey("introduction.bullets.default")

        //Used for animation
        viewPager.offscreenPageLimit = 10
        // The page transformer runs for every page that is kept alive; the high offscreen limit
        // keeps pages attached so they can be animated.
        viewPager.setPageTransformer(false, ViewPagerAnimatorTransform())

        viewPagerIndicator.setOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // While position is count - 2, positionOffset runs from 0 to 1 as the last page
                // slides in, and that value drives the logo.
                if(position == adapter.count - 2){
                    animateLogo(positionOffset)
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {}
        })

        //Background image
        val backgroundFileName = ValuesUtils.stringFromObject(configurationData[BACKGROUND_KEY])
        // A missing or empty background key leaves the background image view untouched.
        if (!TextUtils.isEmpty(backgroundFileName))
            assetsManager.setImageFromFileFresco(backgroundFileName, backgroundImageView)

        //Logo
        configureLogo()

    }

    private fun configureLogo() {
        val logoFileName = ValuesUtils.stringFromObject(configurationData[LOGO_KEY])
        val logoDrawable = assetsManager.imageForFile(logoFileName)

        if(logoDrawable != null){
            val originalLogoWidth = logoDrawable.intrinsicWidth
            val originalLogoHeight = logoDrawable.intrinsicHeight

            // The final position needs the pager's height, so the logo is set up now only if
            // layout is complete; otherwise it waits for the next layout pass.
            if(ViewCompat.isLaidOut(viewPager) && !viewPager.isLayoutRequested){
                //Resize logo
                val logoReferenceWidth = resources.getDimensionPixelSize(R.dimen.introduction_logo_width)
                val logoWidth = logoReferenceWidth * 2
                // This height keeps the aspect ratio at the reference width, using integer math: a
                // reference of 100 px with a 400×200 drawable gives 50.
                val logoHeight = logoReferenceWidth * originalLogoHeight / originalLogoWidth

                var params : RelativeLayout.LayoutParams = logoImageView.layoutParams as RelativeLayout.LayoutParams
                params.width = logoWidth
                // This is the height at the doubled width; with the same numbers, 200 × 200 / 400
                // = 100.
                params.height = logoWidth * originalLogoHeight/originalLogoWidth
                logoImageView.layoutParams = params
                logoImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                logoImageView.setImageDrawable(logoDrawable)

                //move logo
                val yAnchor = resources.getDimensionPixelSize(R.dimen.introduction_logo_bottom_margin)
                val yFinal = viewPager.height - yAnchor - logoHeight

                // This is the vertical distance from the logo's laid-out top to its target spot
                // above the bottom margin.
                TRANSLATION_Y_GAP = yFinal - logoImageView.top
                // Because the width was doubled, RATIO is always 0.5 (100 / 200), so the logo
                // starts at half its laid-out size.
                RATIO = 1.0f * logoReferenceWidth / logoWidth * 1.0f

                // A zero duration applies the shrink and the offset immediately, without a visible
                // animation.
                logoImageView.animate().scaleX(RATIO).scaleY(RATIO).translationY(TRANSLATION_Y_GAP.toFloat()).setDuration(0).start()


                // If the pager already shows the last page, for example after a restore, the
                // full-size state is applied on the next frame.
                if (viewPager.currentItem == adapter.count - 1) {
                    viewPager.post { animateLogo(1.0f) }
                }
            }
            else{
                viewPager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener removes itself first, so the setup below runs only once.
                        v.removeOnLayoutChangeListener(this)

                        //Resize logo
                        val logoReferenceWidth = resources.getDimensionPixelSize(R.dimen.introduction_logo_width)
                        val logoWidth = logoReferenceWidth * 2
                        val logoHeight = logoReferenceWidth * originalLogoHeight / originalLogoWidth

                        var params : RelativeLayout.LayoutParams = logoImageView.layoutParams as RelativeLayout.LayoutParams
                        params.width = logoWidth
                        params.height = logoWidth * originalLogoHeight/originalLogoWidth
                        logoImageView.layoutParams = params
                        logoImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        logoImageView.setImageDrawable(logoDrawable)

                        //move logo
                        val yAnchor = resources.getDimensionPixelSize(R.dimen.introduction_logo_bottom_margin)
                        val yFinal = viewPager.height - yAnchor - logoHeight

                        TRANSLATION_Y_GAP = yFinal - logoImageView.top
                        RATIO = 1.0f * logoReferenceWidth / logoWidth * 1.0f

                        logoImageView.animate().scaleX(RATIO).scaleY(RATIO).translationY(TRANSLATION_Y_GAP.toFloat()).setDuration(0).start()


                        if (viewPager.currentItem == adapter.count - 1) {
                            viewPager.post { animateLogo(1.0f) }
                        }
                    }
                })
            }




        }
    }

    override fun configureStyle() {
        // Nothing.
    }

    internal fun animateLogo(`val`: Float) {
        // -1 marks that configureLogo has not yet computed the offset.
        if (TRANSLATION_Y_GAP == -1) return


        // With val 0 the logo sits at the full offset at scale 0.5; with val 1 it returns to
        // offset 0 at scale 1.0 (0.5 + 0.5).
        logoImageView.translationY = TRANSLATION_Y_GAP - TRANSLATION_Y_GAP * `val`
        logoImageView.scaleX = RATIO + RATIO * `val`
        logoImageView.scaleY = RATIO + `val` * RATIO
    }

    override fun allowMessageQueuePopups(): Boolean  = false

    companion object {

        /**
         * Being companion fields, these outlive the fragment, so a later instance reads an earlier
         * one's values until configureLogo overwrites them.
         */
        var RATIO = -1f

        private val BACKGROUND_KEY = "backgroundImage"
        private val LOGO_KEY = "logo"
        var TRANSLATION_Y_GAP = -1
        /**
         * The backslash stops Kotlin from treating "$(" as a string template, so the literal token
         * reaches localizedFilePath.
         */
        val INTRODUCTION_FILE = "data/\$(LANGUAGE)/introduction_configuration.json"

        fun newInstance(): IntroductionFragment {
            return IntroductionFragment()
        }
    }
}
