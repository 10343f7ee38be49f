/*
 * Declares getters, then matching setters, for the six stored fields of a message: four strings, a
 * java.util.Date and an int type.
 */
package io.realm;


import java.util.Date;

public interface com_cylelix_lom_data_model_realm_RealmMessageRealmProxyInterface {
    public String realmGet$data();
    /**
     * The only non-string, non-int field.
     */
    public Date realmGet$date();
    public String realmGet$text();
    public String realmGet$title();
    public int realmGet$type();
    public String realmGet$uid();
    public void realmSet$data(String data);
    public void realmSet$date(Date date);
    public void realmSet$text(String text);
    public void realmSet$title(String title);
    public void realmSet$type(int type);
    public void realmSet$uid(String uid);
}
