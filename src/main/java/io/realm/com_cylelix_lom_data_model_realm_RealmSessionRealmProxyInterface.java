/*
 * Holds the Realm get and set pairs of a stored session. Every field is a plain value, either a
 * String, a boolean, a long, an int or a double, with no link to another Realm object. Records
 * such as the training, the activity, the opponent and the host or live session appear only as
 * String ids. The training is described by its id together with a language code and an int
 * version.
 */
package io.realm;

public interface com_cylelix_lom_data_model_realm_RealmSessionRealmProxyInterface {
    public String realmGet$activityId();
    public boolean realmGet$canBeUploaded();
    public String realmGet$communicationId();
    /**
     * created is a long, not a java.util.Date like the date fields of the step and theme objects.
     */
    public long realmGet$created();
    public String realmGet$data();
    public String realmGet$hostSessionId();
    public String realmGet$liveSessionId();
    public String realmGet$opponentId();
    public int realmGet$points();
    public double realmGet$progress();
    public double realmGet$score();
    public double realmGet$time();
    public String realmGet$trainingId();
    public String realmGet$trainingLanguageCode();
    public int realmGet$trainingVersion();
    public String realmGet$uid();
    public void realmSet$activityId(String activityId);
    public void realmSet$canBeUploaded(boolean canBeUploaded);
    public void realmSet$communicationId(String communicationId);
    public void realmSet$created(long created);
    public void realmSet$data(String data);
    public void realmSet$hostSessionId(String hostSessionId);
    public void realmSet$liveSessionId(String liveSessionId);
    public void realmSet$opponentId(String opponentId);
    public void realmSet$points(int points);
    public void realmSet$progress(double progress);
    public void realmSet$score(double score);
    public void realmSet$time(double time);
    public void realmSet$trainingId(String trainingId);
    public void realmSet$trainingLanguageCode(String trainingLanguageCode);
    public void realmSet$trainingVersion(int trainingVersion);
    public void realmSet$uid(String uid);
}
