/*
 * Gives Realm one get and set pair for each stored field of a sequence quiz answer, including its
 * link to a RealmSequenceQuizQuestion.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequenceQuizQuestion;

public interface com_cylelix_lom_data_model_realm_RealmSequenceQuizAnswerRealmProxyInterface {
    public String realmGet$caption();
    /**
     * position is a short, so only values from -32768 to 32767 can be stored.
     */
    public short realmGet$position();
    public RealmSequenceQuizQuestion realmGet$question();
    public String realmGet$uid();
    public void realmSet$caption(String caption);
    public void realmSet$position(short position);
    public void realmSet$question(RealmSequenceQuizQuestion question);
    public void realmSet$uid(String uid);
}
