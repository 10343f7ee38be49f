/*
 * Holds one coaching record as a Realm-persisted object. It has scalar fields for text, ordering,
 * flags, status, a long timestamp and a double progress, plus one link to a RealmTraining and four
 * RealmList relationships. Each public getter or setter forwards to the matching realmGet$ or
 * realmSet$ method from the proxy interface instead of touching the field itself. On an instance
 * built with new, those methods read and write the private fields below. A managed proxy subclass
 * can override them, so the same public calls reach the stored row, and the constructor injects
 * that proxy's Realm context before any accessor is used.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmCoachingRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmCoaching extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmCoachingRealmProxyInterface {

    /**
     * These are plain backing fields for the unmanaged case. On a new instance each holds the Java
     * default: strings, training and the four lists are null, numbers are 0 and flags are false
     * until a setter runs.
     */
    private String uid;
    private String title;
    private String coachingDescription;
    private String image;
    private int position;
    private int type;
    private boolean visible;
    private boolean firstCoaching;
    private boolean lastCoaching;
    private boolean certification;
    private int status;
    private long timestamp;
    private boolean completed;
    /**
     * Stored as a double with no range check in the setter, so any value, including negative or
     * NaN, is kept as given.
     */
    private double progress;
    private boolean shouldDisplayIntroduction;
    /**
     * A single link. setTraining accepts null and getTraining returns it unchanged.
     */
    private RealmTraining training;
    /**
     * On a new unmanaged instance getSequences returns null rather than an empty list, so callers
     * that iterate must check first.
     */
    private RealmList<RealmSequence> sequences;
    private RealmList<RealmUnlockCondition> unlockConditions;
    /**
     * Has the same element type as unlockConditions but is a separate list, so adding a condition
     * to one does not place it in the other.
     */
    private RealmList<RealmUnlockCondition> triggeredUnlockConditions;
    private RealmList<RealmToolboxCategory> toolboxCategories;

    /**
     * A plain new RealmCoaching() is not a RealmObjectProxy, so the branch is skipped and the
     * object stays unmanaged, holding its values in the fields above.
     */
    public RealmCoaching() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through realmGet$uid rather than the field, so a managed proxy's override, not the
     * local field, supplies the value.
     */
    public String getUid() {
        return realmGet$uid();
    }

    /**
     * Accepts null, and nothing in this class enforces that uid values are unique.
     */
    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getCoachingDescription() {
        return realmGet$coachingDescription();
    }

    public void setCoachingDescription(String coachingDescription) {
        realmSet$coachingDescription(coachingDescription);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public boolean isVisible() {
        return realmGet$visible();
    }

    public void setVisible(boolean visible) {
        realmSet$visible(visible);
    }

    public boolean isFirstCoaching() {
        return realmGet$firstCoaching();
    }

    public void setFirstCoaching(boolean firstCoaching) {
        realmSet$firstCoaching(firstCoaching);
    }

    public boolean isLastCoaching() {
        return realmGet$lastCoaching();
    }

    public void setLastCoaching(boolean lastCoaching) {
        realmSet$lastCoaching(lastCoaching);
    }

    public boolean isCertification() {
        return realmGet$certification();
    }

    public void setCertification(boolean certification) {
        realmSet$certification(certification);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    /**
     * Returns the long unchanged; no unit conversion is applied in this class.
     */
    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public boolean isCompleted() {
        return realmGet$completed();
    }

    public void setCompleted(boolean completed) {
        realmSet$completed(completed);
    }

    public double getProgress() {
        return realmGet$progress();
    }

    public void setProgress(double progress) {
        realmSet$progress(progress);
    }

    public boolean isShouldDisplayIntroduction() {
        return realmGet$shouldDisplayIntroduction();
    }

    public void setShouldDisplayIntroduction(boolean shouldDisplayIntroduction) {
        realmSet$shouldDisplayIntroduction(shouldDisplayIntroduction);
    }

    public RealmTraining getTraining() {
        return realmGet$training();
    }

    public void setTraining(RealmTraining training) {
        realmSet$training(training);
    }

    /**
     * Converts the raw RealmList returned by realmGet$sequences to RealmList<RealmSequence>
     * without checking each element.
     */
    public RealmList<RealmSequence> getSequences() {
        return realmGet$sequences();
    }

    public void setSequences(RealmList<RealmSequence> sequences) {
        realmSet$sequences(sequences);
    }

    public RealmList<RealmUnlockCondition> getUnlockConditions() {
        return realmGet$unlockConditions();
    }

    public void setUnlockConditions(RealmList<RealmUnlockCondition> unlockConditions) {
        realmSet$unlockConditions(unlockConditions);
    }

    public RealmList<RealmUnlockCondition> getTriggeredUnlockConditions() {
        return realmGet$triggeredUnlockConditions();
    }

    public void setTriggeredUnlockConditions(RealmList<RealmUnlockCondition> triggeredUnlockConditions) {
        realmSet$triggeredUnlockConditions(triggeredUnlockConditions);
    }

    public RealmList<RealmToolboxCategory> getToolboxCategories() {
        return realmGet$toolboxCategories();
    }

    public void setToolboxCategories(RealmList<RealmToolboxCategory> toolboxCategories) {
        realmSet$toolboxCategories(toolboxCategories);
    }

    /**
     * The realmGet$ methods below implement the proxy interface for the unmanaged case by
     * returning the field directly.
     */
    @Override
    public boolean realmGet$certification() {
        return certification;
    }

    @Override
    public String realmGet$coachingDescription() {
        return coachingDescription;
    }

    @Override
    public boolean realmGet$completed() {
        return completed;
    }

    @Override
    public boolean realmGet$firstCoaching() {
        return firstCoaching;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public boolean realmGet$lastCoaching() {
        return lastCoaching;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public double realmGet$progress() {
        return progress;
    }

    /**
     * Declared with a raw RealmList return type, as are the other three list getters here.
     */
    @Override
    public RealmList realmGet$sequences() {
        return sequences;
    }

    @Override
    public boolean realmGet$shouldDisplayIntroduction() {
        return shouldDisplayIntroduction;
    }

    @Override
    public int realmGet$status() {
        return status;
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
    public RealmList realmGet$toolboxCategories() {
        return toolboxCategories;
    }

    @Override
    public RealmTraining realmGet$training() {
        return training;
    }

    @Override
    public RealmList realmGet$triggeredUnlockConditions() {
        return triggeredUnlockConditions;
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
    public RealmList realmGet$unlockConditions() {
        return unlockConditions;
    }

    @Override
    public boolean realmGet$visible() {
        return visible;
    }

    /**
     * The realmSet$ methods below assign the argument straight to the field, with no validation or
     * notification.
     */
    @Override
    public void realmSet$certification(boolean certification) {
        this.certification = certification;
    }

    @Override
    public void realmSet$coachingDescription(String coachingDescription) {
        this.coachingDescription = coachingDescription;
    }

    @Override
    public void realmSet$completed(boolean completed) {
        this.completed = completed;
    }

    @Override
    public void realmSet$firstCoaching(boolean firstCoaching) {
        this.firstCoaching = firstCoaching;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$lastCoaching(boolean lastCoaching) {
        this.lastCoaching = lastCoaching;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$progress(double progress) {
        this.progress = progress;
    }

    /**
     * Accepts a raw RealmList, so any element type passes here. setSequences is the typed entry
     * point that limits it to RealmSequence at compile time.
     */
    @Override
    public void realmSet$sequences(RealmList sequences) {
        this.sequences = sequences;
    }

    @Override
    public void realmSet$shouldDisplayIntroduction(boolean shouldDisplayIntroduction) {
        this.shouldDisplayIntroduction = shouldDisplayIntroduction;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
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
    public void realmSet$toolboxCategories(RealmList toolboxCategories) {
        this.toolboxCategories = toolboxCategories;
    }

    /**
     * Stores the reference it is given, so on an unmanaged instance the caller's RealmTraining
     * object is shared, not copied.
     */
    @Override
    public void realmSet$training(RealmTraining training) {
        this.training = training;
    }

    @Override
    public void realmSet$triggeredUnlockConditions(RealmList triggeredUnlockConditions) {
        this.triggeredUnlockConditions = triggeredUnlockConditions;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$unlockConditions(RealmList unlockConditions) {
        this.unlockConditions = unlockConditions;
    }

    /**
     * Like the other flags, visible reads false until this setter stores true.
     */
    @Override
    public void realmSet$visible(boolean visible) {
        this.visible = visible;
    }
}
