/*
 * Declares accessors for a record linking one RealmProfile to one RealmSequence, with an int
 * position and a string uid.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmSequence;

public interface com_cylelix_lom_data_model_realm_RealmSequenceProfileRealmProxyInterface {
    public int realmGet$position();
    /**
     * Both links are single object references.
     */
    public RealmProfile realmGet$profile();
    public RealmSequence realmGet$sequence();
    public String realmGet$uid();
    public void realmSet$position(int position);
    public void realmSet$profile(RealmProfile profile);
    public void realmSet$sequence(RealmSequence sequence);
    public void realmSet$uid(String uid);
}
