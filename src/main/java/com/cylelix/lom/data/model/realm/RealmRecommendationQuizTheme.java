/*
 * Holds one recommendation-quiz theme for Realm: a uid and title, an int maxPoints, a double
 * threshold, success and failure texts, two strings for recommended trainings on success and on
 * failure, and a link to a RealmSequence. Every public getter and setter forwards to a realmGet$
 * or realmSet$ method from the proxy interface. On an unmanaged instance, only those methods touch
 * the private fields. The class only stores values: nothing here compares a score with maxPoints
 * or threshold, or chooses between the success and failure fields, so that decision rests with the
 * code that reads them.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmRecommendationQuizThemeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmRecommendationQuizTheme extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmRecommendationQuizThemeRealmProxyInterface {

    private String uid;
    private String title;
    /**
     * Any int is accepted, including 0 or a negative value; nothing here relates it to threshold.
     */
    private int maxPoints;
    /**
     * Stored as a double with no range check. This class never divides by maxPoints or compares
     * the two, so it leaves their relative scale to callers.
     */
    private double threshold;
    private String successText;
    private String failureText;
    /**
     * Kept as one String rather than as a list of links; this class does not parse any structure
     * inside it.
     */
    private String recommendedTrainingsSuccess;
    /**
     * Mirrors recommendedTrainingsSuccess for the failure case and is likewise stored without
     * being parsed.
     */
    private String recommendedTrainingsFailure;
    private RealmSequence sequenceRecommendationQuiz;

    /**
     * This public no-argument constructor is required by Realm. An unmanaged instance starts with
     * maxPoints 0, threshold 0.0, null strings and a null sequence link.
     */
    public RealmRecommendationQuizTheme() {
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

    public int getMaxPoints() {
        return realmGet$maxPoints();
    }

    public double getThreshold() {
        return realmGet$threshold();
    }

    public String getSuccessText() {
        return realmGet$successText();
    }

    public String getFailureText() {
        return realmGet$failureText();
    }

    public String getRecommendedTrainingsSuccess() {
        return realmGet$recommendedTrainingsSuccess();
    }

    public String getRecommendedTrainingsFailure() {
        return realmGet$recommendedTrainingsFailure();
    }

    public RealmSequence getSequenceRecommendationQuiz() {
        return realmGet$sequenceRecommendationQuiz();
    }

    public void setUid(final String uid) {
        realmSet$uid(uid);
    }

    public void setTitle(final String title) {
        realmSet$title(title);
    }

    public void setMaxPoints(final int maxPoints) {
        realmSet$maxPoints(maxPoints);
    }

    /**
     * Stores the double exactly as passed, so a NaN or an infinite value would be kept unchanged.
     */
    public void setThreshold(final double threshold) {
        realmSet$threshold(threshold);
    }

    public void setSuccessText(final String successText) {
        realmSet$successText(successText);
    }

    public void setFailureText(final String failureText) {
        realmSet$failureText(failureText);
    }

    public void setRecommendedTrainingsSuccess(final String recommendedTrainingsSuccess) {
        realmSet$recommendedTrainingsSuccess(recommendedTrainingsSuccess);
    }

    public void setRecommendedTrainingsFailure(final String recommendedTrainingsFailure) {
        realmSet$recommendedTrainingsFailure(recommendedTrainingsFailure);
    }

    public void setSequenceRecommendationQuiz(final RealmSequence sequenceRecommendationQuiz) {
        realmSet$sequenceRecommendationQuiz(sequenceRecommendationQuiz);
    }

    @Override
    public String realmGet$failureText() {
        return failureText;
    }

    @Override
    public int realmGet$maxPoints() {
        return maxPoints;
    }

    @Override
    public String realmGet$recommendedTrainingsFailure() {
        return recommendedTrainingsFailure;
    }

    @Override
    public String realmGet$recommendedTrainingsSuccess() {
        return recommendedTrainingsSuccess;
    }

    @Override
    public RealmSequence realmGet$sequenceRecommendationQuiz() {
        return sequenceRecommendationQuiz;
    }

    @Override
    public String realmGet$successText() {
        return successText;
    }

    @Override
    public double realmGet$threshold() {
        return threshold;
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
    public void realmSet$failureText(String failureText) {
        this.failureText = failureText;
    }

    @Override
    public void realmSet$maxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    @Override
    public void realmSet$recommendedTrainingsFailure(String recommendedTrainingsFailure) {
        this.recommendedTrainingsFailure = recommendedTrainingsFailure;
    }

    @Override
    public void realmSet$recommendedTrainingsSuccess(String recommendedTrainingsSuccess) {
        this.recommendedTrainingsSuccess = recommendedTrainingsSuccess;
    }

    @Override
    public void realmSet$sequenceRecommendationQuiz(RealmSequence sequenceRecommendationQuiz) {
        this.sequenceRecommendationQuiz = sequenceRecommendationQuiz;
    }

    @Override
    public void realmSet$successText(String successText) {
        this.successText = successText;
    }

    @Override
    public void realmSet$threshold(double threshold) {
        this.threshold = threshold;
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
