/*
 * Carries a files string and a timestamp for a RealmTheme, linked back to that theme, as a Realm
 * record. It is reached through the same forwarding getters and setters as the other models.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmThemeUpdateRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmThemeUpdate extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmThemeUpdateRealmProxyInterface {

    /**
     * There is no uid field, so the theme link is the only thing in this class that ties an update
     * to a theme.
     */
    private String files;
    private long timestamp;
    private RealmTheme theme;

    public RealmThemeUpdate() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFiles() {
        return realmGet$files();
    }

    public void setFiles(String files) {
        realmSet$files(files);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public RealmTheme getTheme() {
        return realmGet$theme();
    }

    /**
     * Sets only this side of the pair; RealmTheme.setUpdate is the matching call for the reverse
     * link.
     */
    public void setTheme(RealmTheme theme) {
        realmSet$theme(theme);
    }

    @Override
    public String realmGet$files() {
        return files;
    }

    @Override
    public RealmTheme realmGet$theme() {
        return theme;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$files(String files) {
        this.files = files;
    }

    @Override
    public void realmSet$theme(RealmTheme theme) {
        this.theme = theme;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
