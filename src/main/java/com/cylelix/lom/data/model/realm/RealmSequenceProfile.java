/*
 * Links one RealmProfile to one RealmSequence with an int position, stored for Realm together with
 * a uid. Public accessors forward to the proxy interface's realmGet$ and realmSet$ methods, which
 * read and write the private fields on an unmanaged instance. Setting profile or sequence here
 * does not touch RealmProfile's own sequences list, and this class does not keep the two ways of
 * relating profiles and sequences in step.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceProfileRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSequenceProfile extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceProfileRealmProxyInterface {

    private String uid;

    /**
     * An int with no range or uniqueness check; it is 0 on a new instance.
     */
    private int position;

    /**
     * Null until setProfile is called, and assigning it changes nothing on the RealmProfile.
     */
    private RealmProfile profile;

    private RealmSequence sequence;


    public RealmSequenceProfile() {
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

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public RealmProfile getProfile() {
        return realmGet$profile();
    }

    public void setProfile(RealmProfile profile) {
        realmSet$profile(profile);
    }

    public RealmSequence getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(RealmSequence sequence) {
        realmSet$sequence(sequence);
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public RealmProfile realmGet$profile() {
        return profile;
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
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$profile(RealmProfile profile) {
        this.profile = profile;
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
