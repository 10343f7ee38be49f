package com.cylelix.lom.data.model.impl;

import android.text.TextUtils;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.model.definition.AbstractCommunication;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmCommunication;
import com.cylelix.lom.data.types.ArticleLayoutType;
import com.cylelix.lom.data.types.WallItemType;
import com.cylelix.lom.utils.DrawableUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Item of the wall. Its extra content is read from a free-form data map whose keys are listed
 * below.
 */
public class Communication extends AbstractCommunication {

    // Keys of the data dictionary of a communication
    private static final String DATA_DESCRIPTION_KEY = "description";
    private static final String DATA_TEXT_KEY = "text";
    private static final String DATA_IMAGE_KEY = "image";
    private static final String DATA_THUMBNAIL_KEY = "thumbnail";
    private static final String DATA_TRAINING_KEY = "training";
    private static final String DATA_TRAINING_ID_KEY = "id";
    private static final String DATA_TRAINING_TITLE_KEY = "title";
    private static final String DATA_TRAINING_IMAGE_KEY = "image";
    private static final String DATA_OPPONENT_KEY = "opponent";
    private static final String DATA_OPPONENT_AVATAR_KEY = "avatar";

    /* Life cycle --------------------------------------------------------------------------------*/

    public Communication(RealmCommunication realmObject) {
        super(realmObject);
    }

    /* Queries -----------------------------------------------------------------------------------*/

    /**
     * @return the communications shown in the featured carousel, in their order
     */
    public static RealmResults<RealmCommunication> featuredCommunications(Realm realm) {
        // Returns live realm results, unlike the unmanaged lists below.
        return realm.where(RealmCommunication.class)
                .equalTo(FEATURED_ATTRIBUTE, true)
                .sort(POSITION_ATTRIBUTE, Sort.ASCENDING)
                .findAll();
    }

    /**
     * @return a list (that does not follow the later changes of the realm) of the bookmarked communications, most recent first
     */
    public static List<Communication> bookmarkedCommunicationsUnmanaged(Realm realm) {
        return communicationsList(realm.where(RealmCommunication.class)
                .equalTo(FAVORITE_ATTRIBUTE, true)
                .sort(DATE_ATTRIBUTE, Sort.DESCENDING)
                .findAll());
    }

    /**
     * @return a list (that does not follow the later changes of the realm) of the communications of the wall, most recent first
     */
    public static List<Communication> nonFeaturedCommunicationsUnmanaged(Realm realm) {
        return communicationsList(realm.where(RealmCommunication.class)
                .equalTo(FEATURED_ATTRIBUTE, false)
                .sort(DATE_ATTRIBUTE, Sort.DESCENDING)
                .findAll());
    }

