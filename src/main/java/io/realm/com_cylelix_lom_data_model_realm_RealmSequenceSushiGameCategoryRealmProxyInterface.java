/*
 * Holds the Realm get and set pairs of a sushi game category, which links to its RealmSequence and
 * keeps a RealmList of item objects with its name, image and position.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceSushiGameCategoryItem;

public interface com_cylelix_lom_data_model_realm_RealmSequenceSushiGameCategoryRealmProxyInterface {
    public String realmGet$image();
    public RealmList<RealmSequenceSushiGameCategoryItem> realmGet$items();
    /**
     * Stored as its own long field beside the items list; nothing in these declarations ties the
     * count to the list's size.
     */
    public long realmGet$itemsCount();
    public String realmGet$name();
    public int realmGet$position();
    public RealmSequence realmGet$sequence();
    public String realmGet$uid();
    public void realmSet$image(String image);
    public void realmSet$items(RealmList<RealmSequenceSushiGameCategoryItem> items);
    public void realmSet$itemsCount(long itemsCount);
    public void realmSet$name(String name);
    public void realmSet$position(int position);
    public void realmSet$sequence(RealmSequence sequence);
    public void realmSet$uid(String uid);
}
