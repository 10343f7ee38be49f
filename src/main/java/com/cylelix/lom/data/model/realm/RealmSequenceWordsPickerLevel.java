/*
 * Persists one level of a word-picking game within a sequence as a Realm model: title, position,
 * timestamp, duration, speed, the correct and wrong words as strings, and two image references.
 * Every public accessor forwards to the realmGet$/realmSet$ pair from the proxy interface, which a
 * managed proxy overrides, while unmanaged instances hold values in the fields. Nothing here
 * validates, converts or derives any value; each setter stores exactly what it receives.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceWordsPickerLevelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSequenceWordsPickerLevel extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceWordsPickerLevelRealmProxyInterface {

    private String uid;

    /**
     * Stored as given; the class never reads a clock or stamps this itself, so it stays 0 until
     * setTimestamp is called.
     */
    private long timestamp;

    private int position;

    private String title;

    /**
     * Stored without checks, so 0 or negative values pass through unchanged.
     */
    private int duration;

    /**
     * A double with no range enforced; 0.0 on a new unmanaged instance.
     */
    private double speed;

    /**
     * All correct words are held in one String that is not split here, and nothing stops the same
     * word appearing in wrongWords too.
     */
    private String correctWords;

    private String wrongWords;

    /**
     * Image references are kept as plain strings and are not resolved or loaded by this class.
     */
    private String backgroundImage;

    private String fallingImage;

    /**
     * Plain link to the owning sequence; setting it does not touch the sequence object.
     */
    private RealmSequence sequence;


    /**
     * Plain new leaves the object unmanaged, because only a proxy instance passes the instanceof
     * check.
     */
    public RealmSequenceWordsPickerLevel() {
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

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    public double getSpeed() {
        return realmGet$speed();
    }

    public void setSpeed(double speed) {
        realmSet$speed(speed);
    }

    public String getCorrectWords() {
        return realmGet$correctWords();
    }

    public void setCorrectWords(String correctWords) {
        realmSet$correctWords(correctWords);
    }

    public String getWrongWords() {
        return realmGet$wrongWords();
    }

    public void setWrongWords(String wrongWords) {
        realmSet$wrongWords(wrongWords);
    }

    public String getBackgroundImage() {
        return realmGet$backgroundImage();
    }

    public void setBackgroundImage(String backgroundImage) {
        realmSet$backgroundImage(backgroundImage);
    }

    public String getFallingImage() {
        return realmGet$fallingImage();
    }

    public void setFallingImage(String fallingImage) {
        realmSet$fallingImage(fallingImage);
    }

    public RealmSequence getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(RealmSequence sequence) {
        realmSet$sequence(sequence);
    }

    /**
     * Each realmGet$ returns its field; these are the hooks a managed proxy overrides, so the
     * public getters have to keep calling them.
     */
    @Override
    public String realmGet$backgroundImage() {
        return backgroundImage;
    }

    @Override
    public String realmGet$correctWords() {
        return correctWords;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public String realmGet$fallingImage() {
        return fallingImage;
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
    public double realmGet$speed() {
        return speed;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public String realmGet$wrongWords() {
        return wrongWords;
    }

    /**
     * The realmSet$ methods assign only. On a managed instance the overriding proxy setter must
     * run inside a Realm write transaction.
     */
    @Override
    public void realmSet$backgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    @Override
    public void realmSet$correctWords(String correctWords) {
        this.correctWords = correctWords;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$fallingImage(String fallingImage) {
        this.fallingImage = fallingImage;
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
    public void realmSet$speed(double speed) {
        this.speed = speed;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$wrongWords(String wrongWords) {
        this.wrongWords = wrongWords;
    }
}
