/*
 * Persists a named word category with an image and a position, linked to a sequence, as a Realm
 * model. Accessors forward to the proxy interface methods so a managed proxy can serve them from
 * the database, while unmanaged instances keep their values in the fields.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceWordsPoolCategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSequenceWordsPoolCategory extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceWordsPoolCategoryRealmProxyInterface {

    private String uid;

    private int position;

    private String name;

    private String image;

    /**
     * Every word of the category sits in this one String; the class does no splitting or
     * deduplication.
     */
    private String words;

    /**
     * Plain link, set separately from anything the sequence holds.
     */
    private RealmSequence sequence;


    /**
     * The instanceof test fails for a plain new instance, which then stays unmanaged.
     */
    public RealmSequenceWordsPoolCategory() {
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

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getWords() {
        return realmGet$words();
    }

    public void setWords(String words) {
        realmSet$words(words);
    }

    public RealmSequence getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(RealmSequence sequence) {
        realmSet$sequence(sequence);
    }

    /**
     * These return the raw fields; a managed proxy overrides them.
     */
    @Override
    public String realmGet$image() {
        return image;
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
    public String realmGet$words() {
        return words;
    }

    /**
     * Assign only, with no null or range checks.
     */
    @Override
    public void realmSet$image(String image) {
        this.image = image;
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

    @Override
    public void realmSet$words(String words) {
        this.words = words;
    }
}
