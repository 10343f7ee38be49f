/*
 * Provides a base for fragments that show a colored section label above a RecyclerView with
 * divider lines. onViewCreated runs a fixed sequence. It colors the section view and calls the
 * subclass hooks for header and section. It then sets the subclass adapter and a divider on the
 * list, and finally calls the action-button and click-listener hooks, so those two hooks run after
 * the list has its adapter.
 */
package com.cylelix.lom.profile

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.itemDecorators.DividerItemDecorator

abstract class AbstractHeaderListFragment : AbstractFragment() {

    protected abstract fun configureActionButton()

    protected abstract fun configureClickListener()

    protected abstract fun configureHeader()

    @LayoutRes
    override fun getLayoutResource(): Int = R.layout.fragment_header_list

    protected abstract fun configureSection()

    protected abstract fun onAdapterNeeded(): RecyclerView.Adapter<*>

    /**
     * configureList is private and called only here, so onAdapterNeeded is asked once per created
     * view and the divider decoration is added once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        configureStyle()
        configureHeader()
        configureSection()
        configureList()
        configureActionButton()
        configureClickListener()
    }

    override fun configureStyle() {
        val backgroundColor = styleManager.colorForKey("badges.section.background")
        requireView().findViewById<TextView>(R.id.sectionView).setBackgroundColor(backgroundColor)
    }

    private fun configureList() {
        requireView().findViewById<RecyclerView>(R.id.contentList).adapter = onAdapterNeeded()
        requireView().findViewById<RecyclerView>(R.id.contentList).addItemDecoration(DividerItemDecorator(context, fullDivider, 0, false, false))
    }

    /**
     * Builds a new drawable on every read. It is a solid square of the separator color, with the
     * divider height as its side, inset by the horizontal padding on left and right so lines stop
     * short of the list edges.
     */
    private val fullDivider: InsetDrawable
        get() {
            val size = resources.getDimensionPixelSize(R.dimen.header_list_divider_height)
            val horizontalPadding = resources.getDimensionPixelSize(R.dimen.header_list_divider_horizontal_padding)

            val divider = GradientDrawable()
            divider.setColor(StyleManager.sharedInstance().colorForKey("profile.section.separator"))
            divider.setSize(size, size)
            return InsetDrawable(divider, horizontalPadding, 0, horizontalPadding, 0)
        }

}
