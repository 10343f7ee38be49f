/*
 * Persists a tip as a Realm record: a uid, text, an author, an image string, an int type, a long
 * timestamp, and optional links to a RealmSequence and a RealmTraining. Public getters and setters
 * forward to the realmGet$/realmSet$ accessors. Realm's managed proxy overrides those accessors to
 * reach the database, while an unmanaged instance keeps the values in its fields.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmTipRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmTip extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmTipRealmProxyInterface {

    private String uid;
    private String text;
    /**
     * author and image are optional strings with no format checks here; both are null on a fresh
     * unmanaged instance.
     */
    private String author;
    private String image;
    /**
     * An int code whose meanings are not defined in this class; it defaults to 0 on an unmanaged
     * instance.
     */
    private int type;
    private long timestamp;
    /**
     * A tip can hang off a sequence, a training or both; the two links are set on their own, and
     * nothing here requires either one.
     */
    private RealmSequence sequence;
    private RealmTraining training;

    public RealmTip() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through realmGet$uid so that a managed object returns the stored value instead of the
     * empty field on the proxy.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public String getAuthor() {
        return realmGet$author();
    }

    public void setAuthor(String author) {
        realmSet$author(author);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public RealmSequence getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(RealmSequence sequence) {
        realmSet$sequence(sequence);
    }

    public RealmTraining getTraining() {
        return realmGet$training();
    }

    public void setTraining(RealmTraining training) {
        realmSet$training(training);
    }

    /**
     * Unmanaged backing accessors: each one touches only its own field and does no checks.
     */
    @Override
    public String realmGet$author() {
        return author;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public RealmSequence realmGet$sequence() {
        return sequence;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public RealmTraining realmGet$training() {
        return training;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$author(String author) {
        this.author = author;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$sequence(RealmSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$training(RealmTraining training) {
        this.training = training;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$uid(String uid) {
        // The last accessor, like the rest, assigns the value as given.
        this.uid = uid;
    }
}
