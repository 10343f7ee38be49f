/*
 * Holds the state of one running user unlock action: the condition, the success and failure
 * actions, and a completed flag. A strategy creates a subclass instance, starts it through
 * executeStrategyOnUserAction and hands it to UnlockConditionManager, which keeps it in its
 * running list only while isCompleted is false. UnlockConditionManager.strategyHandlerCompleted
 * sets the flag and drops the handler from that list. Subclasses read the stored actions back when
 * the user finishes, so each shown subclass calls the setters before anything that can end the
 * action.
 */
package com.cylelix.lom.utils.unlockConditions.strategies;

import android.content.Context;
import android.os.Bundle;

import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager;

/**
 * Runs the user action unlocking one condition (a dialog, a purchase, a request...) and reports its outcome
 * through the success or the failure action; it tells {@link UnlockConditionManager#strategyHandlerCompleted}
 * when it is over.
 */
public abstract class UnlockConditionManagerStrategyHandler {

    private UnlockCondition unlockCondition;
    private UnlockConditionManager.UnlockConditionSuccessAction successAction;
    private UnlockConditionManager.UnlockConditionFailureAction failureAction;
    /**
     * Changed only through setCompleted. Once it is true, UnlockConditionManager does not add the
     * handler to its running list, and the nearable handler ignores later dismissals.
     */
    private boolean completed = false;

    public abstract void executeStrategyOnUserAction(UnlockCondition unlockCondition, Context context,
                                                     UnlockConditionManager.UnlockConditionSuccessAction successAction,
                                                     UnlockConditionManager.UnlockConditionFailureAction failureAction,
                                                     Bundle options);

    /* Accessors ---------------------------------------------------------------------------------*/

    public UnlockCondition getUnlockCondition() {
        return unlockCondition;
    }

    public void setUnlockCondition(UnlockCondition unlockCondition) {
        this.unlockCondition = unlockCondition;
    }

    public UnlockConditionManager.UnlockConditionSuccessAction getSuccessAction() {
        return successAction;
    }

    public void setSuccessAction(UnlockConditionManager.UnlockConditionSuccessAction successAction) {
        this.successAction = successAction;
    }

    public UnlockConditionManager.UnlockConditionFailureAction getFailureAction() {
        return failureAction;
    }

    public void setFailureAction(UnlockConditionManager.UnlockConditionFailureAction failureAction) {
        this.failureAction = failureAction;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
