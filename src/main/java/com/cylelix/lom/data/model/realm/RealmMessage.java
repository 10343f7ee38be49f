/*
 * Stores one message record as a Realm model, holding a uid, an int type, a title, text, a Date
 * and a free-form data string. Access goes through the public getters and setters, which call the
 * realmGet$ and realmSet$ accessors. A managed proxy uses those accessors to read and write the
 * database, while a plain instance uses its fields.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmMessageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RealmMessage extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmMessageRealmProxyInterface {

    private String uid;
    /**
     * A bare int. This class gives its values no meaning and does not limit them, and an unmanaged
     * instance starts at 0.
     */
    private int type;
    private String title;
    private String text;
    /**
     * Null on a new unmanaged instance until setDate is called.
     */
    private Date date;
    /**
     * Kept as one opaque String, so parsing any structure in it is left to the callers.
     */
    private String data;

    public RealmMessage() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUid() {
        return realmGet$uid();
    }

    public int getType() {
        return realmGet$type();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getText() {
        return realmGet$text();
    }

    public Date getDate() {
        return realmGet$date();
    }

    public String getData() {
        return realmGet$data();
    }

    public void setUid(final String uid) {
        realmSet$uid(uid);
    }

    public void setType(final int type) {
        realmSet$type(type);
    }

    public void setTitle(final String title) {
        realmSet$title(title);
    }

    public void setText(final String text) {
        realmSet$text(text);
    }

    public void setDate(final Date date) {
        realmSet$date(date);
    }

    public void setData(final String data) {
        realmSet$data(data);
    }

    /**
     * Returns the field only on unmanaged instances, because the managed proxy overrides this and
     * the accessors that follow.
     */
    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public String realmGet$title() {
        return title;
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
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
