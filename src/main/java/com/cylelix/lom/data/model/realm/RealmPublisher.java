/*
 * Holds one publisher record for Realm: uid, name, description, image and email strings, a long
 * timestamp and a list of RealmTraining objects. Public getters and setters only forward to the
 * realmGet$ and realmSet$ methods of the proxy interface, which read and write the private fields
 * directly on an unmanaged instance. A managed proxy subclass can override those methods, and
 * because every access goes through them, the same calls work on stored objects. No setter
 * validates its argument, so null strings and a null list are accepted as they are.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmPublisherRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmPublisher extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmPublisherRealmProxyInterface {

    private String uid;
    private String name;
    private String publisherDescription;
    private String image;
    private String email;
    private long timestamp;
    private RealmList<RealmTraining> trainings;

    /**
     * Realm needs this public no-argument constructor. On a new unmanaged instance the proxy check
     * fails, and trainings starts as null rather than as an empty list.
     */
    public RealmPublisher() {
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

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPublisherDescription() {
        return realmGet$publisherDescription();
    }

    public void setPublisherDescription(String publisherDescription) {
        realmSet$publisherDescription(publisherDescription);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    /**
     * On an unmanaged instance this is the same list object given to setTrainings, so changes made
     * through it show up on this publisher.
     */
    public RealmList<RealmTraining> getTrainings() {
        return realmGet$trainings();
    }

    /**
     * Swaps the reference as a whole; entries in the previous list are not carried over.
     */
    public void setTrainings(RealmList<RealmTraining> trainings) {
        realmSet$trainings(trainings);
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$publisherDescription() {
        return publisherDescription;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    /**
     * The raw RealmList type comes from the proxy interface, and getTrainings returns it as
     * RealmList<RealmTraining> with no element check.
     */
    @Override
    public RealmList realmGet$trainings() {
        return trainings;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$publisherDescription(String publisherDescription) {
        this.publisherDescription = publisherDescription;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$trainings(RealmList trainings) {
        this.trainings = trainings;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
