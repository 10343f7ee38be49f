/*
 * Pairs one RealmNotion with one RealmSequence for Realm, together with a uid and two int
 * counters, cardsCount and checkedCardsCount. Public accessors forward to the proxy interface's
 * realmGet$ and realmSet$ methods, which read and write the private fields on an unmanaged
 * instance. Both counters are plain stored numbers: nothing here counts cards, increments the
 * checked count or derives one counter from the other.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceNotionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSequenceNotion extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceNotionRealmProxyInterface {

    private String uid;

    /**
     * Stores any int, including a negative one; the value does not come from any list of cards
     * held here.
     */
    private int cardsCount;

    /**
     * Set independently of cardsCount. With cardsCount at 5 and this at 3, nothing here updates
     * either value when a card changes, and neither setter rejects a value above cardsCount.
     */
    private int checkedCardsCount;

    /**
     * Both links start as null and can be set in either order; the class does not require both to
     * be set before the getters are used.
     */
    private RealmNotion notion;

    private RealmSequence sequence;


    /**
     * With a plain new instance, both counters start at 0 and both links start as null.
     */
    public RealmSequenceNotion() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public int getCardsCount() {
        return realmGet$cardsCount();
    }

    public void setCardsCount(int cardsCount) {
        realmSet$cardsCount(cardsCount);
    }

    public int getCheckedCardsCount() {
        return realmGet$checkedCardsCount();
    }

    public void setCheckedCardsCount(int checkedCardsCount) {
        realmSet$checkedCardsCount(checkedCardsCount);
    }

    public RealmNotion getNotion() {
        return realmGet$notion();
    }

    public void setNotion(RealmNotion notion) {
        realmSet$notion(notion);
    }

    public RealmSequence getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(RealmSequence sequence) {
        realmSet$sequence(sequence);
    }

    @Override
    public int realmGet$cardsCount() {
        return cardsCount;
    }

    @Override
    public int realmGet$checkedCardsCount() {
        return checkedCardsCount;
    }

    @Override
    public RealmNotion realmGet$notion() {
        return notion;
    }

    @Override
    public RealmSequence realmGet$sequence() {
        return sequence;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$cardsCount(int cardsCount) {
        this.cardsCount = cardsCount;
    }

    @Override
    public void realmSet$checkedCardsCount(int checkedCardsCount) {
        this.checkedCardsCount = checkedCardsCount;
    }

    @Override
    public void realmSet$notion(RealmNotion notion) {
        this.notion = notion;
    }

    @Override
    public void realmSet$sequence(RealmSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
