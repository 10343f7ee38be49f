/*
 * Records an update for a RealmTraining as a Realm record. It holds two manifest strings, a
 * changelog, an int version, a root URL and a required platform version. It also holds three long
 * size counters, a flag for a not-enough-space notice, a start Date and an int status. It has no
 * uid, so the training link is what ties it to a training. Every public accessor forwards to
 * realmGet$/realmSet$, which Realm's managed proxy overrides to reach the database.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RealmTrainingUpdate extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface {

    /**
     * assetsManifest and archiveManifest are two separate strings that this class never parses or
     * compares.
     */
    private String assetsManifest;
    private String changelog;
    private RealmTraining training;
    /**
     * Both version and requiredPlatformVersion are plain ints, and nothing in this class compares
     * them with each other or with any running version.
     */
    private int version;
    /**
     * Stored as a plain string; no URL parsing or validation happens here.
     */
    private String rootURL;
    /**
     * updateSize and totalDownloadSize are independent longs, which lets byte-sized counts above
     * 2147483647 fit without overflow.
     */
    private long updateSize;
    private int requiredPlatformVersion;
    private long totalDownloadSize;
    private String archiveManifest;
    /**
     * Starts false on an unmanaged instance, so it stays false until
     * setUserNotifiedNotEnoughSpace(true) is called.
     */
    private boolean userNotifiedNotEnoughSpace;
    /**
     * Kept apart from totalDownloadSize and never clamped to it. A caller that reads 300 and 1200
     * gets 25 percent only by dividing them itself, and must guard against a total of 0.
     */
    private long downloadedSize;
    /**
     * Null until set; nothing here fills it in when status changes.
     */
    private Date startDate;
    /**
     * An int code whose meanings are not defined in this class; it defaults to 0 on an unmanaged
     * instance.
     */
    private int status;

    public RealmTrainingUpdate() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAssetsManifest() {
        return realmGet$assetsManifest();
    }

    public void setAssetsManifest(String assetsManifest) {
        realmSet$assetsManifest(assetsManifest);
    }

    public String getChangelog() {
        return realmGet$changelog();
    }

    public void setChangelog(String changelog) {
        realmSet$changelog(changelog);
    }

    public RealmTraining getTraining() {
        return realmGet$training();
    }

    public void setTraining(RealmTraining training) {
        realmSet$training(training);
    }

    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        realmSet$version(version);
    }

    public String getRootURL() {
        return realmGet$rootURL();
    }

    public void setRootURL(String rootURL) {
        realmSet$rootURL(rootURL);
    }

    public long getUpdateSize() {
        return realmGet$updateSize();
    }

    public void setUpdateSize(long updateSize) {
        realmSet$updateSize(updateSize);
    }

    public int getRequiredPlatformVersion() {
        return realmGet$requiredPlatformVersion();
    }

    public void setRequiredPlatformVersion(int requiredPlatformVersion) {
        realmSet$requiredPlatformVersion(requiredPlatformVersion);
    }

    public long getTotalDownloadSize() {
        return realmGet$totalDownloadSize();
    }

    public void setTotalDownloadSize(long totalDownloadSize) {
        realmSet$totalDownloadSize(totalDownloadSize);
    }

    public String getArchiveManifest() {
        return realmGet$archiveManifest();
    }

    public void setArchiveManifest(String archiveManifest) {
        realmSet$archiveManifest(archiveManifest);
    }

    public boolean isUserNotifiedNotEnoughSpace() {
        return realmGet$userNotifiedNotEnoughSpace();
    }

    public void setUserNotifiedNotEnoughSpace(boolean userNotifiedNotEnoughSpace) {
        realmSet$userNotifiedNotEnoughSpace(userNotifiedNotEnoughSpace);
    }

    public long getDownloadedSize() {
        return realmGet$downloadedSize();
    }

    public void setDownloadedSize(long downloadedSize) {
        realmSet$downloadedSize(downloadedSize);
    }

    public Date getStartDate() {
        return realmGet$startDate();
    }

    public void setStartDate(Date startDate) {
        realmSet$startDate(startDate);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    /**
     * Unmanaged backing accessors: each one touches only its own field, with no range or null
     * checks.
     */
    @Override
    public String realmGet$archiveManifest() {
        return archiveManifest;
    }

    @Override
    public String realmGet$assetsManifest() {
        return assetsManifest;
    }

    @Override
    public String realmGet$changelog() {
        return changelog;
    }

    @Override
    public long realmGet$downloadedSize() {
        return downloadedSize;
    }

    @Override
    public int realmGet$requiredPlatformVersion() {
        return requiredPlatformVersion;
    }

    @Override
    public String realmGet$rootURL() {
        return rootURL;
    }

    @Override
    public Date realmGet$startDate() {
        return startDate;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public long realmGet$totalDownloadSize() {
        return totalDownloadSize;
    }

    @Override
    public RealmTraining realmGet$training() {
        return training;
    }

    @Override
    public long realmGet$updateSize() {
        return updateSize;
    }

    @Override
    public boolean realmGet$userNotifiedNotEnoughSpace() {
        return userNotifiedNotEnoughSpace;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$archiveManifest(String archiveManifest) {
        this.archiveManifest = archiveManifest;
    }

    @Override
    public void realmSet$assetsManifest(String assetsManifest) {
        this.assetsManifest = assetsManifest;
    }

    @Override
    public void realmSet$changelog(String changelog) {
        this.changelog = changelog;
    }

    @Override
    public void realmSet$downloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    @Override
    public void realmSet$requiredPlatformVersion(int requiredPlatformVersion) {
        this.requiredPlatformVersion = requiredPlatformVersion;
    }

    @Override
    public void realmSet$rootURL(String rootURL) {
        this.rootURL = rootURL;
    }

    @Override
    public void realmSet$startDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$totalDownloadSize(long totalDownloadSize) {
        this.totalDownloadSize = totalDownloadSize;
    }

    @Override
    public void realmSet$training(RealmTraining training) {
        this.training = training;
    }

    @Override
    public void realmSet$updateSize(long updateSize) {
        this.updateSize = updateSize;
    }

    @Override
    public void realmSet$userNotifiedNotEnoughSpace(boolean userNotifiedNotEnoughSpace) {
        this.userNotifiedNotEnoughSpace = userNotifiedNotEnoughSpace;
    }

    /**
     * Assigns the version as given, so it can go down as well as up.
     */
    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }
}
