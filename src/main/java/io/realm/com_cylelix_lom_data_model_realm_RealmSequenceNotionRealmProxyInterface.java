/*
 * Declares accessors for a join record tying one RealmNotion to one RealmSequence, together with
 * two int counters and a uid.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmSequence;

public interface com_cylelix_lom_data_model_realm_RealmSequenceNotionRealmProxyInterface {
    /**
     * Both counters are ints; the shown code places no relation between them.
     */
    public int realmGet$cardsCount();
    public int realmGet$checkedCardsCount();
    public RealmNotion realmGet$notion();
    public RealmSequence realmGet$sequence();
    public String realmGet$uid();
    public void realmSet$cardsCount(int cardsCount);
    public void realmSet$checkedCardsCount(int checkedCardsCount);
    public void realmSet$notion(RealmNotion notion);
    public void realmSet$sequence(RealmSequence sequence);
    public void realmSet$uid(String uid);
}
