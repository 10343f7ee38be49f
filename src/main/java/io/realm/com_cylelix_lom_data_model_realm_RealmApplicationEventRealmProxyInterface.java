/*
 * Declares a realmGet$/realmSet$ accessor pair for each of the five stored fields of an
 * application event, through which Realm reads and writes the object's content, date, training
 * uid, type and uid.
 */
package io.realm;


import java.util.Date;

public interface com_cylelix_lom_data_model_realm_RealmApplicationEventRealmProxyInterface {
    public String realmGet$content();
    public Date realmGet$date();
    public String realmGet$trainingUid();
    public int realmGet$type();
    public String realmGet$uid();
    public void realmSet$content(String content);
    public void realmSet$date(Date date);
    public void realmSet$trainingUid(String trainingUid);
    public void realmSet$type(int type);
    public void realmSet$uid(String uid);
}
