/*
 * Runs a skill-assessment sequence. It first shows an introduction or, if a previous result
 * exists, that result, then collects per-skill points from each question answered on the event
 * bus. On the last answer, configureEndView turns the points into per-skill and total percentages,
 * a profiling result and session tracking data, and fills the end card. Leaving the end card, or a
 * completed event, stores the result in Realm and stops tracking with that data. The later
 * SessionDataUploadedEvent triggers a refresh of trainings and plugins, then a dialog, then
 * navigation away. initProfiling resets the answer state on every resume.
 */
package com.cylelix.lom.sequences.skillAssessment;

import android.os.Bundle;
import android.view.View;

import com.cylelix.framework.utils.DialogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.cards.end.CardEndSkillAssessmentView;
import com.cylelix.lom.cards.end.CardEndView;
import com.cylelix.lom.cards.question.CardQuestionView;
import com.cylelix.lom.data.ActivitiesTracker;
import com.cylelix.lom.data.TrackingData;
import com.cylelix.lom.data.archive.ArchivableList;
import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceSkill;
import com.cylelix.lom.data.model.impl.SequenceSkillAssessment;
import com.cylelix.lom.data.model.impl.Session;
import com.cylelix.lom.data.model.impl.Skill;
import com.cylelix.lom.data.model.impl.SkillAssessmentResult;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.events.SequenceSkillAssessmentCompletedEvent;
import com.cylelix.lom.events.SequenceSkillAssessmentRetryEvent;
import com.cylelix.lom.events.SessionDataUploadedEvent;
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView;
import com.cylelix.lom.sequences.scroll.SequenceScrollProgressFragment;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.SortUtils;
import com.cylelix.lom.utils.configuration.ConfigurationManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.utils.messages.MessageQueue;
import com.cylelix.lom.wsTom.services.api.Home;
import com.cylelix.lom.wsTom.services.api.Trainings;
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SequenceSkillAssessmentFragment extends SequenceScrollProgressFragment implements SequenceIntroductionView.Listener {

    /**
     * Keys read from each choice map of a question answer.
     */
    private static final String SKILL_KEY = "skill"; //$NON-NLS-1$

    private static final String POINTS_KEY = "points"; //$NON-NLS-1$

    /**
     * Set by configureEndView, and read when the user leaves from the end card.
     */
    private Map<String, Object> profilingResult;

    /**
     * Kept after configureEndView so that the same data can be sent again on a retry.
     */
    private Map<String, Object> sessionData;

    /**
     * Points accumulated per skill UID across every answered question; a skill with no answers has
     * no entry.
     */
    private Map<String, Integer> mapSkillsPoints;

    private List<Map<String, Object>> userAnswersTrackingData;

    private CardEndSkillAssessmentView introView;

    public static SequenceSkillAssessmentFragment newInstance(Sequence sequence) {
        return newInstance(sequence, null);
    }

    /**
     * Options are stored under "arg_options" only when provided; the sequence and training UIDs
     * are always stored.
     */
    public static SequenceSkillAssessmentFragment newInstance(Sequence sequence, Bundle options) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_SEQUENCE_UID, sequence.getUid());
        arguments.putString(ARG_TRAINING_UID, sequence.getTraining().getUid());

        if (options != null) {
            arguments.putBundle("arg_options", options);
        }

        SequenceSkillAssessmentFragment fragment = new SequenceSkillAssessmentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Backing out from the last page (the end card) uploads the session instead of leaving;
        // every other page simply navigates back.
        this.onBackAction = new Runnable() {
            @Override
            public void run() {
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                    uploadSessionAndWaitForRecommendations(sessionData, profilingResult);
                } else {
                    NavigationUtils.INSTANCE.goBack();
                }
            }
        };
    }

    @Override
    protected CardEndView generateEndCard() {
        return new CardEndSkillAssessmentView(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        initProfiling();
    }

    @Override
    public void onStop() {
        // Tracking is cancelled rather than stopped, so leaving mid-sequence records no completed
        // session.
        ActivitiesTracker.INSTANCE.cancelTracking(trackingID);
        super.onStop();
    }

    /**
     * The fragment only works with a SequenceSkillAssessment; any other sequence type fails this
     * cast.
     */
    private SequenceSkillAssessment sequenceSkillAssessment() {
        return (SequenceSkillAssessment) sequence;
    }

    /**
     * Runs on each resume. It disables swiping, clears the points and answers, and rewinds the
     * pager and the progress bar to the first card before choosing which introduction to overlay.
     */
    private void initProfiling() {
        disableUserScroll();
        this.mapSkillsPoints = new HashMap<>();
        this.userAnswersTrackingData = new ArrayList<>();
        viewPager.setCurrentItem(0, false);
        scrollProgressView.resetProgress();

        if (sequenceSkillAssessment().getPreviousResult() == null) {
            this.sequenceIntroView.configureWithSkillAssessment(this.sequenceSkillAssessment());
            // Adding a view that already has a parent would throw, so the overlay is only added
            // when it is not already attached.
            if (this.sequenceIntroView.getParent() == null) {
                this.cardSupportFrameLayout.addView(this.sequenceIntroView);
            }
            this.sequenceIntroView.setListener(this);
        } else {
            // The result view is created once and reused across resumes.
            if (this.introView == null) {
                this.introView = new CardEndSkillAssessmentView(getContext());
            }
            this.introView.bind(sequenceSkillAssessment());
            this.introView.configureAsIntroForResult((ArchivableMap<Object>) sequenceSkillAssessment().getPreviousResult(), sequenceSkillAssessment().isMultipleLaunchesEnabled());
            if (this.introView.getParent() == null) {
                this.cardSupportFrameLayout.addView(this.introView);
            }
        }
        // The progress bar stays hidden until the introduction is completed or a retry begins.
        hideProgressControl();
    }

    @Override
    public void sequenceIntroductionCompleted(SequenceIntroductionView sequenceIntroductionView) {
        this.cardSupportFrameLayout.removeView(sequenceIntroductionView);

        // Tracking starts only once the user leaves the introduction, so time spent there is not
        // part of the session.
        ActivitiesTracker.INSTANCE.startTracking(trackingID, TrackingData.Type.SEQUENCE, sequenceSkillAssessment());

        this.mapSkillsPoints = new HashMap<>();
        showProgressControl();
    }

    @Override
    protected String analyticsScreenViewName() {
        return "SequenceSkillAssessment";
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sequence_profiling;
    }

    @Override
    protected void configureStyle() {

    }

    /**
     * For each skill that skillMastered rejects, given the skill's accumulated points, all of its
     * recommended trainings are appended; a training recommended by two such skills therefore
     * appears twice.
     */
    private List<String> computeRecommendedTrainingsUIDs() {
        List<String> recommendedTrainings = new ArrayList<>();
        for (SequenceSkill sequenceSkill : this.sequenceSkillAssessment().getSequencesSkills()) {
            if (!sequenceSkill.skillMastered(ValuesUtils.doubleFromObject(this.mapSkillsPoints.get(sequenceSkill.getSkill().getUid())))) {
                recommendedTrainings.addAll((ArchivableList) sequenceSkill.getRecommendedTrainings());
            }
        }
        return recommendedTrainings;
    }

    /**
     * Chooses the first-time or the repeat completion points from configuration and rounds down,
     * e.g. 12.7 gives 12.
     */
    private int sessionPoints() {
        double points;

        if (sequence.isFirstSession()) {
            points = ValuesUtils.doubleFromObject(ConfigurationManager.get().getScore().getSequence().getCompletedFirstTimePoints());
        } else {
            points = ValuesUtils.doubleFromObject(ConfigurationManager.get().getScore().getSequence().getCompletedPoints());
        }

        return (int) Math.floor(points);
    }

    /**
     * Builds one entry per skill for the session data, with its percentage score, its success flag
     * and, on failure, its recommended trainings.
     */
    private List<Map<String, Object>> generateSkillsSessionData() {
        List<Map<String, Object>> results = new ArrayList<>();

        for (SequenceSkill sequenceSkill : sequenceSkillAssessment().getSequencesSkills()) {
            Skill skill = sequenceSkill.getSkill();
            Map<String, Object> skillSessionData = new HashMap<>();

            skillSessionData.put("skillId", skill.getUid());

            Integer points = this.mapSkillsPoints.get(skill.getUid());
            if (points == null) {
                points = 0;
            }

            // Casting to double first avoids integer division: 6 points out of a maximum of 8 give
            // 75.0, and a skill with no answers gives 0.
            double score = (double) points / sequenceSkill.getMaxPoints() * 100d;
            skillSessionData.put("score", score);
            skillSessionData.put("success", sequenceSkill.skillMastered(score));
            if (!sequenceSkill.skillMastered(score)) {
                skillSessionData.put("recommendedTrainings", sequenceSkill.getRecommendedTrainings());
            }

            results.add(skillSessionData);
        }

        return results;
    }

    /**
     * Stores the result as the sequence's previous result in a Realm write transaction, so the
     * next initProfiling shows it as the introduction. It then stops tracking with the session
     * filled in. The blocking dialog shown here is hidden in the SessionDataUploadedEvent handler.
     */
    private void uploadSessionAndWaitForRecommendations(Map<String, Object> sessionData, Map<String, Object> profilingResults) {

        DialogUtils.sharedInstance().showBlockingProcessing(getActivity(), LocalizationManager.localizedString("SequenceSkillAssessmentViewController.recommendationsUpdate"));

        RealmManager.getDefaultRealm().beginTransaction();
        sequenceSkillAssessment().setPreviousResult(new ArchivableMap<Object>(profilingResults));
        RealmManager.getDefaultRealm().commitTransaction();

        // The session block sets progress to 100, the completion points and the tracking data on
        // the session being closed.
        ActivitiesTracker.INSTANCE.stopTracking(trackingID, true, new ActivitiesTracker.SessionBlock() {
            @Override
            public void configureSession(Session session) {
                session.setProgress(100d);
                session.setPoints(sessionPoints());
                session.setData(new ArchivableMap<>(sessionData));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardQuestionView.UserDidAnswerEvent event) {

        // Answers are posted on a shared bus, so answers from cards of other sequences are
        // ignored.
        if (!event.card.getSequence().getUid().equals(sequence.getUid())) {
            return;
        }

        // The answer value is a list of chosen options, each carrying a skill UID and a number of
        // points.
        List<Map<String, Object>> data = (List<Map<String, Object>>) event.userAnswer.getValue();

        for (Map choice : data) {
            int points = ValuesUtils.integerFromObject(choice.get(POINTS_KEY));
            String skillUid = ValuesUtils.stringFromObject(choice.get(SKILL_KEY));

            // Points add up per skill: a skill at 3 that receives a choice worth 2 is stored as 5.
            if (this.mapSkillsPoints.get(skillUid) != null) {
                points += this.mapSkillsPoints.get(skillUid);
            }

            this.mapSkillsPoints.put(skillUid, points);
        }

        Map<String, Object> userAnswerData = new HashMap<>();

        userAnswerData.put("question", event.card.getUid());
        userAnswerData.put("answer", event.userAnswer.getUid());
        userAnswerData.put("value", event.userAnswer.getValue());

        this.userAnswersTrackingData.add(userAnswerData);


        // When this answer belongs to the last question, the end card is configured before the
        // pager moves onto it, so it is already filled when it appears.
        if (viewPager.getCurrentItem() + 1 == sequenceSkillAssessment().getCardsCount()) {
            // End of sequence
            configureEndView();
        }

        // Advances to the next page, which after the last question is the end card.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    /**
     * Marks every card as displayed, then computes the scores and results that the end card and
     * the later upload need.
     */
    private void configureEndView() {
        RealmManager.getDefaultRealm().beginTransaction();
        for (Card question : this.sequenceSkillAssessment().getCards()) {
            question.markAsDisplayed();
        }
        RealmManager.getDefaultRealm().commitTransaction();

        // The total is the average of the per-skill percentages. Example: two skills at 75 and 50
        // give 62.5, which is rounded up to 63, while 99.4 stays unrounded.
        double totalScore = 0D;
        for (SequenceSkill skill : sequenceSkillAssessment().getSequencesSkills()) {
            totalScore += ValuesUtils.doubleFromObject(this.mapSkillsPoints.get(skill.getSkill().getUid())) / skill.getMaxPoints() * 100D;
        }
        totalScore /= sequenceSkillAssessment().getSequencesSkills().size();

        // round up the total score, except when it is at least 99
        if (totalScore < 99) {
            totalScore = Math.ceil(totalScore);
        }

        // Retrieve total score result
        SkillAssessmentResult resultSkill = this.sequenceSkillAssessment().resultForScore(totalScore);

        // Result: absolutely everything
        this.profilingResult = new HashMap<>();
        this.profilingResult.put("type", sequenceSkillAssessment().sequenceType().getValue()); //$NON-NLS-1$
        // Timestamp in whole seconds, not milliseconds.
        this.profilingResult.put("timestamp", (new Date()).getTime() / 1000); //$NON-NLS-1$
        this.profilingResult.put("trainings", computeRecommendedTrainingsUIDs()); //$NON-NLS-1$
        this.profilingResult.put("totalScore", totalScore); //$NON-NLS-1$
        this.profilingResult.put("resultSkill", resultSkill.convertToMap()); //$NON-NLS-1$
        this.profilingResult.put("skills", generateSkillsData(this.mapSkillsPoints)); //$NON-NLS-1$

        // Tracking data: a lighter version of the results
        Map<String, Object> trackingData = new HashMap<>();
        // The tracking data embeds the full profiling result together with the lighter per-skill
        // data and the raw answers.
        trackingData.put("previousResult", this.profilingResult); //$NON-NLS-1$
        trackingData.put("skills", generateSkillsSessionData()); //$NON-NLS-1$
        trackingData.put("answers", this.userAnswersTrackingData); //$NON-NLS-1$

        // We keep the session data accessible as it can be retried if an error occurs
        this.sessionData = trackingData;

        ((CardEndSkillAssessmentView) getEndCardView()).bind(sequence);
        ((CardEndSkillAssessmentView) getEndCardView()).configureWithResult(this.profilingResult, sessionPoints(), trackingData, totalScore);
    }

    /**
     * Builds the per-skill display entries with score, mastery flag, success or failure
     * description and localized title, ordered from highest to lowest score.
     */
    private List<Map<String, Object>> generateSkillsData(Map<String, Integer> mapSkills) {
        List<Map<String, Object>> skillsData = new ArrayList<>();
        String language = sequenceSkillAssessment().getTrainingLanguage();
        for (SequenceSkill sequenceSkill : sequenceSkillAssessment().getSequencesSkills()) {
            Map<String, Object> skillDict = sequenceSkill.convertToMap();
            double score = ValuesUtils.doubleFromObject(mapSkills.get(sequenceSkill.getSkill().getUid())) / sequenceSkill.getMaxPoints() * 100D;
            skillDict.put("score", score);
            if (sequenceSkill.skillMastered(score)) {
                skillDict.put("description", sequenceSkill.getSuccessText());
                skillDict.put("mastered", true);
            } else {
                skillDict.put("description", sequenceSkill.getFailureText());
                skillDict.put("mastered", false);
            }
            skillDict.put("title", sequenceSkill.getSkill().getTitleForLanguageCode(language));
            skillsData.add(skillDict);
        }

        Collections.sort(skillsData, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> skill1, Map<String, Object> skill2) {
                double skill1Score = ValuesUtils.doubleFromObject(skill1.get("score"));
                double skill2Score = ValuesUtils.doubleFromObject(skill2.get("score"));

                // The arguments are swapped so that the sort is descending: scores of 80, 40 and
                // 60 come out as 80, 60, 40.
                return SortUtils.compare(skill2Score, skill1Score);
            }
        });

        return skillsData;
    }

    /**
     * A completed training returns home and opens the catalog; otherwise the app goes back one
     * screen. In both cases a message enqueue is forced afterwards.
     */
    private void back() {
        if (!sequence.getTraining().isCompleted()) {
            NavigationUtils.INSTANCE.goBack();
        } else {
            NavigationUtils.INSTANCE.goBackToHome();
            NavigationUtils.INSTANCE.showCatalog();
        }
        EventBus.getDefault().post(new MessageQueue.ForceMessageEnqueuedEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SequenceSkillAssessmentCompletedEvent event) {
        // Uses the data carried by the event rather than the fields, so the upload works even if
        // the fields were not filled in this fragment.
        uploadSessionAndWaitForRecommendations(event.getSessionData(), event.getProfilingResult());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SequenceSkillAssessmentRetryEvent event) {

        // A retry removes the result view passed in the event, restarts tracking and clears the
        // points, which mirrors the completion of the introduction.
        this.cardSupportFrameLayout.removeView(event.getView());

        ActivitiesTracker.INSTANCE.startTracking(trackingID, TrackingData.Type.SEQUENCE, sequenceSkillAssessment());

        this.mapSkillsPoints = new HashMap<>();
        showProgressControl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionDataUploadedEvent event) {
        // The end card sits at index cardsCount, one past the last question; uploads that arrive
        // while on any other page are ignored.
        if (viewPager.getCurrentItem() != sequenceSkillAssessment().getCardsCount()) {
            //We are not in end of sequence
            return;
        }

        if (event.getSuccess()) {
            // Trainings and then plugins are refreshed in sequence so the new recommendations are
            // loaded before the dialog appears; the observable is passed to manageObservable.
            manageObservable(Trainings.refreshAllTrainings()
                    .flatMap(jsonObject -> Home.INSTANCE.refreshPlugins())
                    .subscribeWith(new SimpleDisposableObserver<JSONObject>() {
                        @Override
                        public void onComplete() {
                            DialogUtils.sharedInstance().hideBlockingProcessing(getActivity());
                            DialogUtils.Builder()
                                    .iconLottie(R.raw.animation_formation_reco)
                                    .title("MicroLearningPopupViewController.title")
                                    .message("SequenceSkillAssessmentViewController.recommendationsUpdateCompleted")
                                    .positive("globals.ok")
                                    .positiveAction(view -> back())
                                    .buildAndShow();
                        }
                    })
            );
        } else {
            // On failure the blocking dialog is closed as well, and the user is still sent back
            // after confirming.
            DialogUtils.sharedInstance().hideBlockingProcessing(getActivity());
            DialogUtils.Builder()
                    .message("SequenceSkillAssessmentViewController.recommendationsUpdateFailed")
                    .positive("globals.ok").positiveAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            }).buildAndShow();
        }
    }
}