    /**
     * Wraps each realm object into a plain list, so later changes to the query results do not add
     * or remove items.
     */
    private static List<Communication> communicationsList(RealmResults<RealmCommunication> realmObjects) {
        List<Communication> communications = new ArrayList<>();
        for (RealmCommunication realmObject : realmObjects) {
            communications.add((Communication) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return communications;
    }

    public static Communication getCommunicationBySocialActivityId(Realm realm, String socialActivityId) {
        // A null or empty id never matches, even against a communication with an empty id.
        if (TextUtils.isEmpty(socialActivityId)) {
            return null;
        }
        RealmCommunication realmObject = realm.where(RealmCommunication.class)
                .equalTo(SOCIAL_ACTIVITY_ID_ATTRIBUTE, socialActivityId)
                .findFirst();
        return realmObject == null ? null : (Communication) EntitiesFactory.entityForRealmObject(realmObject);
    }

    /* Content -----------------------------------------------------------------------------------*/

    public WallItemType communicationType() {
        return WallItemType.fromString(getType());
    }

    public ArticleLayoutType layoutType() {
        return ArticleLayoutType.fromString(getLayout());
    }

    // Kotlin callers read and write the "featured" property
    public boolean getFeatured() {
        return isFeatured();
    }

    public static String getDescriptionForCommunication(Communication communication) {
        Map<String, Object> data = communication.dataMap();
        // Falls back to the text when there is no description.
        String description = ValuesUtils.stringFromObject(data.get(DATA_DESCRIPTION_KEY));
        if (TextUtils.isEmpty(description)) {
            description = ValuesUtils.stringFromObject(data.get(DATA_TEXT_KEY));
        }
        return description;
    }

    /**
     * @return the URL of the main image of the communication (the cover of its training for a training), or null
     */
    public static String getImageCoverForCommunication(Communication communication) {
        if (communication.communicationType() == WallItemType.TRAINING) {
            // A training communication takes its cover from the training. A null realm makes
            // training() look it up without a given realm.
            return communication.getTrainingImage(null);
        }
        Map<String, Object> data = communication.dataMap();
        String image = ValuesUtils.stringFromObject(data.get(DATA_IMAGE_KEY));
        // Main image first, then the thumbnail.
        if (TextUtils.isEmpty(image)) {
            image = ValuesUtils.stringFromObject(data.get(DATA_THUMBNAIL_KEY));
        }
        return DrawableUtils.getImageDownloadUrl(image);
    }

    /**
     * @return the URL of the thumbnail of the communication, or of its main image when it has no thumbnail
     */
    public static String getThumbnailCoverForCommunication(Communication communication) {
        String thumbnail = ValuesUtils.stringFromObject(communication.dataMap().get(DATA_THUMBNAIL_KEY));
        // Thumbnail first, then the main image: the reverse of getImageCoverForCommunication.
        if (TextUtils.isEmpty(thumbnail)) {
            return getImageCoverForCommunication(communication);
        }
        return DrawableUtils.getImageDownloadUrl(thumbnail);
    }

    /**
     * @return the title of the training of a training communication (from the database when the training is known), or the title of the communication
     */
    public String getDisplayedTitle(Realm realm) {
        Training training = training(realm);
        // Title of the stored training first, then the title in the data, then the title of the
        // communication.
        if (training != null && !TextUtils.isEmpty(training.getTitle())) {
            return training.getTitle();
        }
        String title = ValuesUtils.stringFromObject(trainingData().get(DATA_TRAINING_TITLE_KEY));
        return TextUtils.isEmpty(title) ? getTitle() : title;
    }

    /**
     * @return the URL of the cover of the training of a training communication, or null
     */
    public String getTrainingImage(Realm realm) {
        Training training = training(realm);
        if (training != null && !TextUtils.isEmpty(training.getCoverImage())) {
            return training.getCoverImageDownloadUrl();
        }
        // Image of the training data first, then the main image of the communication.
        String image = ValuesUtils.stringFromObject(trainingData().get(DATA_TRAINING_IMAGE_KEY));
        if (TextUtils.isEmpty(image)) {
            image = ValuesUtils.stringFromObject(dataMap().get(DATA_IMAGE_KEY));
        }
        return DrawableUtils.getImageDownloadUrl(image);
    }

    /**
     * @return the URL of the avatar of the opponent of a quiz duel communication, or null
     */
    public String getOpponentAvatarImageDownloadUrl() {
        Object opponent = dataMap().get(DATA_OPPONENT_KEY);
        // Anything other than a map, null included, gives no avatar.
        if (!(opponent instanceof Map)) {
            return null;
        }
        return Learner.getAvatarRankingImageDownloadUrl(ValuesUtils.stringFromObject(((Map) opponent).get(DATA_OPPONENT_AVATAR_KEY)));
    }

    /* Social actions ----------------------------------------------------------------------------*/

    public void like() {
        // Liking twice counts once.
        if (!isLiked()) {
            setLiked(true);
            setLikesCount(getLikesCount() + 1);
        }
    }

    public void unlike() {
        if (isLiked()) {
            setLiked(false);
            // The count never goes below 0.
            setLikesCount(Math.max(0L, getLikesCount() - 1));
        }
    }

    public void share() {
        // Every call counts, unlike like().
        setShared(true);
        setSharesCount(getSharesCount() + 1);
    }

    /* Tools -------------------------------------------------------------------------------------*/

    private Map<String, Object> dataMap() {
        ArchivableObject data = getData();
        if (data instanceof Map) {
            // Data that is not a map reads as an empty immutable map, so callers never null-check
            // it. Nothing must be put into it.
            return (Map<String, Object>) data;
        }
        return Collections.emptyMap();
    }

    private Map<String, Object> trainingData() {
        Object training = dataMap().get(DATA_TRAINING_KEY);
        if (training instanceof Map) {
            return (Map<String, Object>) training;
        }
        return Collections.emptyMap();
    }

    private Training training(Realm realm) {
        String trainingUID = ValuesUtils.stringFromObject(trainingData().get(DATA_TRAINING_ID_KEY));
        if (TextUtils.isEmpty(trainingUID)) {
            return null;
        }
        // Without a realm, the lookup takes no realm argument.
        return realm == null
                ? (Training) EntitiesFactory.entityForUID(Training.ENTITY_NAME, trainingUID)
                : (Training) EntitiesFactory.entityForUID(Training.ENTITY_NAME, trainingUID, realm);
    }
}
