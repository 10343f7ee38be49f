/*
 * Models a tree of training categories as a Realm record. Each node holds a uid, a title and a
 * localized title, an image string, a color theme string, a position and a timestamp. It also
 * holds a parent reference, a list of child categories and a list of RealmTraining entries. Every
 * public accessor forwards to its realmGet$/realmSet$ counterpart, which Realm's managed proxy
 * overrides to reach the database.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmTrainingCategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmTrainingCategory extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmTrainingCategoryRealmProxyInterface {

    private String uid;
    private String title;
    /**
     * Kept apart from title; neither getter falls back to the other, so an unset localizedTitle
     * reads as null even when title is set.
     */
    private String localizedTitle;
    private String image;
    /**
     * A string whose format is not parsed in this class.
     */
    private String colorTheme;
    /**
     * An int sort key stored as passed, with no uniqueness kept among siblings.
     */
    private int position;
    private long timestamp;
    /**
     * Only the direct parent is held, and a root has null here. setParent does not touch the
     * parent's children list, so callers keep the two sides consistent.
     */
    private RealmTrainingCategory parent;
    /**
     * Null on a fresh unmanaged instance; a RealmList must be set before anything is added.
     */
    private RealmList<RealmTrainingCategory> children;
    /**
     * Trainings listed under this category, null until set on an unmanaged instance.
     */
    private RealmList<RealmTraining> trainings;

    public RealmTrainingCategory() {
        // Managed proxy instances need their Realm context injected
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

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getLocalizedTitle() {
        return realmGet$localizedTitle();
    }

    public void setLocalizedTitle(String localizedTitle) {
        realmSet$localizedTitle(localizedTitle);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getColorTheme() {
        return realmGet$colorTheme();
    }

    public void setColorTheme(String colorTheme) {
        realmSet$colorTheme(colorTheme);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public RealmTrainingCategory getParent() {
        return realmGet$parent();
    }

    public void setParent(RealmTrainingCategory parent) {
        realmSet$parent(parent);
    }

    /**
     * Returns the raw list from realmGet$children as RealmList<RealmTrainingCategory> through an
     * unchecked conversion; element types are not checked here.
     */
    public RealmList<RealmTrainingCategory> getChildren() {
        return realmGet$children();
    }

    public void setChildren(RealmList<RealmTrainingCategory> children) {
        realmSet$children(children);
    }

    /**
     * Same unchecked conversion as getChildren, applied to the trainings list.
     */
    public RealmList<RealmTraining> getTrainings() {
        return realmGet$trainings();
    }

    /**
     * Replaces the list reference. On an unmanaged instance the caller's list is the one held
     * afterwards.
     */
    public void setTrainings(RealmList<RealmTraining> trainings) {
        realmSet$trainings(trainings);
    }

    @Override
    public RealmList realmGet$children() {
        return children;
    }

    @Override
    public String realmGet$colorTheme() {
        return colorTheme;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$localizedTitle() {
        return localizedTitle;
    }

    @Override
    public RealmTrainingCategory realmGet$parent() {
        return parent;
    }

    @Override
    public int realmGet$position() {
        return position;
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
    public RealmList realmGet$trainings() {
        return trainings;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    /**
     * Raw RealmList parameter to match the proxy interface; the generic setters are the typed way
     * in.
     */
    @Override
    public void realmSet$children(RealmList children) {
        this.children = children;
    }

    @Override
    public void realmSet$colorTheme(String colorTheme) {
        this.colorTheme = colorTheme;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$localizedTitle(String localizedTitle) {
        this.localizedTitle = localizedTitle;
    }

    @Override
    public void realmSet$parent(RealmTrainingCategory parent) {
        this.parent = parent;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    /**
     * Assigns the raw list as given; getTrainings gives it its element type.
     */
    @Override
    public void realmSet$trainings(RealmList trainings) {
        this.trainings = trainings;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
