/*
 * Shows the toolboxes of a training as rows that are built in code, and each row's click passes
 * its toolbox to NavigationUtils.showCoaching. setData replaces the whole list. Each
 * ToolboxItemView styles itself when created. On bind it fills the title, a caption and an
 * optional image. The caption is the toolbox description, or else a count of visible sheets over
 * the toolbox and its whole category tree.
 */
package com.cylelix.lom.trainingDetail.toolboxes

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.CoachingToolbox
import com.cylelix.lom.data.model.impl.ToolboxCategory
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.StyleManager
import kotlinx.android.synthetic.main.view_training_toolbox_item.view.*

/**
 * The toolboxes of a training: each opens its sheets (or its only sheet).
 */
class TrainingToolboxesAdapter : RecyclerView.Adapter<TrainingToolboxesAdapter.ToolboxViewHolder>() {

    // Replaced as a whole by setData, never changed item by item.
    private var toolboxes: List<CoachingToolbox> = ArrayList()

    fun setData(toolboxes: List<CoachingToolbox>) {
        this.toolboxes = toolboxes
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = toolboxes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolboxViewHolder {
        val view = ToolboxItemView(parent.context)
        // The view is created without a parent, so its layout params are set here to make the row
        // fill the list width.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ToolboxViewHolder(view)
    }

    override fun onBindViewHolder(holder: ToolboxViewHolder, position: Int) {
        val toolbox = toolboxes[position]
        val view = holder.itemView as ToolboxItemView
        view.bind(toolbox)
        // The listener is set again on every bind, so a recycled row opens the toolbox at its
        // current position.
        view.setOnClickListener { NavigationUtils.showCoaching(it.context, toolbox) }
    }

    class ToolboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * A toolbox: its picture, its title and how many sheets it holds.
     */
    class ToolboxItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

        private val styleManager = StyleManager.sharedInstance()

        init {
            inflate(context, R.layout.view_training_toolbox_item, this)
            setBackgroundColor(styleManager.colorForKey("badges.section.background"))
            toolboxItemTitleTextView.style("toolbox.cell.text")
            toolboxItemCaptionTextView.style("profile.badges.category.text")
            DrawableUtils.tintImageDrawable(toolboxItemArrowImageView, styleManager.colorForKey("toolbox.baseline"))
        }

        // the sheets of a category and of its sub-categories
        private fun sheetsCount(category: ToolboxCategory): Int =
            category.sequences.list().count { it.isVisible } + category.children.list().sumOf { sheetsCount(it) }

        fun bind(toolbox: CoachingToolbox) {
            val training = toolbox.training
            // Without a training the captions are looked up with an empty language code.
            val languageCode = training?.currentLanguageCode ?: ""
            toolboxItemTitleTextView.text = toolbox.title

            // Visible direct sequences plus every visible sheet in the category tree. For example,
            // 2 direct sheets and a category with 1 sheet whose child has 2 give 5, shown as "5 "
            // followed by the plural caption.
            val sheetsCount = toolbox.sequences.count { it.isVisible } + toolbox.toolboxCategories.list().sumOf { sheetsCount(it) }
            // A non-empty description always replaces the count.
            val caption = if (!TextUtils.isEmpty(toolbox.coachingDescription)) {
                toolbox.coachingDescription
            } else if (sheetsCount == 1) {
                "$sheetsCount ${"ToolboxViewController.sheetsCount.one.caption".localized(languageCode)}"
            } else {
                "$sheetsCount ${"ToolboxViewController.sheetsCount.many.caption".localized(languageCode)}"
            }
            toolboxItemCaptionTextView.text = caption

            // Without an image the image view is hidden rather than left empty.
            if (TextUtils.isEmpty(toolbox.image)) {
                toolboxItemImageView.gone()
            } else {
                toolboxItemImageView.visible()
                // The image is loaded through the assets of the toolbox's training.
                AssetsManager.forTraining(training).setImageFromFileFresco(toolbox.image, toolboxItemImageView)
            }
        }
    }
}
