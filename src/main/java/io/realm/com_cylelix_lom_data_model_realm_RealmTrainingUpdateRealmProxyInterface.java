/*
 * Holds the Realm get and set pairs of an update of a RealmTraining. It stores its int version,
 * the int platform version it requires, the assets and archive manifests, a root URL and a
 * changelog as Strings. Its sizes are longs, so values above 2147483647 fit. downloadedSize,
 * startDate and an int status sit beside them.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface {
    public String realmGet$assetsManifest();
    public void realmSet$assetsManifest(String value);
    public String realmGet$changelog();
    public void realmSet$changelog(String value);
    public com.cylelix.lom.data.model.realm.RealmTraining realmGet$training();
    public void realmSet$training(com.cylelix.lom.data.model.realm.RealmTraining value);
    public int realmGet$version();
    public void realmSet$version(int value);
    public String realmGet$rootURL();
    public void realmSet$rootURL(String value);
    public long realmGet$updateSize();
    public void realmSet$updateSize(long value);
    public int realmGet$requiredPlatformVersion();
    public void realmSet$requiredPlatformVersion(int value);
    public long realmGet$totalDownloadSize();
    public void realmSet$totalDownloadSize(long value);
    public String realmGet$archiveManifest();
    public void realmSet$archiveManifest(String value);
    /**
     * A field stored in Realm, so its value stays after the app restarts.
     */
    public boolean realmGet$userNotifiedNotEnoughSpace();
    public void realmSet$userNotifiedNotEnoughSpace(boolean value);
    /**
     * downloadedSize, updateSize and totalDownloadSize are stored separately; none is derived from
     * the others here.
     */
    public long realmGet$downloadedSize();
    public void realmSet$downloadedSize(long value);
    public java.util.Date realmGet$startDate();
    public void realmSet$startDate(java.util.Date value);
    public int realmGet$status();
    public void realmSet$status(int value);
}
