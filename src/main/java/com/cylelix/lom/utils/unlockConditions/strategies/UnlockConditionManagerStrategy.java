package com.cylelix.lom.utils.unlockConditions.strategies;

import android.content.Context;
import android.os.Bundle;

import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.types.UnlockConditionType;
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager;

import io.realm.Realm;

/**
 * How the unlock conditions of one type are fulfilled, reset, explained and unlocked by the user.
 */
public interface UnlockConditionManagerStrategy {

    /**
     * @return the type of the conditions this strategy handles
     */
    UnlockConditionType unlockConditionType();

    /**
     * Unlocks the condition (in the transaction of the realm) when it is fulfilled.
     */
    void checkUnlockCondition(UnlockCondition unlockCondition, Realm realm);

    /**
     * @return whether the condition may be locked again when the training is refreshed
     */
    boolean canBeReset(UnlockCondition unlockCondition);

    /**
     * @return whether the user may unlock the condition himself (see {@link #executeOnUserAction})
     */
    boolean canBeUnlockedOnUserAction(UnlockCondition unlockCondition);

    /**
     * @return whether unlocking the condition needs a logged in user
     */
    boolean userMustBeAuthenticated(UnlockCondition unlockCondition);

    /**
     * @return the reason shown to the user while the condition locks its coaching or its sequence
     */
    Exception lockReason(UnlockCondition unlockCondition);

    /**
     * Starts the user action unlocking the condition.
     *
     * @return the handler running the action, or null when the strategy has none
     */
    UnlockConditionManagerStrategyHandler executeOnUserAction(UnlockCondition unlockCondition, Context context,
                                                              UnlockConditionManager.UnlockConditionSuccessAction successAction,
                                                              UnlockConditionManager.UnlockConditionFailureAction failureAction,
                                                              Bundle options);
}
