/*
 * Declares the accessors for the stored fields of a communication item: all twenty-four getters
 * first, alphabetically, then the setters in the same order. The fields are strings, flags,
 * counters stored as long, an int position and one java.util.Date; none of them links to another
 * model object.
 */
package io.realm;


import java.util.Date;

public interface com_cylelix_lom_data_model_realm_RealmCommunicationRealmProxyInterface {
    public String realmGet$authorAvatarImage();
    public String realmGet$authorDisplayName();
    public boolean realmGet$commentEnabled();
    /**
     * The comment, like, share and view counters are all longs, while position is the only int.
     */
    public long realmGet$commentsCount();
    public String realmGet$data();
    /**
     * The only date field, held as a java.util.Date rather than a numeric timestamp.
     */
    public Date realmGet$date();
    public boolean realmGet$favorite();
    public boolean realmGet$featured();
    /**
     * Layout and type are free strings here, not ints as in several other models.
     */
    public String realmGet$layout();
    public boolean realmGet$likeEnabled();
    public boolean realmGet$liked();
    public long realmGet$likesCount();
    public boolean realmGet$notificationsEnabled();
    public int realmGet$position();
    public boolean realmGet$shareEnabled();
    public String realmGet$shareUrl();
    public boolean realmGet$shared();
    public long realmGet$sharesCount();
    /**
     * An identifier stored as a plain string next to the uid.
     */
    public String realmGet$socialActivityId();
    public String realmGet$title();
    public String realmGet$type();
    public String realmGet$uid();
    public boolean realmGet$viewed();
    public long realmGet$viewsCount();
    /**
     * The setters mirror the getters one for one, with the same types.
     */
    public void realmSet$authorAvatarImage(String authorAvatarImage);
    public void realmSet$authorDisplayName(String authorDisplayName);
    public void realmSet$commentEnabled(boolean commentEnabled);
    public void realmSet$commentsCount(long commentsCount);
    public void realmSet$data(String data);
    public void realmSet$date(Date date);
    public void realmSet$favorite(boolean favorite);
    public void realmSet$featured(boolean featured);
    public void realmSet$layout(String layout);
    public void realmSet$likeEnabled(boolean likeEnabled);
    public void realmSet$liked(boolean liked);
    public void realmSet$likesCount(long likesCount);
    public void realmSet$notificationsEnabled(boolean notificationsEnabled);
    public void realmSet$position(int position);
    public void realmSet$shareEnabled(boolean shareEnabled);
    public void realmSet$shareUrl(String shareUrl);
    public void realmSet$shared(boolean shared);
    public void realmSet$sharesCount(long sharesCount);
    public void realmSet$socialActivityId(String socialActivityId);
    public void realmSet$title(String title);
    public void realmSet$type(String type);
    public void realmSet$uid(String uid);
    public void realmSet$viewed(boolean viewed);
    public void realmSet$viewsCount(long viewsCount);
}
