/*
 * Persists a named game category with an image and a position, linked to a sequence and owning an
 * ordered list of items, as a Realm model. Accessors forward to the proxy interface methods so a
 * managed proxy can serve them from the database. itemsCount is a field of its own: nothing here
 * computes it from items, so the stored count and items.size() can differ unless the writer sets
 * both.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceSushiGameCategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSequenceSushiGameCategory extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceSushiGameCategoryRealmProxyInterface {

    private String uid;

    private String image;

    private String name;

    private int position;

    /**
     * Not derived from items. For example, calling setItems with a three-item list leaves this at
     * whatever it held before, which is 0 on a new unmanaged instance.
     */
    private long itemsCount;

    private RealmSequence sequence;

    /**
     * Each item also holds its own category link. Adding an item here does not set that link, and
     * setting an item's category does not add the item here.
     */
    private RealmList<RealmSequenceSushiGameCategoryItem> items;


    /**
     * A plain new instance fails the instanceof check and stays unmanaged.
     */
    public RealmSequenceSushiGameCategory() {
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

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public long getItemsCount() {
        return realmGet$itemsCount();
    }

    public void setItemsCount(long itemsCount) {
        realmSet$itemsCount(itemsCount);
    }

    public RealmSequence getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(RealmSequence sequence) {
        realmSet$sequence(sequence);
    }

    public RealmList<RealmSequenceSushiGameCategoryItem> getItems() {
        return realmGet$items();
    }

    public void setItems(RealmList<RealmSequenceSushiGameCategoryItem> items) {
        realmSet$items(items);
    }

    /**
     * These return the raw fields; a managed proxy overrides them with database reads.
     */
    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public RealmList<RealmSequenceSushiGameCategoryItem> realmGet$items() {
        return items;
    }

    @Override
    public long realmGet$itemsCount() {
        return itemsCount;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$position() {
        return position;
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
    public void realmSet$image(String image) {
        this.image = image;
    }

    /**
     * Stores the list reference as given, so for an unmanaged instance later edits to the caller's
     * list are visible through getItems.
     */
    @Override
    public void realmSet$items(RealmList<RealmSequenceSushiGameCategoryItem> items) {
        this.items = items;
    }

    @Override
    public void realmSet$itemsCount(long itemsCount) {
        this.itemsCount = itemsCount;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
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
