/*
 * Shows a pager's position as a progress bar and an "n/total" label. configureWithViewPager works
 * out the page total once from the adapter and styles both child views from the StyleManager. It
 * then registers a page-change listener; that listener's onPageSelected and the final direct call
 * both go through update. The total is captured at configure time, so later adapter changes are
 * not reflected.
 */
package com.cylelix.lom.views.progress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.cylelix.lom.R
import com.cylelix.lom.extensions.style
import com.cylelix.lom.utils.configuration.StyleManager
import kotlin.math.max

class PaginationProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    @BindView(R.id.progressBar)
    lateinit var progressBar: RoundCornerProgressBar

    @BindView(R.id.paginationTextView)
    lateinit var paginationTextView: TextView

    init {
        View.inflate(context, R.layout.view_progress_pagination, this)
        // Binding must follow inflate so the ids exist in this view's hierarchy; the lateinit
        // fields throw if read before it.
        ButterKnife.bind(this)
    }

    fun configureWithViewPager(pager: ViewPager, conclusionInPager: Boolean, styleManager: StyleManager) {
        var pageCount =  0
        setBackgroundColor(styleManager.colorForKey("progressViews.background"))
        pager.adapter?.let {
            pageCount = it.count
        }
        // The last page is left out of the total when the pager holds a conclusion, so 5 pages
        // give 4; max keeps a 0-page adapter at 0 rather than -1.
        if (conclusionInPager) {
            pageCount = max(pageCount-1,0)
        }
        progressBar.max = pageCount.toFloat()
        progressBar.progress = 0f
        progressBar.progressBackgroundColor = styleManager.colorForKey("progressViews.pagination.progressBar.track")
        progressBar.progressColor = styleManager.colorForKey("progressViews.pagination.progressBar.progress")
        progressBar.enableAnimation()

        paginationTextView.style("progressViews.pagination.text", styleManager)

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                update(position, pageCount)
            }

        })
        // Applies the current page right away, since the listener only fires on later changes.
        update(pager.currentItem, pageCount)
    }

    private fun update(position: Int, pageCount: Int) {
        // Position is zero-based, so index 2 with a total of 4 shows progress 3 and text "3/4".
        progressBar.progress = (position+1).toFloat()
        paginationTextView.text = "${position + 1}/${pageCount}"
    }
}
