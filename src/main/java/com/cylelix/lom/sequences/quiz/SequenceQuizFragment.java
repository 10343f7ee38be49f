/*
 * Runs the quiz sequence either as a duel home or as a timed game. onCreate picks the mode from
 * the arguments and the quiz mode; when no manager was given through configureWithQuizManager, it
 * creates a solo game. The home loads received and sent duels into the adapter and reacts to
 * header and poke events. The game runs on one main-thread Handler through the countdownStep,
 * timerTick and nextStep runnables. The flags gameStarted, questionInProgress, answerDisplayed and
 * gameOver record where the game stopped, so onResume can go on from there. finishGame passes the
 * QuizManager to DuelManager.quizOver, and onDestroyView replaces an unfinished game with a new
 * one.
 */
package com.cylelix.lom.sequences.quiz;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.data.model.impl.SequenceQuizAnswer;
import com.cylelix.lom.data.model.impl.SequenceQuizQuestion;
import com.cylelix.lom.data.quizManager.QuizManager;
import com.cylelix.lom.data.quizManager.QuizManagerDuel;
import com.cylelix.lom.data.types.QuizModeType;
import com.cylelix.lom.dialogs.quiz.poke.QuizPokeDialogFragment;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.players.audio.SoundEffectManager;
import com.cylelix.lom.sequences.SequenceFragment;
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView;
import com.cylelix.lom.sequences.quiz.duel.SequenceQuizDuelAdapter;
import com.cylelix.lom.sequences.quiz.duel.SequenceQuizDuelButtonsHeaderView;
import com.cylelix.lom.sequences.quiz.friends.SequenceQuizFriendsFragment;
import com.cylelix.lom.utils.BackstackCode;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.duels.DuelManager;
import com.cylelix.lom.utils.liveSession.LiveSessionUtils;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.views.AvatarLettersView;
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The quiz game sequence (SequenceType QUIZ).
 * <ul>
 * <li>Duel mode: the home lists the duels the learner received (to answer) and sent (to poke the opponent), with the
 * buttons to challenge a random learner or one of his opponents. The games are shown by {@link DuelManager}, with
 * {@link #newInstanceForGame(SequenceQuiz, String)}.</li>
 * <li>Solo mode: the game starts after the introduction of the quiz.</li>
 * </ul>
 * A game shows a countdown, then one question at a time with the time left to answer it; the answer given is shown
 * right or wrong (and the right one) before the next question. At the end, {@link DuelManager#quizOver} shows the
 * result over the game (a finished game leaves when shown again); the result screens send the session.<br/>
 * Options (the "arg_options" of the arguments, from a duel invitation): "options_type" = "options_type_duel_start"
 * (with "options_opponent_data", the opponent JSON) starts a duel, "options_type_duel_response" (with
 * "options_duel_id") answers one.
 */
public class SequenceQuizFragment extends SequenceFragment implements SwipeRefreshLayout.OnRefreshListener, SequenceIntroductionView.Listener
{
    /**
     * Argument flag set only by newInstanceForGame; it makes onCreate treat the fragment as a
     * game.
     */
    private static final String ARG_GAME = "arg_game";
    /**
     * Where the result screen goes back to; onCreate uses the quiz home code when this argument is
     * absent and the quiz is not solo.
     */
    private static final String ARG_BACKSTACK_CODE = "arg_backstack_code";

    private static final String OPTIONS_TYPE_KEY = "options_type";
    private static final String OPTIONS_TYPE_DUEL_START = "options_type_duel_start";
    private static final String OPTIONS_TYPE_DUEL_RESPONSE = "options_type_duel_response";
    private static final String OPTIONS_OPPONENT_DATA_KEY = "options_opponent_data";
    private static final String OPTIONS_DUEL_ID_KEY = "options_duel_id";

    private static final String FIRSTNAME_KEY = "firstname";
    private static final String LASTNAME_KEY = "lastname";
    private static final String AVATAR_KEY = "avatar";

    /**
     * The countdown shows 3, then 2, then 1, one second apart, so the first question appears about
     * three seconds after startCountdown.
     */
    private static final int COUNTDOWN_START = 3;
    private static final long COUNTDOWN_STEP_DURATION = 1000L;
    /**
     * How long the right and wrong answers stay on screen before nextStep runs.
     */
    private static final long ANSWER_DISPLAY_DURATION = 1500L;
    /**
     * Polling interval of the answer timer; each tick reads the time left from the manager again,
     * so this only sets how soon the label and the timeout react.
     */
    private static final long TIMER_TICK = 200L;

    // Home
    private FrameLayout homeLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;

    // Game
    private LinearLayout gameLayout;
    private LinearLayout opponentLayout;
    private AvatarLettersView opponentAvatarView;
    private TextView opponentNameTextView;
    private TextView opponentScoreTextView;
    private LinearLayout progressLayout;
    private TextView timerTextView;
    private SimpleDraweeView questionImageView;
    private TextView questionTextView;
    private LinearLayout answersLayout;
    private FrameLayout countdownLayout;
    private TextView countdownTextView;

    /**
     * The view the widget fields were last looked up in; findViews skips the lookup for the same
     * view, and onDestroyView clears it so the next view is searched.
     */
    private View boundView;

    private boolean isGame;
    private String backstackCodeToGoBackTo;
    private QuizManager quizManager;
    private SequenceQuizDuelAdapter adapter;

    /**
     * Every timed step of the game is posted on this main-thread handler, so onPause and
     * onDestroyView can remove the steps.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> progressCircles = new ArrayList<>();
    private final List<TextView> answerCells = new ArrayList<>();
    /**
     * Set once the solo introduction is completed, so a later onResume goes straight to the
     * countdown instead of showing the introduction again.
     */
    private boolean introductionDone = false;
    /**
     * Set when the countdown starts; together with questionInProgress and answerDisplayed it tells
     * onResume which runnable to post again after a pause.
     */
    private boolean gameStarted = false;
    private boolean answerDisplayed = false;
    private boolean questionInProgress = false;
    /**
     * Set only by finishGame; it blocks answers and timer ticks and makes the next onResume leave
     * the screen.
     */
    private boolean gameOver = false;
    /**
     * Seconds still to show in the countdown; countdownStep decreases it.
     */
    private int countdown;

    // region Instances

    public static SequenceQuizFragment newInstance(Sequence sequence)
    {
        return newInstance(sequence, null);
    }

    /**
     * Without options the fragment opens as the duel home, or as a solo game when onCreate finds a
     * solo quiz.
     */
    public static SequenceQuizFragment newInstance(Sequence sequence, @Nullable Bundle options)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_SEQUENCE_UID, sequence.getUid());
        arguments.putString(ARG_TRAINING_UID, sequence.getTraining().getUid());
        if (options != null)
        {
            arguments.putBundle(ARG_OPTIONS, options);
        }

        SequenceQuizFragment fragment = new SequenceQuizFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * A game of the quiz; give it its game with {@link #configureWithQuizManager(QuizManager)}.
     *
     * @param backstackCode where the result screen goes back to
     */
    public static SequenceQuizFragment newInstanceForGame(SequenceQuiz sequence, String backstackCode)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_SEQUENCE_UID, sequence.getUid());
        arguments.putString(ARG_TRAINING_UID, sequence.getTraining().getUid());
        arguments.putBoolean(ARG_GAME, true);
        arguments.putString(ARG_BACKSTACK_CODE, backstackCode);

        SequenceQuizFragment fragment = new SequenceQuizFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * If no manager has been set when onCreate runs, onCreate creates a solo game in its place.
     */
    public void configureWithQuizManager(QuizManager quizManager)
    {
        this.quizManager = quizManager;
    }

    // endregion

    // region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fragment is the home and has no backstack code yet.
        isGame = arguments != null && arguments.getBoolean(ARG_GAME);
        backstackCodeToGoBackTo = arguments == null ? null : arguments.getString(ARG_BACKSTACK_CODE);

        if (!isGame && sequenceQuiz().quizModeType() == QuizModeType.SOLO)
        {
            // A solo quiz has no home: the game starts at once, and its result goes back to the training
            isGame = true;
            backstackCodeToGoBackTo = BackstackCode.TRAINING_DETAIL;
        }
        // A game opened without a manager, a solo quiz included, gets a new solo game here.
        if (isGame && quizManager == null)
        {
            quizManager = DuelManager.createSoloGame(sequenceQuiz());
        }
        // The home code is the default target when neither the arguments nor the solo case set
        // one.
        if (backstackCodeToGoBackTo == null)
        {
            backstackCodeToGoBackTo = BackstackCode.SEQUENCE_QUIZ;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // styleViews also binds the widget fields, so it must run before any field below is used.
        styleViews(view);

        homeLayout.setVisibility(isGame ? View.GONE : View.VISIBLE);
        gameLayout.setVisibility(isGame ? View.VISIBLE : View.GONE);

        if (isGame)
        {
            configureGame();
        }
        else
        {
            // The adapter outlives a rebuilt view; it starts with null lists until refreshDuels in
            // onResume brings the duels.
            if (adapter == null)
            {
                adapter = new SequenceQuizDuelAdapter();
            }
            adapter.setData(null, null, sequenceQuiz());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (isGame)
        {
            if (gameOver)
            {
                // Back from the result of the game: the game is done
                NavigationUtils.INSTANCE.goBack();
                return;
            }
            // A game that has not started goes to the countdown when it is a duel or its
            // introduction is done; otherwise a solo game shows its introduction first.
            if (!gameStarted)
            {
                if (quizManager instanceof QuizManagerDuel || introductionDone)
                {
                    startCountdown();
                }
                else
                {
                    showIntroduction();
                }
            }
            else if (questionInProgress)
            {
                // Paused during a question, only the timer polling restarts, since the question
                // and its cells are still on screen.
                scheduleTimerTick();
            }
            else if (answerDisplayed)
            {
                // An answer display that was paused is shown again for the full duration before
                // the next step.
                handler.postDelayed(nextStep, ANSWER_DISPLAY_DURATION);
            }
            else
            {
                // Otherwise the game was paused during the countdown, which goes on from the
                // current countdown value.
                handler.post(countdownStep);
            }
        }
        else
        {
            // The home reloads the duels on each resume, with the loading bar shown.
            refreshDuels(false);
        }
    }

    @Override
    public void onPause()
    {
        // The three runnables are removed so nothing runs while the fragment is paused; the flags
        // keep the step for onResume to post again.
        handler.removeCallbacks(timerTick);
        handler.removeCallbacks(countdownStep);
        handler.removeCallbacks(nextStep);
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        // Drops every pending callback and message of the handler, not only the three runnables.
        handler.removeCallbacksAndMessages(null);
        if (gameStarted && !gameOver)
        {
            // The game was left before its end: a new view starts it again
            gameStarted = false;
            answerDisplayed = false;
            questionInProgress = false;
            // The new game is of the same kind: a duel with the same opponent and duel data, or a
            // new solo game. The next view therefore starts again from the countdown.
            quizManager = newGameLike(quizManager);
        }
        boundView = null;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_sequence_quiz;
    }

    @Override
    protected void configureStyle()
    {
        if (getView() != null)
        {
            styleViews(getView());
        }
    }

    private void styleViews(View view)
    {
        findViews(view);
        view.setBackgroundColor(styleManager.colorForKey("background"));
        swipeRefreshLayout.setColorSchemeColors(styleManager.colorForKey("pullToRefresh.arrow"));
        styleManager.configureTextView(questionTextView, "sequence.quizGame.question.text", "bigTitle");
        styleManager.configureTextView(timerTextView, "sequence.quizGame.timer.text", "title");
        styleManager.configureTextView(countdownTextView, "sequence.quizGame.countdown.text");
        countdownLayout.setBackgroundColor(styleManager.colorForKey("sequence.quizGame.countdown.overlay"));
        opponentLayout.setBackgroundColor(styleManager.colorForKey("sequence.quizGame.opponentView.background"));
        styleManager.configureTextView(opponentNameTextView, "sequence.quizGame.opponentView.name.text", "cellTitle");
        styleManager.configureTextView(opponentScoreTextView, "sequence.quizGame.opponentView.title.text", "title");
    }

    @Override
    public String backStackCode()
    {
        // A game has no backstack code of its own; the home registers as SEQUENCE_QUIZ, the code
        // the duel calls below return to.
        return isGame ? null : BackstackCode.SEQUENCE_QUIZ;
    }

    @Override
    protected String analyticsScreenViewName()
    {
        return isGame ? "SequenceQuizGame" : "SequenceQuiz";
    }

    @Override
    public void sendSessionBeforeExiting()
    {
        // The session of a game is sent by its result screen
    }

    private void findViews(View view)
    {
        // Looking the views up again only when the view changed keeps configureStyle from
        // repeating the lookups on the same view.
        if (view == boundView)
        {
            return;
        }
        boundView = view;
        homeLayout = view.findViewById(R.id.quiz_home_layout);
        swipeRefreshLayout = view.findViewById(R.id.quiz_swipe_refresh);
        recyclerView = view.findViewById(R.id.quiz_recycler_view);
        loadingBar = view.findViewById(R.id.quiz_loading_bar);
        gameLayout = view.findViewById(R.id.quiz_game_layout);
        opponentLayout = view.findViewById(R.id.quiz_opponent_layout);
        opponentAvatarView = view.findViewById(R.id.quiz_opponent_avatar);
        opponentNameTextView = view.findViewById(R.id.quiz_opponent_name);
        opponentScoreTextView = view.findViewById(R.id.quiz_opponent_score);
        progressLayout = view.findViewById(R.id.quiz_progress_layout);
        timerTextView = view.findViewById(R.id.quiz_timer_text);
        questionImageView = view.findViewById(R.id.quiz_question_image);
        questionTextView = view.findViewById(R.id.quiz_question_text);
        answersLayout = view.findViewById(R.id.quiz_answers_layout);
        countdownLayout = view.findViewById(R.id.quiz_countdown_layout);
        countdownTextView = view.findViewById(R.id.quiz_countdown_text);
    }

    private QuizManager newGameLike(QuizManager game)
    {
        if (game instanceof QuizManagerDuel)
        {
            QuizManagerDuel duel = (QuizManagerDuel) game;
            return new QuizManagerDuel(sequenceQuiz(), duel.getOpponentData(), duel.getDuelData());
        }
        return DuelManager.createSoloGame(sequenceQuiz());
    }

    private SequenceQuiz sequenceQuiz()
    {
        return (SequenceQuiz) sequence;
    }

    // endregion

    // region Home

    /**
     * Runs the action of the options once (a duel to start or to answer).
     */
    @Override
    protected void handleOptions()
    {
        Bundle duelOptions = options;
        // Games ignore options. The options are removed before acting, so the duel is not started
        // or answered a second time if this runs again.
        if (duelOptions == null || isGame)
        {
            return;
        }
        removeOptionsFromArguments();

        String type = duelOptions.getString(OPTIONS_TYPE_KEY);
        if (OPTIONS_TYPE_DUEL_START.equals(type))
        {
            try
            {
                // A missing opponent string becomes an empty JSON object; a malformed one throws,
                // and the exception is only printed, so no duel starts.
                JSONObject opponentData = new JSONObject(duelOptions.getString(OPTIONS_OPPONENT_DATA_KEY, "{}"));
                DuelManager.createDuel(sequenceQuiz(), opponentData, BackstackCode.SEQUENCE_QUIZ);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (OPTIONS_TYPE_DUEL_RESPONSE.equals(type))
        {
            String duelID = duelOptions.getString(OPTIONS_DUEL_ID_KEY);
            // An empty or missing duel id is ignored.
            if (!TextUtils.isEmpty(duelID))
            {
                DuelManager.answerDuel(duelID, sequenceQuiz(), BackstackCode.SEQUENCE_QUIZ);
            }
        }
    }

    private void refreshDuels(boolean silent)
    {
        // A silent refresh, from pull-to-refresh, leaves the loading bar hidden because the
        // refresh spinner is already showing.
        if (!silent && loadingBar != null)
        {
            loadingBar.setVisibility(View.VISIBLE);
        }
        // doFinally hides both the bar and the spinner after completion, error or disposal, and
        // manageObservable is given the subscription.
        manageObservable(DuelManager.refreshDuels(sequenceQuiz())
                .doFinally(() -> {
                    if (loadingBar != null)
                    {
                        loadingBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                })
                .subscribeWith(new SimpleDisposableObserver<DuelManager.DuelsLists>()
                {
                    @Override
                    public void onNext(DuelManager.DuelsLists duels)
                    {
                        if (adapter != null)
                        {
                            adapter.setData(duels.getReceived(), duels.getSent(), sequenceQuiz());
                        }
                    }
                }));
    }

    @Override
    public void onRefresh()
    {
        swipeRefreshLayout.setRefreshing(true);
        refreshDuels(true);
    }

    private void executeIfLiveIsActive(Runnable action)
    {
        // For a live-enabled sequence the action goes to LiveSessionUtils, with goBack as the
        // other callback; otherwise it runs at once.
        if (sequence.isLiveEnabled())
        {
            LiveSessionUtils.liveSessionActive(getContext(), sequence, action, () -> NavigationUtils.INSTANCE.goBack());
        }
        else
        {
            action.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SequenceQuizDuelButtonsHeaderView.QuizRandomClickEvent event)
    {
        // Header events are ignored in game mode, so only the home reacts to them.
        if (isGame)
        {
            return;
        }
        SoundEffectManager.sharedInstance().playSound(SoundEffectManager.SoundEffect.Button);
        executeIfLiveIsActive(() -> manageObservable(DuelManager.createRandomDuel(sequenceQuiz(), BackstackCode.SEQUENCE_QUIZ)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SequenceQuizDuelButtonsHeaderView.QuizOpponentClickEvent event)
    {
        if (isGame)
        {
            return;
        }
        SoundEffectManager.sharedInstance().playSound(SoundEffectManager.SoundEffect.Button);
        executeIfLiveIsActive(() -> NavigationUtils.INSTANCE.showFragment(SequenceQuizFriendsFragment.newInstance(sequence)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuizPokeDialogFragment.QuizPokeEvent event)
    {
        // Poke events are ignored in game mode and when they carry no learner id.
        if (isGame || TextUtils.isEmpty(event.getLearnerID()))
        {
            return;
        }
        manageObservable(DuelManager.pokeLearner(event.getLearnerID(), sequenceQuiz())
                .subscribeWith(new SimpleDisposableObserver<JSONObject>()
                {
                    @Override
                    public void onNext(JSONObject jsonObject)
                    {
                        // Success and failure each show an alert; a failure shows the standard
                        // network error message.
                        AlertsUtils.alertCheck(LocalizationManager.localizedString("PokePopupViewController.pokeSent.message", trainingLanguage));
                    }

                    @Override
                    public void onError(Throwable error)
                    {
                        super.onError(error);
                        AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.network.error.message"));
                    }
                }));
    }

    // endregion

    // region Game

    private void configureGame()
    {
        configureOpponent();
        configureProgress();
        // The timer label is hidden when the questions have no duration, and scheduleTimerTick
        // then posts no ticks.
        timerTextView.setVisibility(quizManager.getQuestionDuration() > 0 ? View.VISIBLE : View.GONE);
        if (!gameStarted)
        {
            questionTextView.setText(null);
            answersLayout.removeAllViews();
            answerCells.clear();
        }
    }

    private void configureOpponent()
    {
        if (!(quizManager instanceof QuizManagerDuel))
        {
            opponentLayout.setVisibility(View.GONE);
            return;
        }
        QuizManagerDuel duel = (QuizManagerDuel) quizManager;
        JSONObject opponent = duel.getOpponentData();
        // optString gives an empty string for a missing name, and trim drops the extra space, so a
        // first name alone shows with no trailing space.
        String firstname = opponent.optString(FIRSTNAME_KEY);
        String lastname = opponent.optString(LASTNAME_KEY);
        String avatar = opponent.optString(AVATAR_KEY);
        opponentLayout.setVisibility(View.VISIBLE);
        opponentNameTextView.setText((firstname + " " + lastname).trim());
        // An empty avatar passes a null image URL, next to the initials built from the opponent
        // data.
        opponentAvatarView.bind(TextUtils.isEmpty(avatar) ? null : Learner.getAvatarRankingImageDownloadUrl(avatar), Learner.getInitials(opponent), AssetsManager.Companion.forTraining(sequence.getTraining()));
        updateOpponentScore();
    }

    private void updateOpponentScore()
    {
        if (!(quizManager instanceof QuizManagerDuel))
        {
            return;
        }
        QuizManagerDuel duel = (QuizManagerDuel) quizManager;
        // While the duel is being created, the score label is cleared instead of computed.
        if (duel.isDuelCreation())
        {
            opponentScoreTextView.setText(null);
            return;
        }
        // Right answers of the opponent to the questions already asked
        List<Boolean> opponentAnswers = duel.getOpponentAnswers();
        // Only opponent answers up to the current question index count. For example, answers
        // [true, false, true, true, false] at index 3 count the first three, giving 2, and the
        // label reads "<user score> - 2".
        int asked = Math.min(duel.getCurrentQuestionIndex(), opponentAnswers.size());
        int opponentScore = 0;
        for (int i = 0; i < asked; i++)
        {
            if (opponentAnswers.get(i))
            {
                opponentScore++;
            }
        }
        opponentScoreTextView.setText(duel.getComputedUserScore() + " - " + opponentScore);
    }

    private void configureProgress()
    {
        progressLayout.removeAllViews();
        progressCircles.clear();
        int count = quizManager.getQuestionsCount();
        int circleSize = getResources().getDimensionPixelSize(R.dimen.sequence_games_progress_circle_size);
        int lineWidth = getResources().getDimensionPixelSize(R.dimen.sequence_games_progress_line_width);
        int lineHeight = getResources().getDimensionPixelSize(R.dimen.sequence_games_progress_line_height);
        // One circle per question with a line between neighbours, so 4 questions give 4 circles
        // and 3 lines; only the circles go in progressCircles, so updateProgress can index them by
        // question.
        for (int i = 0; i < count; i++)
        {
            if (i > 0)
            {
                View line = new View(getContext());
                line.setBackgroundColor(styleManager.colorForKey("sequence.quizGame.progress.line"));
                progressLayout.addView(line, new LinearLayout.LayoutParams(lineWidth, lineHeight));
            }
            View circle = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
            params.gravity = Gravity.CENTER_VERTICAL;
            progressLayout.addView(circle, params);
            progressCircles.add(circle);
        }
        updateProgress();
    }

    private void updateProgress()
    {
        int strokeWidth = getResources().getDimensionPixelSize(R.dimen.sequence_games_progress_circle_stroke);
        List<QuizManager.AnsweredQuestion> answered = quizManager.getAnsweredQuestions();
        for (int i = 0; i < progressCircles.size(); i++)
        {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // Circle i gets the validated fill only when the i-th answered question was right;
            // wrong and unanswered questions keep the default fill.
            boolean validated = i < answered.size() && answered.get(i).isRight();
            drawable.setColor(styleManager.colorForKey(validated ? "sequence.quizGame.progress.circleFillValidated" : "sequence.quizGame.progress.circleFillDefault"));
            drawable.setStroke(strokeWidth, styleManager.colorForKey("sequence.quizGame.progress.circleStroke"));
            progressCircles.get(i).setBackground(drawable);
        }
    }

    /**
     * A solo game starts with the introduction of the quiz (its title and rules).
     */
    private void showIntroduction()
    {
        sequenceIntroView.configureWithQuiz(sequenceQuiz());
        sequenceIntroView.setListener(this);
        // The introduction is added over the game in quiz_root only once; a second call reuses the
        // view that is already attached.
        if (sequenceIntroView.getParent() == null)
        {
            ((FrameLayout) boundView.findViewById(R.id.quiz_root)).addView(sequenceIntroView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        setIntroductionIsDisplayed(true);
    }

    @Override
    public void sequenceIntroductionCompleted(SequenceIntroductionView sequenceIntroduction)
    {
        if (sequenceIntroduction.getParent() instanceof FrameLayout)
        {
            ((FrameLayout) sequenceIntroduction.getParent()).removeView(sequenceIntroduction);
        }
        setIntroductionIsDisplayed(false);
        // introductionDone keeps later resumes from showing the introduction again.
        introductionDone = true;
        startCountdown();
    }

    private void startCountdown()
    {
        // gameStarted is set before the first step, so an onResume after a pause posts
        // countdownStep again instead of restarting the game.
        gameStarted = true;
        countdown = COUNTDOWN_START;
        countdownLayout.setVisibility(View.VISIBLE);
        handler.post(countdownStep);
    }

    private final Runnable countdownStep = new Runnable()
    {
        @Override
        public void run()
        {
            // Does nothing when no view was ever bound.
            if (countdownTextView == null)
            {
                return;
            }
            if (countdown > 0)
            {
                countdownTextView.setText(String.valueOf(countdown));
                countdown--;
                handler.postDelayed(this, COUNTDOWN_STEP_DURATION);
            }
            else
            {
                countdownLayout.setVisibility(View.GONE);
                // The manager is started only once the countdown reaches zero, and the first
                // question follows straight away.
                quizManager.start();
                showQuestion();
            }
        }
    };

    private void showQuestion()
    {
        SequenceQuizQuestion question = quizManager.currentQuestion();
        // A null current question ends the game, including a manager with no questions at all.
        if (question == null)
        {
            finishGame();
            return;
        }
        // Cleared so onAnswer accepts an answer to this question.
        answerDisplayed = false;

        TextViewExtensionsKt.styleWithParser(questionTextView, question.getQuestion(), "sequence.quizGame.question.text", styleManager, "bigTitle");
        if (TextUtils.isEmpty(question.getImage()))
        {
            questionImageView.setVisibility(View.GONE);
        }
        else
        {
            questionImageView.setVisibility(View.VISIBLE);
            AssetsManager.Companion.forTraining(sequence.getTraining()).setImageFromFileFresco(question.getImage(), questionImageView);
        }

        answersLayout.removeAllViews();
        answerCells.clear();
        int minHeight = getResources().getDimensionPixelSize(R.dimen.sequence_games_answer_min_height);
        int margin = getResources().getDimensionPixelSize(R.dimen.sequence_games_small_margin);
        for (final SequenceQuizAnswer answer : question.sortedAnswers())
        {
            TextView cell = new TextView(getContext());
            // Each cell keeps its answer as its tag, so onAnswer can match the cell and colour it
            // after the choice.
            cell.setTag(answer);
            cell.setText(answer.getCaption());
            cell.setMinHeight(minHeight);
            cell.setGravity(Gravity.CENTER);
            styleCell(cell, "sequence.quizGame.cells.default");
            cell.setOnClickListener(v -> onAnswer(answer));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = margin;
            answersLayout.addView(cell, params);
            answerCells.add(cell);
        }

        // startQuestion is called once the cells exist, and the label is filled at once instead of
        // waiting for the first tick.
        quizManager.startQuestion();
        questionInProgress = true;
        updateTimer();
        scheduleTimerTick();
    }

    private void styleCell(TextView cell, String styleKey)
    {
        styleManager.configureButton(cell, styleKey);
        // The padding is set after configureButton: twice the small margin left and right, once
        // top and bottom.
        int padding = getResources().getDimensionPixelSize(R.dimen.sequence_games_small_margin);
        cell.setPadding(padding * 2, padding, padding * 2, padding);
    }

    private void scheduleTimerTick()
    {
        // Any pending tick is removed first, so repeated calls leave at most one tick loop
        // running.
        handler.removeCallbacks(timerTick);
        if (quizManager.getQuestionDuration() > 0)
        {
            handler.postDelayed(timerTick, TIMER_TICK);
        }
    }

    private final Runnable timerTick = new Runnable()
    {
        @Override
        public void run()
        {
            // The loop stops once the question is answered, the game has ended or no view is
            // bound.
            if (!questionInProgress || gameOver || timerTextView == null)
            {
                return;
            }
            updateTimer();
            // When the time is at or below zero, the question goes to onAnswer with a null answer.
            if (quizManager.remainingQuestionTime() <= 0)
            {
                onAnswer(null);
            }
            else
            {
                handler.postDelayed(this, TIMER_TICK);
            }
        }
    };

    private void updateTimer()
    {
        if (quizManager.getQuestionDuration() <= 0)
        {
            return;
        }
        long remaining = quizManager.remainingQuestionTime();
        // Milliseconds are rounded up to whole seconds: 4001 ms shows 5, 4000 shows 4, 1 shows 1,
        // and 0 or less shows 0, so the label reaches 0 only when the time is up.
        timerTextView.setText(String.valueOf((remaining + 999) / 1000));
    }

    private void onAnswer(@Nullable SequenceQuizAnswer answer)
    {
        // A second tap, or a timeout after a tap, is ignored until showQuestion clears
        // answerDisplayed.
        if (answerDisplayed || gameOver)
        {
            return;
        }
        answerDisplayed = true;
        questionInProgress = false;
        // The timer is stopped here so that a timeout cannot follow the answer.
        handler.removeCallbacks(timerTick);

        QuizManager.AnsweredQuestion answered = quizManager.answerCurrentQuestion(answer);
        // A null result from the manager ends the game at once.
        if (answered == null)
        {
            finishGame();
            return;
        }
        SoundEffectManager.sharedInstance().playSound(answered.isRight() ? SoundEffectManager.SoundEffect.RightAnswer : SoundEffectManager.SoundEffect.WrongAnswer);

        SequenceQuizQuestion question = answered.getQuestion();
        for (TextView cell : answerCells)
        {
            SequenceQuizAnswer cellAnswer = (SequenceQuizAnswer) cell.getTag();
            // Cells are matched by uid; with a null answer or a null uid, no cell counts as
            // chosen.
            boolean isChosen = answer != null && cellAnswer.getUid() != null && cellAnswer.getUid().equals(answer.getUid());
            // A chosen right cell gets the right style, any other right cell the correct style,
            // and a chosen wrong cell the wrong style; the remaining cells keep the default style.
            if (question.isRightAnswer(cellAnswer))
            {
                styleCell(cell, isChosen ? "sequence.quizGame.cells.right" : "sequence.quizGame.cells.correct");
            }
            else if (isChosen)
            {
                styleCell(cell, "sequence.quizGame.cells.wrong");
            }
            // The listeners are removed so the result on screen cannot be answered again.
            cell.setOnClickListener(null);
        }
        // Here a null answer only comes from timerTick when the time runs out, so the label is set
        // to 0.
        if (answer == null)
        {
            timerTextView.setText("0");
        }
        updateProgress();
        updateOpponentScore();

        // After the display time, nextStep shows the next question or ends the game.
        handler.postDelayed(nextStep, ANSWER_DISPLAY_DURATION);
    }

    private final Runnable nextStep = new Runnable()
    {
        @Override
        public void run()
        {
            // The manager decides whether the game is over; no questions are counted here.
            if (quizManager.isOver())
            {
                finishGame();
            }
            else
            {
                showQuestion();
            }
        }
    };

    private void finishGame()
    {
        // Runs once; without a context, for example once the fragment is detached, it returns and
        // leaves gameOver false.
        if (gameOver || getContext() == null)
        {
            return;
        }
        gameOver = true;
        // Every pending step is dropped so no tick or question follows the end.
        handler.removeCallbacksAndMessages(null);
        SoundEffectManager.sharedInstance().playSound(quizManager.userDidSucceed() ? SoundEffectManager.SoundEffect.ChallengeCompleted : SoundEffectManager.SoundEffect.GameOver);
        // DuelManager shows the result with the backstack code chosen in onCreate; gameOver then
        // makes the next onResume of this fragment go back.
        DuelManager.quizOver(requireContext(), quizManager, backstackCodeToGoBackTo);
    }

    // endregion
}
