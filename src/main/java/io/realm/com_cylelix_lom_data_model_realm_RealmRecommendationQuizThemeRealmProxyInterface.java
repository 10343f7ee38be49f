/*
 * Declares accessors for a recommendation quiz theme: texts and titles, two recommendedTrainings
 * strings, an int maxPoints, a double threshold and a link to one RealmSequence.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequence;

public interface com_cylelix_lom_data_model_realm_RealmRecommendationQuizThemeRealmProxyInterface {
    public String realmGet$failureText();
    /**
     * The maximum is an int while the threshold below is a double, so the two are held in
     * different numeric types.
     */
    public int realmGet$maxPoints();
    public String realmGet$recommendedTrainingsFailure();
    public String realmGet$recommendedTrainingsSuccess();
    /**
     * A single object link to the quiz sequence.
     */
    public RealmSequence realmGet$sequenceRecommendationQuiz();
    public String realmGet$successText();
    public double realmGet$threshold();
    public String realmGet$title();
    public String realmGet$uid();
    public void realmSet$failureText(String failureText);
    public void realmSet$maxPoints(int maxPoints);
    public void realmSet$recommendedTrainingsFailure(String recommendedTrainingsFailure);
    public void realmSet$recommendedTrainingsSuccess(String recommendedTrainingsSuccess);
    public void realmSet$sequenceRecommendationQuiz(RealmSequence sequenceRecommendationQuiz);
    public void realmSet$successText(String successText);
    public void realmSet$threshold(double threshold);
    public void realmSet$title(String title);
    public void realmSet$uid(String uid);
}
