/*
 * Shows a card block that points to a training. The block value gives the training identifier, and
 * the training is fetched from the entity store. When it is found, the block fills a bordered
 * frame with the training's cover, title and description, plus an open button. When no identifier
 * is present or no entity matches it, the whole frame is hidden and nothing else is configured. A
 * tap on the button or anywhere on the frame opens the training through the navigation helper.
 */
package com.cylelix.lom.blocksList.blocks

import android.content.Context
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.cylelix.framework.utils.UIUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.RatioPlaceholderImageView

/**
 * A training recommended by a card: its cover, title and description in a bordered frame, and a button opening it.
 * The value of the block holds the identifier of the training (`training`, or the value itself); the block is
 * hidden when the training is not in the catalog of the learner.
 */
class BlockTrainingView(context: Context) : BlockItemView(context) {

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)

        val layout = findViewById<LinearLayout>(R.id.blockTrainingLayout)
        val trainingUid = trainingUid(block)
        // An empty identifier skips the lookup, so the store is asked only for non-empty
        // identifiers.
        val training: Training? = if (TextUtils.isEmpty(trainingUid)) null else EntitiesFactory.entityForUID<Training>(Training.ENTITY_NAME, trainingUid)
        if (training == null) {
            layout.gone()
            return
        }
        // Shown again explicitly because a reused view may have been hidden for a block whose
        // training was missing.
        layout.visible()

        val border = UIUtils.dpToPx(context, BORDER_WIDTH_DP.toFloat())
        // The frame is a rounded rectangle in the card's background colour with 8 dp corners. A 1
        // dp border in the training border colour is added only when the helper returns a
        // GradientDrawable.
        layout.background = DrawableUtils.getRoundedRectangleDrawable(UIUtils.dpToPx(context, RADIUS_DP.toFloat()), backgroundColor).also {
            (it as? android.graphics.drawable.GradientDrawable)?.setStroke(border, styleManager.colorForKey("blocks.training.border"))
        }

        // Cover images belong to the training's own assets, not the card's, so a separate assets
        // manager is used for them.
        val trainingAssetsManager = AssetsManager.forTraining(training)
        val coverImageView = findViewById<RatioPlaceholderImageView>(R.id.blockTrainingImage)
        coverImageView.configure(COVER_RATIO, R.drawable.ic_no_image, styleManager.colorForKey("training.image.picto"), styleManager.colorForKey("training.image.background"))
        coverImageView.setImage(trainingAssetsManager, DrawableUtils.getUsableImagePath(trainingAssetsManager, training.coverImage))

        findViewById<TextView>(R.id.blockTrainingTitle).styleWithParser(training.title, "blocks.training.title.text", styleManager)

        // Text on the block wins over the training's own description; when both are empty, the
        // description view is hidden.
        val description = if (TextUtils.isEmpty(block.getText())) training.trainingDescription else block.getText()
        val descriptionTextView = findViewById<TextView>(R.id.blockTrainingDescription)
        if (TextUtils.isEmpty(description)) {
            descriptionTextView.gone()
        } else {
            descriptionTextView.visible()
            descriptionTextView.styleWithParser(description, "blocks.training.content.text", styleManager)
        }

        val openButton = findViewById<MaterialButton>(R.id.blockTrainingOpenButton)
        openButton.styleMaterial("blocks.training.openButton", styleManager, "globals.open".localized())
        openButton.onClick { NavigationUtils.showTraining(context, training) }
        layout.onClick { NavigationUtils.showTraining(context, training) }
    }

    /**
     * A map value reads the "training" entry and falls back to "id" only when that entry is null,
     * so {"training": "a", "id": "b"} gives "a". Any other non-null value is converted to a string
     * as a whole.
     */
    private fun trainingUid(block: BlockInterface): String? {
        return when (val value: Any? = block.getValue()) {
            is Map<*, *> -> ValuesUtils.stringFromObject(value[TRAINING_KEY] ?: value[ID_KEY])
            null -> null
            else -> ValuesUtils.stringFromObject(value)
        }
    }

    override fun layoutResource(): Int {
        return BlockType.TRAINING.layout
    }

    companion object {
        private const val TRAINING_KEY = "training"
        private const val ID_KEY = "id"
        /**
         * The width-to-height ratio of the cover, about 1.78.
         */
        private const val COVER_RATIO = 16f / 9f
        private const val RADIUS_DP = 8
        private const val BORDER_WIDTH_DP = 1
    }
}
