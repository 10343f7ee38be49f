/*
 * Holds the Realm get and set pairs of a words pool category, linked to one RealmSequence and
 * carrying a position; all its words sit in one String field, not a RealmList.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequence;

public interface com_cylelix_lom_data_model_realm_RealmSequenceWordsPoolCategoryRealmProxyInterface {
    public String realmGet$image();
    public String realmGet$name();
    public int realmGet$position();
    public RealmSequence realmGet$sequence();
    public String realmGet$uid();
    public String realmGet$words();
    public void realmSet$image(String image);
    public void realmSet$name(String name);
    public void realmSet$position(int position);
    public void realmSet$sequence(RealmSequence sequence);
    public void realmSet$uid(String uid);
    public void realmSet$words(String words);
}
