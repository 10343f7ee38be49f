/*
 * Declares accessors for the stored fields of a block: all getters come first in alphabetical
 * order, then the setters in the same order. Realm reads and writes each field through its pair,
 * including a link to the RealmCard object that the block refers to.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmCard;

public interface com_cylelix_lom_data_model_realm_RealmBlockRealmProxyInterface {
    public String realmGet$background();
    public String realmGet$backgroundInsets();
    /**
     * The only field here that refers to another model object; the rest are strings, flags and
     * numbers.
     */
    public RealmCard realmGet$card();
    public String realmGet$file();
    public boolean realmGet$fitWidth();
    public String realmGet$image();
    /**
     * The image dimensions are stored as doubles, while position and type are ints and timestamp
     * is a long.
     */
    public double realmGet$imageHeight();
    public double realmGet$imageWidth();
    public int realmGet$position();
    public boolean realmGet$right();
    public String realmGet$subtitles();
    public String realmGet$text();
    public long realmGet$timestamp();
    public int realmGet$type();
    public String realmGet$uid();
    public String realmGet$value();
    public boolean realmGet$zoomable();
    public void realmSet$background(String background);
    public void realmSet$backgroundInsets(String backgroundInsets);
    /**
     * Setters take the same types their getters return, so each pair stays symmetric.
     */
    public void realmSet$card(RealmCard card);
    public void realmSet$file(String file);
    public void realmSet$fitWidth(boolean fitWidth);
    public void realmSet$image(String image);
    public void realmSet$imageHeight(double imageHeight);
    public void realmSet$imageWidth(double imageWidth);
    public void realmSet$position(int position);
    public void realmSet$right(boolean right);
    public void realmSet$subtitles(String subtitles);
    public void realmSet$text(String text);
    public void realmSet$timestamp(long timestamp);
    public void realmSet$type(int type);
    public void realmSet$uid(String uid);
    public void realmSet$value(String value);
    public void realmSet$zoomable(boolean zoomable);
}
