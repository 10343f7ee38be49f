/*
 * Stores one section record as a Realm model, holding a uid, a title, content text and an int
 * position. Each public getter and setter goes through the matching realmGet$ or realmSet$
 * accessor. A plain instance keeps the values in its fields, while a managed proxy overrides those
 * accessors to read and write the database.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmHomeSectionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmHomeSection extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmHomeSectionRealmProxyInterface {

    private String uid;
    private String title;
    private String content;
    /**
     * Defaults to 0 on a new unmanaged instance, and nothing in this class orders, checks or
     * de-duplicates positions across sections.
     */
    private int position;

    public RealmHomeSection() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUid() {
        return realmGet$uid();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getContent() {
        return realmGet$content();
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setUid(final String uid) {
        realmSet$uid(uid);
    }

    public void setTitle(final String title) {
        realmSet$title(title);
    }

    public void setContent(final String content) {
        realmSet$content(content);
    }

    public void setPosition(final int position) {
        realmSet$position(position);
    }

    /**
     * Returns the field only for an unmanaged instance, because the managed proxy overrides this
     * and every other realmGet$/realmSet$ accessor below.
     */
    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
