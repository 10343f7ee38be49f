/*
 * Declares accessors for the four stored string and int fields of a home section: getters first,
 * alphabetically, then the matching setters.
 */
package io.realm;

public interface com_cylelix_lom_data_model_realm_RealmHomeSectionRealmProxyInterface {
    public String realmGet$content();
    public int realmGet$position();
    public String realmGet$title();
    public String realmGet$uid();
    public void realmSet$content(String content);
    public void realmSet$position(int position);
    public void realmSet$title(String title);
    public void realmSet$uid(String uid);
}
