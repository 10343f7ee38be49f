/*
 * Wraps a stored RealmUnlockCondition and delegates its decisions to the strategy
 * UnlockConditionManager returns for it. The triggered flag is the lock state.
 * checkUnlockCondition consults the strategy only while the flag is false, and forceUnlock sets
 * it. reset clears it only when there is no strategy or the strategy allows it, while forceReset
 * clears it unconditionally. Without a strategy, the queries answer false or null.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractUnlockCondition;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmUnlockCondition;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.UnlockConditionType;
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager;
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategy;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

public class UnlockCondition extends AbstractUnlockCondition {

    /* Life cycle --------------------------------------------------------------------------------*/

    public UnlockCondition(final RealmUnlockCondition realmObject) {
        super(realmObject);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);
        Object type = map.get(TYPE_KEY);
        // A missing type key leaves the stored type untouched. Any other value is turned into text
        // with String.valueOf and parsed by UnlockConditionType.fromString.
        if (type != null) {
            setType(UnlockConditionType.fromString(String.valueOf(type)).getIntValue());
        }
    }

    /* Strategy ----------------------------------------------------------------------------------*/

    public UnlockConditionType unlockConditionType() {
        return UnlockConditionType.fromInteger(getType());
    }

    // The strategy registered for the type of the condition (null when none is)
    private UnlockConditionManagerStrategy strategy() {
        // Looked up on every call rather than kept in a field.
        return UnlockConditionManager.strategyForUnlockCondition(this);
    }

    /**
     * Unlocks the condition when its strategy finds it is fulfilled.
     */
    public void checkUnlockCondition(final Realm realm) {
        // A condition already triggered is not rechecked, so its strategy is never asked again.
        if (isTriggered()) {
            return;
        }
        UnlockConditionManagerStrategy strategy = strategy();
        if (strategy != null) {
            // The strategy receives this condition and the realm and decides itself whether to
            // change the flag.
            strategy.checkUnlockCondition(this, realm);
        }
    }

    public boolean canBeUnlockedOnUserAction() {
        UnlockConditionManagerStrategy strategy = strategy();
        return strategy != null && strategy.canBeUnlockedOnUserAction(this);
    }

    public boolean userMustBeAuthenticated() {
        UnlockConditionManagerStrategy strategy = strategy();
        return strategy != null && strategy.userMustBeAuthenticated(this);
    }

    public Exception lockReason() {
        UnlockConditionManagerStrategy strategy = strategy();
        // Null both when no strategy exists and when the strategy reports no reason.
        return strategy == null ? null : strategy.lockReason(this);
    }

    /* Lock state --------------------------------------------------------------------------------*/

    public void forceUnlock() {
        // The overloads without a realm pass RealmManager.getDefaultRealm() to the realm version.
        forceUnlock(RealmManager.getDefaultRealm());
    }

    public void forceUnlock(final Realm realm) {
        // Writes only when the flag actually changes, so unlocking an already triggered condition
        // causes no write.
        if (!isTriggered()) {
            setTriggered(true);
        }
    }

    /**
     * Locks the condition again when its strategy allows it.
     */
    public void reset() {
        reset(RealmManager.getDefaultRealm());
    }

    public void reset(final Realm realm) {
        UnlockConditionManagerStrategy strategy = strategy();
        // With no strategy, the condition is reset anyway. A strategy that refuses leaves it
        // triggered.
        if (strategy == null || strategy.canBeReset(this)) {
            forceReset(realm);
        }
    }

    public void forceReset() {
        forceReset(RealmManager.getDefaultRealm());
    }

    public void forceReset(final Realm realm) {
        if (isTriggered()) {
            setTriggered(false);
        }
    }

    /* Queries -----------------------------------------------------------------------------------*/

    public static List<UnlockCondition> unlockConditionsForTraining(final Realm realm, final Training training) {
        // Matches conditions through the uid of their linked training. The training argument must
        // not be null, or getUid() throws.
        return EntitiesFactory.entitiesForRealmObjects(realm
                .where(REALM_CLASS)
                .equalTo("training.uid", training.getUid())
                .findAll());
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
