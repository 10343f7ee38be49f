/*
 * Holds one result band of a training game as a Realm record: a from/to pair of ints, a message,
 * an image string, a position and a link to the owning RealmSequence. Public getters and setters
 * forward to the realmGet$/realmSet$ accessors. Realm's managed proxy overrides those accessors to
 * reach the database, and an unmanaged instance keeps the values in its fields.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmTrainingGameResultRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmTrainingGameResult extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmTrainingGameResultRealmProxyInterface {

    private String uid;
    /**
     * from and to are stored exactly as passed and both start at 0; any rule that from is not
     * above to is left to the caller.
     */
    private int from;
    private int to;
    private String message;
    /**
     * An optional string with no format checks, separate from message.
     */
    private String image;
    /**
     * An int ordering value with no uniqueness kept among results of the same sequence.
     */
    private int position;
    /**
     * Link back to the owning sequence, null on a fresh unmanaged instance until set.
     */
    private RealmSequence sequenceTrainingGame;

    public RealmTrainingGameResult() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$uid so that a managed proxy can return the stored value instead of
     * its unset field.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public int getFrom() {
        return realmGet$from();
    }

    public int getTo() {
        return realmGet$to();
    }

    public String getMessage() {
        return realmGet$message();
    }

    public String getImage() {
        return realmGet$image();
    }

    public int getPosition() {
        return realmGet$position();
    }

    public RealmSequence getSequenceTrainingGame() {
        return realmGet$sequenceTrainingGame();
    }

    public void setUid(final String uid) {
        realmSet$uid(uid);
    }

    public void setFrom(final int from) {
        realmSet$from(from);
    }

    public void setTo(final int to) {
        realmSet$to(to);
    }

    public void setMessage(final String message) {
        realmSet$message(message);
    }

    public void setImage(final String image) {
        realmSet$image(image);
    }

    public void setPosition(final int position) {
        realmSet$position(position);
    }

    public void setSequenceTrainingGame(final RealmSequence sequenceTrainingGame) {
        realmSet$sequenceTrainingGame(sequenceTrainingGame);
    }

    /**
     * Unmanaged backing accessors: each one only reads or writes its field, and a managed proxy
     * overrides all of them.
     */
    @Override
    public int realmGet$from() {
        return from;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public RealmSequence realmGet$sequenceTrainingGame() {
        return sequenceTrainingGame;
    }

    @Override
    public int realmGet$to() {
        return to;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$from(int from) {
        this.from = from;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$sequenceTrainingGame(RealmSequence sequenceTrainingGame) {
        this.sequenceTrainingGame = sequenceTrainingGame;
    }

    @Override
    public void realmSet$to(int to) {
        this.to = to;
    }

    @Override
    public void realmSet$uid(String uid) {
        // The uid is stored as given, with no null or uniqueness check in this class.
        this.uid = uid;
    }
}
