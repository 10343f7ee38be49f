/*
 * Row view for one training that shows its title, its root category title and a short row of
 * overlapping badge icons. bind fills in the text, then queries the default Realm for the
 * training's sorted badges and rebuilds the badge row. Colors and badge size are read again on
 * each rebuild.
 */
package com.cylelix.lom.profile.badges

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Badge
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.style
import com.cylelix.lom.profile.statistics.BadgeCounterTextView
import com.cylelix.lom.profile.statistics.BadgeView
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.modules.widget.overlapLayout.OverlapLayout

import kotlinx.android.synthetic.main.view_training_and_badge_list_item.view.*

class BadgeByTrainingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val styleManager = StyleManager.sharedInstance()

    init {
        inflate(context, R.layout.view_training_and_badge_list_item, this)

        this.setBackgroundColor(styleManager.colorForKey("profile.badges.background"))

        this.trainingName.style("profile.badges.title.text")
        this.trainingCategoryName.style("profile.badges.category.text")
    }

    fun bind(training: Training) {
        this.trainingName.text = training.title

        val rootCategory = training.rootCategory
        // A training with no root category gets an empty label, so a recycled row never keeps the
        // previous category.
        this.trainingCategoryName.text = rootCategory?.title ?: ""

        // Runs a Realm query on every bind, on the thread that calls bind.
        val allBadges = Badge.sortedBadgesForTraining(RealmManager.getDefaultRealm(), training)
        this.buildBadgeListContent(allBadges)
    }

    private fun buildBadgeListContent(allBadges: List<Badge>) {
        // Rows are recycled, so without this clear the previous training's badges would stay on
        // screen.
        this.badgeList.removeAllViews()

        val defaultColor = styleManager.colorForKey("profile.badges.picto.default")
        val selectedColor = styleManager.colorForKey("profile.badges.picto.selected")
        val backgroundColor = styleManager.colorForKey("profile.badges.background")
        val badgeSize = context.resources.getDimensionPixelSize(R.dimen.profile_training_list_item_badge_size)

        // With more than three badges, only two are shown, followed by a "+n" counter
        val restSize = if (allBadges.size > 3) 2 else allBadges.size
        // Worked example: 5 badges give restSize 2 and a "+3" counter, 3 badges give restSize 3
        // and no counter, and 0 badges add nothing.
        for (i in 0 until restSize) {
            val badgeView = BadgeView(context)
            badgeView.bind(allBadges[i], defaultColor, selectedColor, backgroundColor)
            badgeList.addView(badgeView, OverlapLayout.LayoutParams(badgeSize, badgeSize))
        }
        // The counter is added only when badges were left out, and it uses the default layout
        // params, not the badge size.
        if (restSize != allBadges.size) {
            val counterView = BadgeCounterTextView(context)
            counterView.text = "+" + (allBadges.size - restSize)
            this.badgeList.addView(counterView)
        }
    }
}
