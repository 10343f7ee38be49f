/*
 * Declares accessors for the stored fields of a recommendation quiz result: int from and to
 * values, title and text strings, a uid, and a link to one RealmSequence.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequence;

public interface com_cylelix_lom_data_model_realm_RealmRecommendationQuizResultRealmProxyInterface {
    /**
     * From and to are a pair of ints stored as two separate fields.
     */
    public int realmGet$from();
    public RealmSequence realmGet$sequenceRecommendationQuiz();
    public String realmGet$text();
    public String realmGet$title();
    public int realmGet$to();
    public String realmGet$uid();
    public void realmSet$from(int from);
    public void realmSet$sequenceRecommendationQuiz(RealmSequence sequenceRecommendationQuiz);
    public void realmSet$text(String text);
    public void realmSet$title(String title);
    public void realmSet$to(int to);
    public void realmSet$uid(String uid);
}
