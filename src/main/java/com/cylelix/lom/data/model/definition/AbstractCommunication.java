/*
 * Wraps one RealmCommunication record as a model object: each getter and setter reads or writes
 * the matching field of realmObject, so the Realm record is the store, apart from a cached decoded
 * copy of the data field. updateWithMap applies an incoming map by looking up the *_KEY names,
 * converting values through ValuesUtils or ObjectArchiver and calling the setters, while
 * configureWithDefaultValues fills counters and flags. The data field is held in Realm as an
 * archived string and decoded lazily by getData, with setData keeping cache and string in step.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.realm.RealmCommunication;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCommunication extends RootObject {
    /**
     * The wrapped record, set by the constructor and read by every accessor, so it must not be
     * null when any of them runs.
     */
    protected RealmCommunication realmObject;

    /**
     * The static initialiser adds nothing, so both tables stay empty and relationshipsKeyMapping
     * and relationshipsMapping return null for every argument.
     */
    static private Map<String, String> mapRelationshipsMapping = new HashMap<>();
    static private Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * Communication.uid
     */
    static final public String UID_KEY = "id";

    /**
     * Communication.type
     */
    static final public String TYPE_KEY = "type";

    /**
     * Communication.layout
     */
    static final public String LAYOUT_KEY = "layout";

    /**
     * Communication.title
     */
    static final public String TITLE_KEY = "title";

    /**
     * Communication.data
     */
    static final public String DATA_KEY = "data";

    /**
     * Communication.date
     */
    static final public String DATE_KEY = "date";

    /**
     * Communication.position
     */
    static final public String POSITION_KEY = "order";

    /**
     * Communication.authorDisplayName
     */
    static final public String AUTHOR_DISPLAY_NAME_KEY = "authorDisplayName";

    /**
     * Communication.authorAvatarImage
     */
    static final public String AUTHOR_AVATAR_IMAGE_KEY = "authorAvatarImage";

    /**
     * Communication.likeEnabled
     */
    static final public String LIKE_ENABLED_KEY = "likeEnabled";

    /**
     * Communication.liked
     */
    static final public String LIKED_KEY = "liked";

    /**
     * Communication.likesCount
     */
    static final public String LIKES_COUNT_KEY = "likesCount";

    /**
     * Communication.shareEnabled
     */
    static final public String SHARE_ENABLED_KEY = "shareEnabled";

    /**
     * Communication.shared
     */
    static final public String SHARED_KEY = "shared";

    /**
     * Communication.sharesCount
     */
    static final public String SHARES_COUNT_KEY = "sharesCount";

    /**
     * Communication.shareUrl
     */
    static final public String SHARE_URL_KEY = "shareUrl";

    /**
     * Communication.favorite
     */
    static final public String FAVORITE_KEY = "favorite";

    /**
     * Communication.viewed
     */
    static final public String VIEWED_KEY = "viewed";

    /**
     * Communication.viewsCount
     */
    static final public String VIEWS_COUNT_KEY = "viewsCount";

    /**
     * Communication.commentEnabled
     */
    static final public String COMMENT_ENABLED_KEY = "commentEnabled";

    /**
     * Communication.commentsCount
     */
    static final public String COMMENTS_COUNT_KEY = "commentsCount";

    /**
     * Communication.socialActivityId
     */
    static final public String SOCIAL_ACTIVITY_ID_KEY = "socialActivityId";

    /**
     * Communication.notificationsEnabled
     */
    static final public String NOTIFICATIONS_ENABLED_KEY = "notificationsEnabled";

    static public final String ENTITY_NAME = "Communication";

    static public final Class REALM_CLASS = RealmCommunication.class;

    /**
     * Attribute names differ from the map keys in places: uid is read from "id", position from
     * "order", and featured has an attribute name but no map key, so updateWithMap never changes
     * it.
     */
    static public final String UID_ATTRIBUTE = "uid";
    static public final String TYPE_ATTRIBUTE = "type";
    static public final String LAYOUT_ATTRIBUTE = "layout";
    static public final String TITLE_ATTRIBUTE = "title";
    static public final String DATA_ATTRIBUTE = "data";
    static public final String DATE_ATTRIBUTE = "date";
    static public final String POSITION_ATTRIBUTE = "position";
    static public final String FEATURED_ATTRIBUTE = "featured";
    static public final String AUTHOR_DISPLAY_NAME_ATTRIBUTE = "authorDisplayName";
    static public final String AUTHOR_AVATAR_IMAGE_ATTRIBUTE = "authorAvatarImage";
    static public final String LIKE_ENABLED_ATTRIBUTE = "likeEnabled";
    static public final String LIKED_ATTRIBUTE = "liked";
    static public final String LIKES_COUNT_ATTRIBUTE = "likesCount";
    static public final String SHARE_ENABLED_ATTRIBUTE = "shareEnabled";
    static public final String SHARED_ATTRIBUTE = "shared";
    static public final String SHARES_COUNT_ATTRIBUTE = "sharesCount";
    static public final String SHARE_URL_ATTRIBUTE = "shareUrl";
    static public final String FAVORITE_ATTRIBUTE = "favorite";
    static public final String VIEWED_ATTRIBUTE = "viewed";
    static public final String VIEWS_COUNT_ATTRIBUTE = "viewsCount";
    static public final String COMMENT_ENABLED_ATTRIBUTE = "commentEnabled";
    static public final String COMMENTS_COUNT_ATTRIBUTE = "commentsCount";
    static public final String SOCIAL_ACTIVITY_ID_ATTRIBUTE = "socialActivityId";
    static public final String NOTIFICATIONS_ENABLED_ATTRIBUTE = "notificationsEnabled";

    public static String relationshipsKeyMapping(String relationship){
        return mapRelationshipsKeyMapping.get(relationship);
    }

    public static String relationshipsMapping(String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }

    static {
    }

    /**
     * Decoded form of the data field, filled on the first getData and replaced by setData, so the
     * stored string is not unarchived on every read.
     */
    protected ArchivableObject cachedData;

    /**
     * Only stores the record; defaults are not applied here, so configureWithDefaultValues has to
     * be called separately to set them.
     */
    protected AbstractCommunication(RealmCommunication realmObject) {
        this.realmObject = realmObject;
    }

    /**
     * Sets only counters and flags: every count and position to 0, every flag to false except
     * notificationsEnabled, which starts true; uid, type, title, the other strings, date and data
     * are left as they are.
     */
    @Override
    public void configureWithDefaultValues() {
        setPosition(0);
        setFeatured(false);
        setLikeEnabled(false);
        setLiked(false);
        setLikesCount(0L);
        setShareEnabled(false);
        setShared(false);
        setSharesCount(0L);
        setFavorite(false);
        setViewed(false);
        setViewsCount(0L);
        setCommentEnabled(false);
        setCommentsCount(0L);
        setNotificationsEnabled(true);
    }

    /**
     * Applies a partial update: a field changes only when its key is present with a non-null
     * value, so an absent key and an explicit null both keep the current value. For example
     * {"order": 3, "liked": null} sets position to 3 and leaves liked unchanged.
     */
    @Override
    public void updateWithMap(Map<String, Object> map) {
        // The identifier arrives under "id" and is turned into a string by ValuesUtils before
        // being stored as uid.
        if(map.containsKey(UID_KEY)) {
            Object value = map.get(UID_KEY);
            if(value != null) {
                setUid(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(TYPE_KEY)) {
            Object value = map.get(TYPE_KEY);
            if(value != null) {
                setType(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(LAYOUT_KEY)) {
            Object value = map.get(LAYOUT_KEY);
            if(value != null) {
                setLayout(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(TITLE_KEY)) {
            Object value = map.get(TITLE_KEY);
            if(value != null) {
                setTitle(ValuesUtils.stringFromObject(value));
            }
        }
        // The raw value is first made archivable and then passed to setData, which both caches it
        // and stores its archived string form.
        if(map.containsKey(DATA_KEY)) {
            Object value = map.get(DATA_KEY);
            if(value != null) {
                setData(ObjectArchiver.makeObjectArchivable(value));
            }
        }
        // Stored as a Date after ValuesUtils.dateFromObject converts the incoming value.
        if(map.containsKey(DATE_KEY)) {
            Object value = map.get(DATE_KEY);
            if(value != null) {
                setDate(ValuesUtils.dateFromObject(value));
            }
        }
        // Position is read from the "order" key, not "position", and narrowed to an int by
        // ValuesUtils.integerFromObject.
        if(map.containsKey(POSITION_KEY)) {
            Object value = map.get(POSITION_KEY);
            if(value != null) {
                setPosition(ValuesUtils.integerFromObject(value));
            }
        }
        if(map.containsKey(AUTHOR_DISPLAY_NAME_KEY)) {
            Object value = map.get(AUTHOR_DISPLAY_NAME_KEY);
            if(value != null) {
                setAuthorDisplayName(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(AUTHOR_AVATAR_IMAGE_KEY)) {
            Object value = map.get(AUTHOR_AVATAR_IMAGE_KEY);
            if(value != null) {
                setAuthorAvatarImage(ValuesUtils.stringFromObject(value));
            }
        }
        // Boolean flags go through ValuesUtils.booleanFromObject, so how non-boolean inputs map to
        // true or false is decided there.
        if(map.containsKey(LIKE_ENABLED_KEY)) {
            Object value = map.get(LIKE_ENABLED_KEY);
            if(value != null) {
                setLikeEnabled(ValuesUtils.booleanFromObject(value));
            }
        }
        if(map.containsKey(LIKED_KEY)) {
            Object value = map.get(LIKED_KEY);
            if(value != null) {
                setLiked(ValuesUtils.booleanFromObject(value));
            }
        }
        // Counters are stored as long values, converted through ValuesUtils.longFromObject.
        if(map.containsKey(LIKES_COUNT_KEY)) {
            Object value = map.get(LIKES_COUNT_KEY);
            if(value != null) {
                setLikesCount(ValuesUtils.longFromObject(value));
            }
        }
        if(map.containsKey(SHARE_ENABLED_KEY)) {
            Object value = map.get(SHARE_ENABLED_KEY);
            if(value != null) {
                setShareEnabled(ValuesUtils.booleanFromObject(value));
            }
        }
        if(map.containsKey(SHARED_KEY)) {
            Object value = map.get(SHARED_KEY);
            if(value != null) {
                setShared(ValuesUtils.booleanFromObject(value));
            }
        }
        if(map.containsKey(SHARES_COUNT_KEY)) {
            Object value = map.get(SHARES_COUNT_KEY);
            if(value != null) {
                setSharesCount(ValuesUtils.longFromObject(value));
            }
        }
        if(map.containsKey(SHARE_URL_KEY)) {
            Object value = map.get(SHARE_URL_KEY);
            if(value != null) {
                setShareUrl(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(FAVORITE_KEY)) {
            Object value = map.get(FAVORITE_KEY);
            if(value != null) {
                setFavorite(ValuesUtils.booleanFromObject(value));
            }
        }
        if(map.containsKey(VIEWED_KEY)) {
            Object value = map.get(VIEWED_KEY);
            if(value != null) {
                setViewed(ValuesUtils.booleanFromObject(value));
            }
        }
        if(map.containsKey(VIEWS_COUNT_KEY)) {
            Object value = map.get(VIEWS_COUNT_KEY);
            if(value != null) {
                setViewsCount(ValuesUtils.longFromObject(value));
            }
        }
        if(map.containsKey(COMMENT_ENABLED_KEY)) {
            Object value = map.get(COMMENT_ENABLED_KEY);
            if(value != null) {
                setCommentEnabled(ValuesUtils.booleanFromObject(value));
            }
        }
        if(map.containsKey(COMMENTS_COUNT_KEY)) {
            Object value = map.get(COMMENTS_COUNT_KEY);
            if(value != null) {
                setCommentsCount(ValuesUtils.longFromObject(value));
            }
        }
        if(map.containsKey(SOCIAL_ACTIVITY_ID_KEY)) {
            Object value = map.get(SOCIAL_ACTIVITY_ID_KEY);
            if(value != null) {
                setSocialActivityId(ValuesUtils.stringFromObject(value));
            }
        }
        // This is the only flag whose default is true, so leaving it out of the map keeps
        // notifications enabled on a record set up with defaults.
        if(map.containsKey(NOTIFICATIONS_ENABLED_KEY)) {
            Object value = map.get(NOTIFICATIONS_ENABLED_KEY);
            if(value != null) {
                setNotificationsEnabled(ValuesUtils.booleanFromObject(value));
            }
        }
    }

    /**
     * Realm only allows this inside a write transaction; afterwards isRealmObjectValid returns
     * false and the accessors can no longer read the record.
     */
    @Override
    public void delete() {
        ((RealmCommunication) realmObject).deleteFromRealm();
    }

    @Override
    public Map<String, Object> convertToMap() { return null; }

    /**
     * Realm reports false once the record has been deleted or its Realm closed, which is the check
     * to make before calling any accessor.
     */
    @Override
    public boolean isRealmObjectValid() {
        return ((RealmCommunication) realmObject).isValid();
    }

    @Override
    public String getUid() {
        return ((RealmCommunication) realmObject).getUid();
    }

    public String getType() {
        return ((RealmCommunication) realmObject).getType();
    }

    public String getLayout() {
        return ((RealmCommunication) realmObject).getLayout();
    }

    public String getTitle() {
        return ((RealmCommunication) realmObject).getTitle();
    }

    /**
     * Decodes only while the cache is empty; if unarchiveObject yields null, the next call decodes
     * the stored string again.
     */
    public ArchivableObject getData() {
        if(cachedData == null) {
            cachedData = ObjectArchiver.unarchiveObject(((RealmCommunication) realmObject).getData());
        }
        return cachedData;
    }

    public Date getDate() {
        return ((RealmCommunication) realmObject).getDate();
    }

    /**
     * For records filled from a map, this value came from the "order" key.
     */
    public int getPosition() {
        return ((RealmCommunication) realmObject).getPosition();
    }

    /**
     * Featured is never set from an update map, only by configureWithDefaultValues or a direct
     * setFeatured call.
     */
    public boolean isFeatured() {
        return ((RealmCommunication) realmObject).isFeatured();
    }

    public String getAuthorDisplayName() {
        return ((RealmCommunication) realmObject).getAuthorDisplayName();
    }

    public String getAuthorAvatarImage() {
        return ((RealmCommunication) realmObject).getAuthorAvatarImage();
    }

    public boolean isLikeEnabled() {
        return ((RealmCommunication) realmObject).isLikeEnabled();
    }

    public boolean isLiked() {
        return ((RealmCommunication) realmObject).isLiked();
    }

    public long getLikesCount() {
        return ((RealmCommunication) realmObject).getLikesCount();
    }

    public boolean isShareEnabled() {
        return ((RealmCommunication) realmObject).isShareEnabled();
    }

    public boolean isShared() {
        return ((RealmCommunication) realmObject).isShared();
    }

    public long getSharesCount() {
        return ((RealmCommunication) realmObject).getSharesCount();
    }

    public String getShareUrl() {
        return ((RealmCommunication) realmObject).getShareUrl();
    }

    public boolean isFavorite() {
        return ((RealmCommunication) realmObject).isFavorite();
    }

    public boolean isViewed() {
        return ((RealmCommunication) realmObject).isViewed();
    }

    public long getViewsCount() {
        return ((RealmCommunication) realmObject).getViewsCount();
    }

    public boolean isCommentEnabled() {
        return ((RealmCommunication) realmObject).isCommentEnabled();
    }

    public long getCommentsCount() {
        return ((RealmCommunication) realmObject).getCommentsCount();
    }

    public String getSocialActivityId() {
        return ((RealmCommunication) realmObject).getSocialActivityId();
    }

    public boolean isNotificationsEnabled() {
        return ((RealmCommunication) realmObject).isNotificationsEnabled();
    }

    /**
     * Setters write straight through to the Realm record; for a record managed by a Realm, Realm
     * accepts these writes only inside a write transaction.
     */
    public void setUid(String value) {
        ((RealmCommunication) realmObject).setUid(value);
    }

    public void setType(String value) {
        ((RealmCommunication) realmObject).setType(value);
    }

    public void setLayout(String value) {
        ((RealmCommunication) realmObject).setLayout(value);
    }

    public void setTitle(String value) {
        ((RealmCommunication) realmObject).setTitle(value);
    }

    /**
     * Keeps cachedData and the stored string in step, so getData does not return a value older
     * than the last setData.
     */
    public void setData(ArchivableObject value) {
        // Null is stored as an empty string and the cache is cleared, so the next getData decodes
        // that empty string.
        if(value == null) {
            ((RealmCommunication) realmObject).setData("");
            cachedData = null;
        } else {
            // The cache holds the passed object itself, so later changes to it show through
            // getData but reach Realm only when setData is called again.
            cachedData = value;
            ((RealmCommunication) realmObject).setData(ObjectArchiver.archiveObject(value));
        }
    }

    public void setDate(Date value) {
        ((RealmCommunication) realmObject).setDate(value);
    }

    /**
     * Takes a primitive int, so the position cannot be cleared; 0 is the default from
     * configureWithDefaultValues.
     */
    public void setPosition(int value) {
        ((RealmCommunication) realmObject).setPosition(value);
    }

    public void setFeatured(boolean value) {
        ((RealmCommunication) realmObject).setFeatured(value);
    }

    public void setAuthorDisplayName(String value) {
        ((RealmCommunication) realmObject).setAuthorDisplayName(value);
    }

    public void setAuthorAvatarImage(String value) {
        ((RealmCommunication) realmObject).setAuthorAvatarImage(value);
    }

    public void setLikeEnabled(boolean value) {
        ((RealmCommunication) realmObject).setLikeEnabled(value);
    }

    public void setLiked(boolean value) {
        ((RealmCommunication) realmObject).setLiked(value);
    }

    public void setLikesCount(long value) {
        ((RealmCommunication) realmObject).setLikesCount(value);
    }

    public void setShareEnabled(boolean value) {
        ((RealmCommunication) realmObject).setShareEnabled(value);
    }

    public void setShared(boolean value) {
        ((RealmCommunication) realmObject).setShared(value);
    }

    public void setSharesCount(long value) {
        ((RealmCommunication) realmObject).setSharesCount(value);
    }

    public void setShareUrl(String value) {
        ((RealmCommunication) realmObject).setShareUrl(value);
    }

    public void setFavorite(boolean value) {
        ((RealmCommunication) realmObject).setFavorite(value);
    }

    public void setViewed(boolean value) {
        ((RealmCommunication) realmObject).setViewed(value);
    }

    public void setViewsCount(long value) {
        ((RealmCommunication) realmObject).setViewsCount(value);
    }

    public void setCommentEnabled(boolean value) {
        ((RealmCommunication) realmObject).setCommentEnabled(value);
    }

    public void setCommentsCount(long value) {
        ((RealmCommunication) realmObject).setCommentsCount(value);
    }

    /**
     * Stored as given; updateWithMap fills it from the "socialActivityId" key after string
     * conversion.
     */
    public void setSocialActivityId(String value) {
        ((RealmCommunication) realmObject).setSocialActivityId(value);
    }

    public void setNotificationsEnabled(boolean value) {
        ((RealmCommunication) realmObject).setNotificationsEnabled(value);
    }
}
