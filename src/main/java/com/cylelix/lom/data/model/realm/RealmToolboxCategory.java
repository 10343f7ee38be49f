/*
 * Models a node in a tree of toolbox categories as a Realm record. Each node holds a uid, a title,
 * two image strings, a position, an int status, a timestamp and optional links to a RealmTraining
 * and a RealmCoaching. The tree is kept in two separate places: each node's parent reference, and
 * each node's children list. Each node also has a list of RealmSequence entries. All public
 * accessors forward to realmGet$/realmSet$, which Realm's managed proxy overrides to reach the
 * database.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmToolboxCategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmToolboxCategory extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmToolboxCategoryRealmProxyInterface {

    private String uid;
    private String title;
    /**
     * image and backgroundImage are two independent strings; neither getter falls back to the
     * other when one is null.
     */
    private String image;
    private String backgroundImage;
    /**
     * An int sort key stored as passed; the class does not keep it unique among siblings.
     */
    private int position;
    /**
     * An int code whose meanings are not defined in this class; it defaults to 0 on an unmanaged
     * instance.
     */
    private int status;
    private long timestamp;
    private RealmTraining training;
    private RealmCoaching coaching;
    /**
     * Holds only the direct parent, and a root node has null here. Setting the parent does not add
     * this node to the parent's children list, so the two must be kept in step by the caller.
     */
    private RealmToolboxCategory parent;
    /**
     * Null on a fresh unmanaged instance rather than an empty list, so a RealmList must be set
     * before children are added.
     */
    private RealmList<RealmToolboxCategory> children;
    /**
     * Like children, this starts as null on an unmanaged instance; one category holds many
     * sequences through this list.
     */
    private RealmList<RealmSequence> sequences;

    public RealmToolboxCategory() {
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

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getBackgroundImage() {
        return realmGet$backgroundImage();
    }

    public void setBackgroundImage(String backgroundImage) {
        realmSet$backgroundImage(backgroundImage);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public RealmTraining getTraining() {
        return realmGet$training();
    }

    public void setTraining(RealmTraining training) {
        realmSet$training(training);
    }

    public RealmCoaching getCoaching() {
        return realmGet$coaching();
    }

    public void setCoaching(RealmCoaching coaching) {
        realmSet$coaching(coaching);
    }

    public RealmToolboxCategory getParent() {
        return realmGet$parent();
    }

    public void setParent(RealmToolboxCategory parent) {
        realmSet$parent(parent);
    }

    /**
     * The raw RealmList from realmGet$children is returned under the generic type through an
     * unchecked conversion, so element types are not checked at this point.
     */
    public RealmList<RealmToolboxCategory> getChildren() {
        return realmGet$children();
    }

    /**
     * Replaces the whole list reference. On an unmanaged instance the passed list itself is held,
     * so later changes to it show up here.
     */
    public void setChildren(RealmList<RealmToolboxCategory> children) {
        realmSet$children(children);
    }

    public RealmList<RealmSequence> getSequences() {
        return realmGet$sequences();
    }

    public void setSequences(RealmList<RealmSequence> sequences) {
        realmSet$sequences(sequences);
    }

    @Override
    public String realmGet$backgroundImage() {
        return backgroundImage;
    }

    /**
     * Uses the raw RealmList type to match the proxy interface signature; the typed view comes
     * only from getChildren.
     */
    @Override
    public RealmList realmGet$children() {
        return children;
    }

    @Override
    public RealmCoaching realmGet$coaching() {
        return coaching;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public RealmToolboxCategory realmGet$parent() {
        return parent;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public RealmList realmGet$sequences() {
        return sequences;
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
    public RealmTraining realmGet$training() {
        return training;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$backgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Also takes the raw type, so any RealmList compiles here; setChildren is the typed way in.
     */
    @Override
    public void realmSet$children(RealmList children) {
        this.children = children;
    }

    @Override
    public void realmSet$coaching(RealmCoaching coaching) {
        this.coaching = coaching;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$parent(RealmToolboxCategory parent) {
        this.parent = parent;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    /**
     * Stores the raw list exactly as given; getSequences applies the RealmSequence element type on
     * the way out.
     */
    @Override
    public void realmSet$sequences(RealmList sequences) {
        this.sequences = sequences;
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
    public void realmSet$training(RealmTraining training) {
        this.training = training;
    }

    @Override
    public void realmSet$uid(String uid) {
        // The uid is stored without any check for null or duplicates.
        this.uid = uid;
    }
}
