/*
 * Realm model of a block. It holds a uid, an integer type, a position and a timestamp. It also has
 * text, image, file, value, background, background-insets and subtitles strings, image width and
 * height as doubles, and the right, zoomable and fitWidth flags. A to-one link points to a
 * RealmCard. Public getters and setters forward to realmGet$ and realmSet$ accessors, which a
 * Realm proxy overrides for managed objects; otherwise they use the private fields. The card link
 * is stored on its own and is not kept in step with the block lists of RealmCard.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmBlockRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmBlock extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmBlockRealmProxyInterface {

    /**
     * No primary-key annotation is present, so the schema does not enforce unique uids.
     */
    private String uid;

    /**
     * A raw integer code that this class never checks against any type enum.
     */
    private int type;

    /**
     * Defaults to 0, so blocks never given a position all share that value.
     */
    private int position;

    /**
     * A plain long, 0 until set; this class does not fix its unit.
     */
    private long timestamp;

    private String text;

    private String image;

    private String file;

    private String value;

    private String background;

    /**
     * Kept as one string; any parsing into insets happens outside this class.
     */
    private String backgroundInsets;

    /**
     * Width and height are separate doubles that both default to 0.0. An unset size therefore
     * reads the same as a real zero, and no aspect ratio is derived here.
     */
    private double imageWidth;

    private double imageHeight;

    /**
     * A single string field, not a list.
     */
    private String subtitles;

    /**
     * The right, zoomable and fitWidth flags all default to false on a new instance.
     */
    private boolean right;

    private boolean zoomable;

    private boolean fitWidth;

    /**
     * To-one link to a card. Setting it does not add this block to any list of that card.
     */
    private RealmCard card;


    /**
     * Realm builds instances through this public no-argument constructor.
     */
    public RealmBlock() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each getter and setter forwards to the matching realmGet$ or realmSet$ accessor rather than
     * the field, so a managed proxy can handle storage.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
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

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getFile() {
        return realmGet$file();
    }

    public void setFile(String file) {
        realmSet$file(file);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    public String getBackground() {
        return realmGet$background();
    }

    public void setBackground(String background) {
        realmSet$background(background);
    }

    public String getBackgroundInsets() {
        return realmGet$backgroundInsets();
    }

    public void setBackgroundInsets(String backgroundInsets) {
        realmSet$backgroundInsets(backgroundInsets);
    }

    public double getImageWidth() {
        return realmGet$imageWidth();
    }

    public void setImageWidth(double imageWidth) {
        realmSet$imageWidth(imageWidth);
    }

    public double getImageHeight() {
        return realmGet$imageHeight();
    }

    public void setImageHeight(double imageHeight) {
        realmSet$imageHeight(imageHeight);
    }

    public String getSubtitles() {
        return realmGet$subtitles();
    }

    public void setSubtitles(String subtitles) {
        realmSet$subtitles(subtitles);
    }

    /**
     * Boolean getters use the is prefix, while the accessors keep realmGet$ followed by the bare
     * field name.
     */
    public boolean isRight() {
        return realmGet$right();
    }

    public void setRight(boolean right) {
        realmSet$right(right);
    }

    public boolean isZoomable() {
        return realmGet$zoomable();
    }

    public void setZoomable(boolean zoomable) {
        realmSet$zoomable(zoomable);
    }

    public boolean isFitWidth() {
        return realmGet$fitWidth();
    }

    public void setFitWidth(boolean fitWidth) {
        realmSet$fitWidth(fitWidth);
    }

    /**
     * Returns the linked RealmCard model itself, not a wrapping entity.
     */
    public RealmCard getCard() {
        return realmGet$card();
    }

    public void setCard(RealmCard card) {
        realmSet$card(card);
    }

    /**
     * The accessor bodies read and write the private fields directly. A Realm proxy overrides them
     * for managed objects, so these bodies serve unmanaged instances.
     */
    @Override
    public String realmGet$background() {
        return background;
    }

    @Override
    public String realmGet$backgroundInsets() {
        return backgroundInsets;
    }

    @Override
    public RealmCard realmGet$card() {
        return card;
    }

    @Override
    public String realmGet$file() {
        return file;
    }

    @Override
    public boolean realmGet$fitWidth() {
        return fitWidth;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public double realmGet$imageHeight() {
        return imageHeight;
    }

    @Override
    public double realmGet$imageWidth() {
        return imageWidth;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public boolean realmGet$right() {
        return right;
    }

    @Override
    public String realmGet$subtitles() {
        return subtitles;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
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
    public String realmGet$value() {
        return value;
    }

    @Override
    public boolean realmGet$zoomable() {
        return zoomable;
    }

    /**
     * Setters store the given value as is, including null for strings and the card link; nothing
     * is validated.
     */
    @Override
    public void realmSet$background(String background) {
        this.background = background;
    }

    @Override
    public void realmSet$backgroundInsets(String backgroundInsets) {
        this.backgroundInsets = backgroundInsets;
    }

    /**
     * Assigning a card here changes only this side of the relation.
     */
    @Override
    public void realmSet$card(RealmCard card) {
        this.card = card;
    }

    @Override
    public void realmSet$file(String file) {
        this.file = file;
    }

    @Override
    public void realmSet$fitWidth(boolean fitWidth) {
        this.fitWidth = fitWidth;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$imageHeight(double imageHeight) {
        this.imageHeight = imageHeight;
    }

    @Override
    public void realmSet$imageWidth(double imageWidth) {
        this.imageWidth = imageWidth;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$right(boolean right) {
        this.right = right;
    }

    @Override
    public void realmSet$subtitles(String subtitles) {
        this.subtitles = subtitles;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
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
    public void realmSet$value(String value) {
        this.value = value;
    }

    @Override
    public void realmSet$zoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }
}
