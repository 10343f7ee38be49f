/*
 * Holds one communication item as a Realm-persisted object. It has text fields for identity,
 * layout, title, a free-form data string and author details, plus a Date, an int position, and
 * flag and counter pairs for likes, shares, views and comments. The public getters and setters
 * forward to realmGet$ and realmSet$ methods from the proxy interface. On a plain instance those
 * methods read and write the fields below, and a managed proxy subclass can override them to reach
 * the stored row. Each flag and its counter are independent fields, so callers must update both
 * themselves; no method here derives or validates one from the other.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmCommunicationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RealmCommunication extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmCommunicationRealmProxyInterface {

    /**
     * Unlike in RealmCoaching, type here is a String. It is null until setType runs on an
     * unmanaged instance.
     */
    private String uid;
    private String type;
    private String layout;
    private String title;
    /**
     * Kept as an opaque String that nothing in this class parses.
     */
    private String data;
    /**
     * A mutable java.util.Date, held by reference in both directions.
     */
    private Date date;
    private int position;
    private boolean featured;
    private String authorDisplayName;
    private String authorAvatarImage;
    private boolean likeEnabled;
    private boolean liked;
    /**
     * Counters are long and start at 0. Their setters accept any long, including negative values,
     * because nothing checks the range.
     */
    private long likesCount;
    private boolean shareEnabled;
    private boolean shared;
    private long sharesCount;
    /**
     * Starts as null and is independent of shareEnabled and shared; neither flag requires it to be
     * set.
     */
    private String shareUrl;
    private boolean favorite;
    private boolean viewed;
    private long viewsCount;
    private boolean commentEnabled;
    private long commentsCount;
    /**
     * A plain String with no format check, stored and returned exactly as given.
     */
    private String socialActivityId;
    private boolean notificationsEnabled;

    /**
     * Construction with new skips the injection branch, so the object starts unmanaged with every
     * field at its Java default.
     */
    public RealmCommunication() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters are grouped before setters here. Each delegates to its realmGet$ method so a managed
     * proxy can supply the stored value.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public String getType() {
        return realmGet$type();
    }

    public String getLayout() {
        return realmGet$layout();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getData() {
        return realmGet$data();
    }

    /**
     * On an unmanaged instance this returns the same Date reference held in the field, so mutating
     * the result also changes the stored date.
     */
    public Date getDate() {
        return realmGet$date();
    }

    public int getPosition() {
        return realmGet$position();
    }

    public boolean isFeatured() {
        return realmGet$featured();
    }

    public String getAuthorDisplayName() {
        return realmGet$authorDisplayName();
    }

    public String getAuthorAvatarImage() {
        return realmGet$authorAvatarImage();
    }

    public boolean isLikeEnabled() {
        return realmGet$likeEnabled();
    }

    /**
     * Reads only the liked flag and does not derive it from likesCount, so liked can be false
     * while likesCount is, for example, 5.
     */
    public boolean isLiked() {
        return realmGet$liked();
    }

    public long getLikesCount() {
        return realmGet$likesCount();
    }

    public boolean isShareEnabled() {
        return realmGet$shareEnabled();
    }

    public boolean isShared() {
        return realmGet$shared();
    }

    public long getSharesCount() {
        return realmGet$sharesCount();
    }

    public String getShareUrl() {
        return realmGet$shareUrl();
    }

    public boolean isFavorite() {
        return realmGet$favorite();
    }

    public boolean isViewed() {
        return realmGet$viewed();
    }

    public long getViewsCount() {
        return realmGet$viewsCount();
    }

    public boolean isCommentEnabled() {
        return realmGet$commentEnabled();
    }

    public long getCommentsCount() {
        return realmGet$commentsCount();
    }

    public String getSocialActivityId() {
        return realmGet$socialActivityId();
    }

    public boolean isNotificationsEnabled() {
        return realmGet$notificationsEnabled();
    }

    /**
     * Setters take final parameters. This only stops reassignment inside the method and has no
     * effect on callers.
     */
    public void setUid(final String uid) {
        realmSet$uid(uid);
    }

    public void setType(final String type) {
        realmSet$type(type);
    }

    public void setLayout(final String layout) {
        realmSet$layout(layout);
    }

    public void setTitle(final String title) {
        realmSet$title(title);
    }

    public void setData(final String data) {
        realmSet$data(data);
    }

    /**
     * Passes the caller's Date object through, so a later change to that object shows up in
     * getDate on an unmanaged instance.
     */
    public void setDate(final Date date) {
        realmSet$date(date);
    }

    public void setPosition(final int position) {
        realmSet$position(position);
    }

    public void setFeatured(final boolean featured) {
        realmSet$featured(featured);
    }

    public void setAuthorDisplayName(final String authorDisplayName) {
        realmSet$authorDisplayName(authorDisplayName);
    }

    public void setAuthorAvatarImage(final String authorAvatarImage) {
        realmSet$authorAvatarImage(authorAvatarImage);
    }

    public void setLikeEnabled(final boolean likeEnabled) {
        realmSet$likeEnabled(likeEnabled);
    }

    public void setLiked(final boolean liked) {
        realmSet$liked(liked);
    }

    /**
     * Stores the count as given. To raise it from 3 to 4, the caller must read getLikesCount(),
     * add 1 and pass in 4.
     */
    public void setLikesCount(final long likesCount) {
        realmSet$likesCount(likesCount);
    }

    public void setShareEnabled(final boolean shareEnabled) {
        realmSet$shareEnabled(shareEnabled);
    }

    public void setShared(final boolean shared) {
        realmSet$shared(shared);
    }

    public void setSharesCount(final long sharesCount) {
        realmSet$sharesCount(sharesCount);
    }

    public void setShareUrl(final String shareUrl) {
        realmSet$shareUrl(shareUrl);
    }

    public void setFavorite(final boolean favorite) {
        realmSet$favorite(favorite);
    }

    public void setViewed(final boolean viewed) {
        realmSet$viewed(viewed);
    }

    public void setViewsCount(final long viewsCount) {
        realmSet$viewsCount(viewsCount);
    }

    public void setCommentEnabled(final boolean commentEnabled) {
        realmSet$commentEnabled(commentEnabled);
    }

    public void setCommentsCount(final long commentsCount) {
        realmSet$commentsCount(commentsCount);
    }

    public void setSocialActivityId(final String socialActivityId) {
        realmSet$socialActivityId(socialActivityId);
    }

    public void setNotificationsEnabled(final boolean notificationsEnabled) {
        realmSet$notificationsEnabled(notificationsEnabled);
    }

    /**
     * These realmGet$ methods, in alphabetical order, return the fields directly for the unmanaged
     * case.
     */
    @Override
    public String realmGet$authorAvatarImage() {
        return authorAvatarImage;
    }

    @Override
    public String realmGet$authorDisplayName() {
        return authorDisplayName;
    }

    @Override
    public boolean realmGet$commentEnabled() {
        return commentEnabled;
    }

    @Override
    public long realmGet$commentsCount() {
        return commentsCount;
    }

    @Override
    public String realmGet$data() {
        return data;
    }

    /**
     * Returns the field itself, which may be null when no date was ever set.
     */
    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public boolean realmGet$favorite() {
        return favorite;
    }

    @Override
    public boolean realmGet$featured() {
        return featured;
    }

    @Override
    public String realmGet$layout() {
        return layout;
    }

    @Override
    public boolean realmGet$likeEnabled() {
        return likeEnabled;
    }

    @Override
    public boolean realmGet$liked() {
        return liked;
    }

    @Override
    public long realmGet$likesCount() {
        return likesCount;
    }

    @Override
    public boolean realmGet$notificationsEnabled() {
        return notificationsEnabled;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public boolean realmGet$shareEnabled() {
        return shareEnabled;
    }

    @Override
    public String realmGet$shareUrl() {
        return shareUrl;
    }

    @Override
    public boolean realmGet$shared() {
        return shared;
    }

    @Override
    public long realmGet$sharesCount() {
        return sharesCount;
    }

    @Override
    public String realmGet$socialActivityId() {
        return socialActivityId;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public boolean realmGet$viewed() {
        return viewed;
    }

    @Override
    public long realmGet$viewsCount() {
        return viewsCount;
    }

    /**
     * These realmSet$ methods assign without checks. On a managed object, the proxy's override is
     * what writes to the database.
     */
    @Override
    public void realmSet$authorAvatarImage(String authorAvatarImage) {
        this.authorAvatarImage = authorAvatarImage;
    }

    @Override
    public void realmSet$authorDisplayName(String authorDisplayName) {
        this.authorDisplayName = authorDisplayName;
    }

    @Override
    public void realmSet$commentEnabled(boolean commentEnabled) {
        this.commentEnabled = commentEnabled;
    }

    @Override
    public void realmSet$commentsCount(long commentsCount) {
        this.commentsCount = commentsCount;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    /**
     * Assigns rather than copies, so the field and the argument refer to the same Date.
     */
    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$favorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public void realmSet$featured(boolean featured) {
        this.featured = featured;
    }

    @Override
    public void realmSet$layout(String layout) {
        this.layout = layout;
    }

    @Override
    public void realmSet$likeEnabled(boolean likeEnabled) {
        this.likeEnabled = likeEnabled;
    }

    @Override
    public void realmSet$liked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Stores any long without checking it against the liked flag.
     */
    @Override
    public void realmSet$likesCount(long likesCount) {
        this.likesCount = likesCount;
    }

    @Override
    public void realmSet$notificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$shareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    @Override
    public void realmSet$shareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public void realmSet$shared(boolean shared) {
        this.shared = shared;
    }

    @Override
    public void realmSet$sharesCount(long sharesCount) {
        this.sharesCount = sharesCount;
    }

    @Override
    public void realmSet$socialActivityId(String socialActivityId) {
        this.socialActivityId = socialActivityId;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$viewed(boolean viewed) {
        this.viewed = viewed;
    }

    /**
     * viewsCount is set separately from viewed, as with every other flag and counter pair in this
     * class.
     */
    @Override
    public void realmSet$viewsCount(long viewsCount) {
        this.viewsCount = viewsCount;
    }
}
