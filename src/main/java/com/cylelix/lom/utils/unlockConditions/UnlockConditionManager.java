package com.cylelix.lom.utils.unlockConditions;

import android.content.Context;
import android.os.Bundle;

import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.types.UnlockConditionType;
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategy;
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategyHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches the unlock conditions to the strategy registered for their type.<br/>
 * A strategy tells whether its conditions are fulfilled, why they lock, and how the user may unlock them;
 * the handler a strategy returns for a user action stays referenced here until it reports it completed.
 */
public final class UnlockConditionManager {

    private static final String TAG = UnlockConditionManager.class.getSimpleName();

    /**
     * One strategy per type, set by registerStrategy or created on first lookup; read and written
     * only under the class lock of the synchronized static methods.
     */
    private static final Map<UnlockConditionType, UnlockConditionManagerStrategy> strategies = new EnumMap<>(UnlockConditionType.class);
    /**
     * Keeps the handlers of running user actions referenced until strategyHandlerCompleted removes
     * them; guarded by its own monitor, not by the class lock.
     */
    private static final List<UnlockConditionManagerStrategyHandler> runningHandlers = new ArrayList<>();

    private UnlockConditionManager() {
    }

    /* Strategies --------------------------------------------------------------------------------*/

    /**
     * Registers the strategy for the type it handles, replacing the one registered before for that type.
     */
    public static synchronized void registerStrategy(final UnlockConditionManagerStrategy strategy) {
        if (strategy == null) {
            return;
        }
        // A second strategy of the same type replaces the first.
        strategies.put(strategy.unlockConditionType(), strategy);
    }

    /**
     * @return the strategy of the type of the condition: the registered one, else an instance of the strategy
     * class the type names, else null
     */
    public static synchronized UnlockConditionManagerStrategy strategyForUnlockCondition(final UnlockCondition unlockCondition) {
        if (unlockCondition == null) {
            return null;
        }
        UnlockConditionType type = unlockCondition.unlockConditionType();
        UnlockConditionManagerStrategy strategy = strategies.get(type);
        // Created through the no-argument constructor of the type's strategy class and cached, so
        // later lookups reuse that instance. When creation fails nothing is cached, null is
        // returned, and the next lookup tries again.
        if (strategy == null && type.getStrategyClass() != null) {
            try {
                strategy = (UnlockConditionManagerStrategy) type.getStrategyClass().getDeclaredConstructor().newInstance();
                strategies.put(type, strategy);
            } catch (Exception e) {
                LogUtils.e(TAG, "Cannot create the strategy of type " + type.getValue(), e);
            }
        }
        return strategy;
    }

    /* User actions ------------------------------------------------------------------------------*/

    /**
     * Lets the user unlock the condition the way its strategy offers (pin code, purchase, beacon, live session...).
     * The success action runs once the condition is unlocked, the failure action when it stays locked.
     */
    public static void executeStrategyOnUserAction(final UnlockCondition unlockCondition, final Context context,
                                                   final UnlockConditionSuccessAction successAction,
                                                   final UnlockConditionFailureAction failureAction,
                                                   final Bundle options) {
        UnlockConditionManagerStrategy strategy = strategyForUnlockCondition(unlockCondition);
        // Without a strategy the failure action gets a null reason, otherwise the strategy's lock
        // reason.
        if (strategy == null || !strategy.canBeUnlockedOnUserAction(unlockCondition)) {
            LogUtils.w(TAG, "The condition " + (unlockCondition == null ? null : unlockCondition.getUid()) + " cannot be unlocked by the user");
            if (failureAction != null) {
                failureAction.executeFailureAction(strategy == null ? null : strategy.lockReason(unlockCondition));
            }
            return;
        }

        // Runs outside the class lock; the strategy may start dialogs or fragments here.
        UnlockConditionManagerStrategyHandler handler = strategy.executeOnUserAction(unlockCondition, context, successAction, failureAction, options);
        if (handler != null) {
            synchronized (runningHandlers) {
                // The handler may have completed before returning
                if (!handler.isCompleted() && !runningHandlers.contains(handler)) {
                    // Listed at most once.
                    runningHandlers.add(handler);
                }
            }
        }
    }

    /**
     * Called by a handler once its user action is over, whatever its outcome.
     */
    public static void strategyHandlerCompleted(final UnlockConditionManagerStrategyHandler handler) {
        if (handler == null) {
            return;
        }
        // Marked completed before removal, so that executeStrategyOnUserAction does not list a
        // handler that completed before it was returned.
        handler.setCompleted(true);
        synchronized (runningHandlers) {
            runningHandlers.remove(handler);
        }
    }

    /* Actions -----------------------------------------------------------------------------------*/

    public interface UnlockConditionSuccessAction {
        void executeSuccessAction();
    }

    /**
     * The reason may be null: no strategy, or a pin handler whose condition holds no code.
     */
    public interface UnlockConditionFailureAction {
        void executeFailureAction(Exception reason);
    }
}
