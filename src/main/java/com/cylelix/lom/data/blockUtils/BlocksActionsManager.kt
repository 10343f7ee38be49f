package com.cylelix.lom.data.blockUtils

import android.content.Context

import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.AssetsManager

/**
 * The actions a block may carry out when it is touched (a button opening a link, a document...).
 * The actions are registered at start; the first one that can handle a block is executed.
 */
object BlocksActionsManager {

    private val TAG = BlocksActionsManager::class.java.simpleName

    /**
     * Guarded by synchronizing on the list itself; the order of registration decides which action
     * wins.
     */
    private val actions: MutableList<BlockAction> = mutableListOf()

    fun registerAction(action: BlockAction) {
        synchronized(actions) {
            // One action per class: registering a class again replaces its previous instance and
            // moves it to the end of the list, below every action registered before.
            actions.removeAll { it.javaClass == action.javaClass }
            actions.add(action)
        }
    }

    /**
     * @return whether a registered action handles the block
     */
    @JvmStatic
    fun hasActionForBlock(block: BlockInterface): Boolean {
        return actionForBlock(block) != null
    }

    /**
     * Executes the action handling the block.
     *
     * @param assetsManager the assets of the content showing the block (its files are read there)
     * @return whether an action handled the block
     */
    @JvmStatic
    fun executeActionForBlock(context: Context, block: BlockInterface, assetsManager: AssetsManager): Boolean {
        // Returns false without running anything when no registered action accepts the block.
        val action = actionForBlock(block) ?: return false
        LogUtils.d(TAG, "Executing ${action.javaClass.simpleName} for block ${block.getUid()}")
        action.executeAction(context, block, assetsManager)
        return true
    }

    private fun actionForBlock(block: BlockInterface): BlockAction? {
        synchronized(actions) {
            // The first matching action in registration order is used, even if later ones accept
            // the block too.
            return actions.firstOrNull { it.canExecuteAction(block) }
        }
    }

    interface BlockAction {
        fun canExecuteAction(block: BlockInterface): Boolean
        fun executeAction(context: Context, block: BlockInterface, assetsManager: AssetsManager)
    }
}
