/*
 * Runs one learner's side of a live word-suggestion activity over Socket.IO. On start it fetches a
 * configuration, connects to the returned host, joins the session, and then shows one of four
 * screens: brainstorming, ranking, waiting or error. Learner actions such as adding, voting and
 * deleting are emitted with acknowledgement callbacks, and server broadcasts arrive through
 * listeners. Both kinds of callback change the shared suggestions list and then push a copy to the
 * adapter on the UI thread. The socket is rebuilt on every start and dropped on stop or on any
 * error.
 */
package com.cylelix.lom.sequences.tagCloud.suggestions;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceTagCloud;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.sequences.SequenceFragment;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.SortUtils;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.views.EmptyStateView;
import com.cylelix.lom.views.NoDataView;
import com.cylelix.lom.views.itemDecorators.DividerItemDecorator;
import com.cylelix.lom.wsTom.services.api.TagCloud;
import com.cylelix.lom.wsTom.tools.ModelHelper;
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SequenceTagCloudSuggestionsFragment extends SequenceFragment {

    private static final String TAG = "SequenceTagCloudSuggestionsFragment";

    /**
     * Socket.IO event names. The same string is used for an outgoing emit and for an incoming
     * broadcast where both exist, as with join-session.
     */
    private final static String JOIN_SESSION = "join-session";
    private final static String SESSION_ENDED = "session-end";
    private final static String SESSION_RESET = "session-reset";
    private final static String ACTIVITY_CLOSED = "activity-close";
    private final static String ITEM_ADDED = "item-added";
    private final static String ITEM_VOTED = "item-voted";
    private final static String ITEM_UNVOTED = "item-unvoted";
    private final static String ITEM_DELETED = "item-deleted";
    private final static String TIMER_STOP = "timer-stop";
    private final static String TIMER_START = "timer-start";
    private final static String GET_ITEMS = "get-items";
    private final static String ADD_ITEM = "add-item";
    private final static String VOTE_ITEM = "vote-item";
    private final static String UNVOTE_ITEM = "unvote-item";
    private final static String DELETE_ITEM = "delete-item";

    /**
     * JSON keys read from server acks and broadcasts. The question text sits under the question
     * key twice, nested one level deep, as configureQuestion reads it.
     */
    private final static String PHASE_KEY = "phase";
    private final static String QUESTION_KEY = "question";
    private final static String LEARNER_KEY = "learner";
    private final static String BODY_KEY = "body";
    private final static String CODE_KEY = "code";
    private final static String ID_KEY = "id";
    private final static String HOST_KEY = "host";

    /**
     * Keys written into outgoing payloads by defaultJSON and joinSession; learnerId and avatar are
     * also read back from the learner object of an item.
     */
    private final static String SESSION_ID_KEY = "liveSessionId";
    private final static String LEARNER_ID_KEY = "learnerId";
    private final static String AVATAR_KEY = "avatar";
    private final static String LEARNER_FIRSTNAME_KEY = "firstname";
    private final static String LEARNER_LASTNAME_KEY = "lastname";
    private final static String LEARNER_LOGIN_KEY = "login";
    private final static String ACTIVITY_ID_KEY = "activityId";
    private final static String ITEM_KEY = "item";
    private final static String VOTES_COUNT_KEY = "votesCount";
    private final static String HAS_VOTED_KEY = "hasVoted";
    private final static String CREATED_KEY = "created";

    /**
     * Phase strings from the join-session ack body. Ranking and sorting lead to the same screen,
     * closed leads to the waiting screen, and any other value changes nothing.
     */
    private final static String SESSION_PHASE_BRAINSTORMING_VALUE = "brainstorming";
    private final static String SESSION_PHASE_RANKING_VALUE = "ranking";
    private final static String SESSION_PHASE_SORTING_VALUE = "sorting";
    private final static String SESSION_PHASE_CLOSED_VALUE = "closed";

    /**
     * Ack code for an add-item that the server reports as a duplicate. It falls in the 2xx range,
     * so hasError lets it through and addItem handles it separately.
     */
    private final static int DUPLICATE_ENTRY_CODE = 205;

    protected AssetsManager assetsManager;
    @BindView(R.id.question)
    TextView questionTextView;
    @BindView(R.id.word_entry)
    SequenceTagCloudWordEntryView entryView;
    @BindView(R.id.no_data)
    NoDataView noDataView;
    @BindView(R.id.loading_view)
    EmptyStateView loadingView;
    @BindView(R.id.connecting_view)
    SequenceTagCloudConnectingView connectingView;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Read from the sequence once per view and copied into every item as showAvatar, so avatars
     * are hidden when the activity is anonymous.
     */
    private boolean isAnonymous = false;

    /**
     * Uid of the current learner. It is sent in every payload and compared with each item's
     * learner id to mark the learner's own words.
     */
    private String learnerID;
    private String learnerAvatar;
    /**
     * Kept across view recreation; it only ever receives copies of suggestions made in
     * updateSuggestionsList.
     */
    private SequenceTagCloudWordAdapter adapter;
    /**
     * Working list of items. It is changed from socket ack and event callbacks, cleared on each
     * get-items ack, and copied before being handed to the adapter.
     */
    private List<SequenceTagCloudWordData> suggestions;
    /**
     * Last question text received; updateQuestion hides the header while it is null or empty.
     */
    private String question;

    /**
     * Null until the configuration request returns a host; showError and onStop check for null
     * before disconnecting.
     */
    private Socket socket;

    public static SequenceTagCloudSuggestionsFragment newInstance(Sequence sequence) {
        return newInstance(sequence, null);
    }


    /**
     * Stores the sequence and training uids so the superclass can resolve the sequence; options go
     * under "arg_options" only when given.
     */
    public static SequenceTagCloudSuggestionsFragment newInstance(Sequence sequence, Bundle options) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SEQUENCE_UID, sequence.getUid());
        bundle.putString(ARG_TRAINING_UID, sequence.getTraining().getUid());
        if (options != null) {
            bundle.putBundle("arg_options", options);
        }

        SequenceTagCloudSuggestionsFragment fragment = new SequenceTagCloudSuggestionsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having already resolved sequence from the arguments, since its
        // training is read right away.
        assetsManager = AssetsManager.Companion.forTraining(sequence.getTraining());
        suggestions = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isAnonymous = sequenceTagCloud().isAnonymousEnabled();
        learnerID = Learner.currentLearner().getUid();
        learnerAvatar = Learner.currentLearner().getAvatarImage();
        // A recreated view reuses the existing adapter instead of building a new one.
        if (adapter == null) {
            adapter = new SequenceTagCloudWordAdapter(styleManager, assetsManager, sequence);
        }

        int space = getResources().getDimensionPixelSize(R.dimen.sequence_tag_cloud_list_item_spacing);

        // A transparent drawable, sized space by space, used as the divider, so rows are separated
        // by a gap with no visible line.
        GradientDrawable spaceDrawable = new GradientDrawable();
        spaceDrawable.setColor(Color.TRANSPARENT);
        spaceDrawable.setSize(space, space);

        recyclerView.addItemDecoration(new DividerItemDecorator(getContext(), spaceDrawable, 0, false, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // loading message
        showConnectingScreen(LocalizationManager.localizedString("globals.connecting", trainingLanguage));

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart; together with the disconnect in onStop, each return to the screen
        // fetches the configuration again and opens a new connection.
        start();
    }

    @Override
    public void onStop() {
        // Disconnecting here stops events from arriving while the fragment is stopped; the socket
        // field keeps its reference until the next start replaces it.
        if (socket != null) {
            socket.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void configureStyle() {
        styleManager.configureTextView(questionTextView, "sequence.tagCloud.question.text", "bigTitle");
        questionTextView.setBackgroundColor(styleManager.colorForKey("sequence.tagCloud.question.background"));

        recyclerView.setBackgroundColor(styleManager.colorForKey("sequence.tagCloud.suggestions.background"));

        // The retry action on the error placeholder calls start again, which repeats the
        // configuration fetch and builds a new socket.
        noDataView.configure("ui/placeholders/offline.png",
                -1,
                LocalizationManager.localizedString("globals.standard.network.error.message"),
                null,
                LocalizationManager.localizedString("globals.retry", trainingLanguage),
                new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                },
                AssetsManager.Companion.forTraining(sequence.getTraining()));
        styleManager.configureButton(noDataView.getNoDataButton(), "sequence.tagCloud.suggestions.retry.button");
    }

    /**
     * Builds a new socket for host, registers every listener, then connects. Registration comes
     * before connect so that no early event is missed.
     */
    private void socketIOConnect(String host) {
        try {
            IO.Options options = new IO.Options();
            // forceNew asks for a new connection rather than reusing an existing one for the same
            // host; the timeout is 10000 ms, that is ten seconds.
            options.forceNew = true;
            options.reconnection = true;
            options.timeout = 10000;
            socket = IO.socket(host, options);
            socket.on(Socket.EVENT_CONNECT, connectListener);
            socket.on(Socket.EVENT_DISCONNECT, disconnectListener);
            socket.on(Socket.EVENT_ERROR, errorListener);
            socket.on(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
            // A connect timeout is treated the same as a connect error, so both lead to showError
            // and a disconnect.
            socket.on(Socket.EVENT_CONNECT_TIMEOUT, connectErrorListener);

            socket.on(TIMER_START, timerStartListener);
            socket.on(TIMER_STOP, timerStopListener);
            socket.on(SESSION_ENDED, endSessionListener);
            socket.on(SESSION_RESET, resetSessionListener);
            socket.on(JOIN_SESSION, joinSessionListener);
            socket.on(ACTIVITY_CLOSED, activityClosedListener);

            socket.on(ITEM_ADDED, itemAddedListener);
            socket.on(ITEM_DELETED, itemDeletedListener);
            // Voted and unvoted broadcasts share one listener, because both only carry the new
            // vote count for an item id.
            socket.on(ITEM_VOTED, itemVoteUpdatedListener);
            socket.on(ITEM_UNVOTED, itemVoteUpdatedListener);

            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Can not connect to the socket : malformed URI: " + e.getMessage());
        }
    }

    /**
     * Requests the activity's configuration and extracts its JSON body. A host key leads to
     * socketIOConnect, a body without one leads to the error screen, and a failed request only
     * raises a network alert.
     */
    private void start() {
        manageObservable(
                TagCloud.getConfiguration(sequence)
                        .flatMap(ModelHelper.responseJsonObjectExtractor)
                        .subscribeWith(new SimpleDisposableObserver<JSONObject>() {
                            @Override
                            public void onNext(JSONObject json) {
                                if (json.has(HOST_KEY)) {
                                    socketIOConnect(json.optString(HOST_KEY));
                                } else {
                                    showError();
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.network.error.message"));
                            }
                        }));
    }

    /**
     * Called from every list refresh as well as from configureQuestion, so the header always
     * follows the latest question value.
     */
    private void updateQuestion() {
        if (TextUtils.isEmpty(question)) {
            questionTextView.setVisibility(View.GONE);
        } else {
            questionTextView.setVisibility(View.VISIBLE);
            TextViewExtensionsKt.styleWithParser(questionTextView, question, "sequence.tagCloud.question.text", styleManager, "bigTitle");
        }
    }

    /**
     * Base payload for every emit: learner id, activity (sequence) uid and live session id.
     * Callers add their own keys to the returned object.
     */
    private JSONObject defaultJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put(LEARNER_ID_KEY, learnerID);
            json.put(ACTIVITY_ID_KEY, sequence.getUid());
            json.put(SESSION_ID_KEY, sequence.getTraining().getLiveSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Runs on the UI thread once the socket connects. It sends learner identity details, and the
     * ack body gives both the question and the current phase.
     */
    private void joinSession() {
        try {

            Learner learner = Learner.currentLearner();
            JSONObject json = defaultJSON();
            json.put(AVATAR_KEY, learner.getAvatarImage());
            json.put(LEARNER_FIRSTNAME_KEY, learner.getFirstname());
            json.put(LEARNER_LASTNAME_KEY, learner.getLastname());
            json.put(LEARNER_LOGIN_KEY, learner.getLogin());

            socket.emit(JOIN_SESSION, json, (Ack) args -> {
                LogUtils.d(TAG, "Session joined " + Arrays.toString(args));
                // On success the ack's first argument is a JSON object whose body holds the phase;
                // screen changes are posted to the UI thread because acks arrive on the socket's
                // thread.
                if (hasError(args)) {
                    showError();
                } else {
                    JSONObject bodyJson = ((JSONObject) args[0]).optJSONObject(BODY_KEY);
                    getActivity().runOnUiThread(() -> {
                        configureQuestion(bodyJson);
                        // Each phase check is a separate if, but the phase values differ, so at
                        // most one branch runs; an empty or unknown phase leaves the connecting
                        // screen showing.
                        String phase = bodyJson.optString(PHASE_KEY, "");
                        if (SESSION_PHASE_BRAINSTORMING_VALUE.equals(phase)) {
                            showBrainstorming();
                        }
                        if( SESSION_PHASE_RANKING_VALUE.equals( phase )) {
                            showRanking();
                        }
                        if( SESSION_PHASE_SORTING_VALUE.equals( phase )) {
                            showRanking();
                        }
                        if (SESSION_PHASE_CLOSED_VALUE.equals(phase)) {
                            showWaitingScreen();
                        }

                    });
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Error while joining session: " + e.getMessage());
        }
    }

    /**
     * Replaces the whole list with the server's items. includeSorting is true only in the ranking
     * phase; it sorts the list and also sets isResults on every item, which makes
     * onSuggestionClicked ignore taps.
     */
    private void getSuggestions(boolean includeSorting) {
        JSONObject json = defaultJSON();
        socket.emit(GET_ITEMS, json, (Ack) args -> {
            LogUtils.d(TAG, "Get items " + Arrays.toString(args));
            if (hasError(args)) {
                showError();
            } else {
                // Cleared before parsing, so an ack with an empty or missing body array leaves an
                // empty list, which is then still sent to the adapter.
                suggestions.clear();
                JSONArray jsonArray = ((JSONObject) args[0]).optJSONArray(BODY_KEY);

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject iterationJson = jsonArray.optJSONObject(i);
                        JSONObject learnerJson = iterationJson.optJSONObject(LEARNER_KEY);
                        SequenceTagCloudWordData data = new SequenceTagCloudWordData();
                        data.id = iterationJson.optString(ID_KEY);
                        data.word = iterationJson.optString(ITEM_KEY);
                        data.likesCount = iterationJson.optInt(VOTES_COUNT_KEY);
                        data.isResults = includeSorting;

                        data.isLiked = iterationJson.optBoolean(HAS_VOTED_KEY);
                        data.showAvatar = !isAnonymous;
                        data.created = iterationJson.optLong(CREATED_KEY);

                        // An item without a learner object counts as a trainer item: it has no
                        // avatar and can never be the learner's own word.
                        if (learnerJson == null) { // trainer
                            data.avatar = null;
                            data.isOwnWord = false;
                            data.isFromTrainer = true;
                        } else {
                            data.avatar = iterationJson.optJSONObject(LEARNER_KEY).optString(AVATAR_KEY);
                            // Own-word status comes from comparing the item's learnerId with the
                            // current learner's uid; onSuggestionClicked uses it to block voting
                            // on one's own words.
                            data.isOwnWord = learnerID.equals(iterationJson.optJSONObject(LEARNER_KEY).optString(LEARNER_ID_KEY));
                            data.isFromTrainer = false;
                        }

                        suggestions.add(data);
                    }
                }
                if (includeSorting) {
                    // trainer items first, then most voted, then alphabetical, then newest
                    Collections.sort(suggestions, (data1, data2) -> {
                        // The arguments go in as (data2, data1) for the trainer flag, votes and
                        // created time, but as (data1, data2) for the word, so only the word key
                        // runs opposite to the other three.
                        int sort = SortUtils.INSTANCE.compare(data2.isFromTrainer, data1.isFromTrainer);
                        if (sort == 0) {
                            sort = SortUtils.INSTANCE.compare(data2.likesCount, data1.likesCount);
                        }
                        if (sort == 0) {
                            sort = SortUtils.INSTANCE.compareIgnoreCase(data1.word, data2.word);
                        }
                        if (sort == 0) {
                            sort = SortUtils.INSTANCE.compare(data2.created, data1.created);
                        }

                        return sort;
                    });
                }

                updateSuggestionsList();
            }
        });
    }

    /**
     * Sends one new word. A normal ack inserts the returned item at the top of the list; a
     * duplicate ack reloads the list instead, in brainstorming mode.
     */
    private void addItem(String suggestion) {
        try {
            JSONObject json = defaultJSON();
            json.put(ITEM_KEY, suggestion);

            socket.emit(ADD_ITEM, json, (Ack) args -> {
                LogUtils.d(TAG, "Item added by user " + Arrays.toString(args));
                if (hasError(args)) {
                    showError();
                } else {
                    JSONObject ackJson = (JSONObject) args[0];
                    JSONObject bodyJson = ackJson.optJSONObject(BODY_KEY);
                    JSONObject learnerJson = bodyJson.optJSONObject(LEARNER_KEY);

                    // For example, code 205 passes hasError because 205 / 100 is 2, and then
                    // matches DUPLICATE_ENTRY_CODE, so nothing is inserted locally.
                    if (ackJson.optInt(CODE_KEY) == DUPLICATE_ENTRY_CODE) {
                        getActivity().runOnUiThread(() -> {
                            getSuggestions(false);
                        });
                    } else {

                        SequenceTagCloudWordData data = new SequenceTagCloudWordData();
                        data.id = bodyJson.optString(ID_KEY);
                        data.word = bodyJson.optString(ITEM_KEY);
                        data.likesCount = bodyJson.optInt(VOTES_COUNT_KEY);
                        data.isResults = false;
                        // The avatar comes from the value cached in onViewCreated, not from the
                        // ack body.
                        data.avatar = learnerAvatar;
                        data.showAvatar = !isAnonymous;
                        data.isOwnWord = learnerID.equals(learnerJson.optString(LEARNER_ID_KEY));
                        data.created = bodyJson.optLong(CREATED_KEY);

                        data.isFromTrainer = false;
                        suggestions.add(0, data);
                        updateSuggestionsList();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Error while retrieving items: " + e.getMessage());
        }
    }

    /**
     * Sends a vote or an unvote depending on isLiking. On success only the local liked flag of the
     * first item with that id changes; vote counts change only through the voted and unvoted
     * broadcasts.
     */
    private void voteItem(String suggestionID, boolean isLiking) {
        try {
            JSONObject json = defaultJSON();
            json.put(ID_KEY, suggestionID);

            socket.emit(isLiking ? VOTE_ITEM : UNVOTE_ITEM, json, (Ack) args -> {
                LogUtils.d(TAG, "Item voted by user " + Arrays.toString(args));
                if (hasError(args)) {
                    showError();
                } else {

                    for (SequenceTagCloudWordData iteration : suggestions) {
                        if (suggestionID.equals(iteration.id)) {
                            iteration.isLiked = isLiking;
                            break;
                        }
                    }
                    updateSuggestionsList();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Error while voting for item: " + e.getMessage());
        }
    }

    /**
     * Asks the server to delete an item, then removes the first local item with that id once the
     * ack succeeds.
     */
    private void deleteItem(String suggestionID) {
        try {
            JSONObject json = defaultJSON();
            json.put(ID_KEY, suggestionID);

            socket.emit(DELETE_ITEM, json, (Ack) args -> {
                LogUtils.d(TAG, "Item deleted by user " + Arrays.toString(args));
                if (hasError(args)) {
                    showError();
                } else {

                    for (SequenceTagCloudWordData iteration : suggestions) {
                        if (suggestionID.equals(iteration.id)) {
                            suggestions.remove(iteration);
                            // The break right after remove is needed: the for-each would throw
                            // ConcurrentModificationException if it went on iterating after the
                            // list was changed.
                            break;
                        }
                    }
                    updateSuggestionsList();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Error while voting for item: " + e.getMessage());
        }
    }

    /**
     * Updates the question only when the body has a nested question object; otherwise the previous
     * question is kept.
     */
    private void configureQuestion(JSONObject bodyJson) {
        JSONObject questionJson = bodyJson.optJSONObject(SequenceTagCloudSuggestionsFragment.QUESTION_KEY);
        if (questionJson != null) {
            question = questionJson.optString(SequenceTagCloudSuggestionsFragment.QUESTION_KEY);
            updateQuestion();
        }
    }

    Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Joins only while the socket reports being connected. joinSession is posted to the UI
            // thread because this callback runs on the socket's thread.
            if (socket.connected()) {
                LogUtils.d(SequenceTagCloudSuggestionsFragment.TAG, "Socket connected " + Arrays.toString(args));
                getActivity().runOnUiThread(() -> {
                    joinSession();
                });
            }
        }
    };

    Emitter.Listener disconnectListener = (Object... args) ->
            LogUtils.d(SequenceTagCloudSuggestionsFragment.TAG, "Socket disconnected " + Arrays.toString(args));

    Emitter.Listener connectErrorListener = (Object... args) -> {
        LogUtils.e(SequenceTagCloudSuggestionsFragment.TAG, "Connect error " + Arrays.toString(args));
        showError();
    };

    Emitter.Listener errorListener = (Object... args) -> {
        LogUtils.e(SequenceTagCloudSuggestionsFragment.TAG, "Error " + Arrays.toString(args));
        showError();
    };

    /**
     * A join-session broadcast empties the local list but does not refresh the adapter; the next
     * list update shows the change.
     */
    Emitter.Listener joinSessionListener = (Object... args) -> {
        LogUtils.d(SequenceTagCloudSuggestionsFragment.TAG, "Session joined " + Arrays.toString(args));
        suggestions.clear();
    };

    Emitter.Listener endSessionListener = (Object... args) -> {
        LogUtils.d(SequenceTagCloudSuggestionsFragment.TAG, "Session ended " + Arrays.toString(args));
        getActivity().runOnUiThread(() -> {
            showWaitingScreen();
        });
    };

    /**
     * A session reset shows the same waiting screen as a session end; the list is refilled when a
     * later timer-start or join switches back to a list screen.
     */
    Emitter.Listener resetSessionListener = (Object... args) -> {
        LogUtils.d(SequenceTagCloudSuggestionsFragment.TAG, "Session reset " + Arrays.toString(args));
        getActivity().runOnUiThread(() -> {
            showWaitingScreen();
        });
    };

    Emitter.Listener activityClosedListener = (Object... args) -> {
        LogUtils.d(SequenceTagCloudSuggestionsFragment.TAG, "Activity closed " + Arrays.toString(args));
        // A closed activity leaves this screen by navigating back.
        NavigationUtils.INSTANCE.goBack();
    };

    /**
     * Builds an item from a broadcast payload and puts it at the top of the list. A new item
     * always starts with zero votes whatever the payload holds.
     */
    Emitter.Listener itemAddedListener = (Object... args) -> {
        LogUtils.d(SequenceTagCloudSuggestionsFragment.TAG, "Item added " + Arrays.toString(args));
        JSONObject json = (JSONObject) args[0];
        JSONObject learnerJson = json.optJSONObject(LEARNER_KEY);
        SequenceTagCloudWordData data = new SequenceTagCloudWordData();
        data.id = json.optString(ID_KEY);
        data.word = json.optString(ITEM_KEY);
        data.likesCount = 0;
        data.isResults = false;
        data.showAvatar = isAnonymous ? false : true;
        data.created = json.optLong(CREATED_KEY);

        if (learnerJson == null) { // trainer
            data.avatar = null;
            data.isOwnWord = false;
            // Trainer items are marked as results even during brainstorming, so taps on them never
            // vote.
            data.isResults = true;
            data.isFromTrainer = true;
        } else {
            data.avatar = json.optJSONObject(LEARNER_KEY).optString(AVATAR_KEY);
            data.isOwnWord = learnerID.equals(json.optJSONObject(LEARNER_KEY).optString(LEARNER_ID_KEY));
            data.isFromTrainer = false;
        }
        suggestions.add(0, data);
        updateSuggestionsList();
    };

    /**
     * Sets the server's vote count on the first item with a matching id; broadcasts for unknown
     * ids still trigger a refresh with nothing changed.
     */
    Emitter.Listener itemVoteUpdatedListener = (Object... args) -> {
        LogUtils.d(SequenceTagCloudSuggestionsFragment.TAG, "Item votes updated " + Arrays.toString(args));
        JSONObject json = (JSONObject) args[0];
        String suggestionID = json.optString(ID_KEY);
        int votes = json.optInt(VOTES_COUNT_KEY);

        for (SequenceTagCloudWordData iteration : suggestions) {
            if (suggestionID.equals(iteration.id)) {
                iteration.likesCount = votes;
                break;
            }
        }
        updateSuggestionsList();
    };

    /**
     * Same first-match removal as deleteItem, driven by the server broadcast, including the break
     * that avoids ConcurrentModificationException.
     */
    Emitter.Listener itemDeletedListener = (Object... args) -> {
        LogUtils.d(SequenceTagCloudSuggestionsFragment.TAG, "Item deleted " + Arrays.toString(args));
        JSONObject json = (JSONObject) args[0];
        String suggestionID = json.optString(ID_KEY);

        for (SequenceTagCloudWordData iteration : suggestions) {
            if (suggestionID.equals(iteration.id)) {
                suggestions.remove(iteration);
                break;
            }
        }
        updateSuggestionsList();
    };

    /**
     * The timer-start payload carries the question; it is applied before switching to
     * brainstorming, which also reloads the list.
     */
    Emitter.Listener timerStartListener = (Object... args) -> {
        LogUtils.d(SequenceTagCloudSuggestionsFragment.TAG, "Timer started " + Arrays.toString(args));
        getActivity().runOnUiThread(() -> {
            configureQuestion((JSONObject) args[0]);
            showBrainstorming();
        });

    };

    /**
     * A stopped timer moves to ranking: input hidden, list reloaded sorted and made read-only.
     */
    Emitter.Listener timerStopListener = (Object... args) -> {
        LogUtils.d(SequenceTagCloudSuggestionsFragment.TAG, "Timer stopped " + Arrays.toString(args));
        getActivity().runOnUiThread(() -> {
            showRanking();
        });
    };

    /**
     * Copies the list before posting, so the adapter holds its own list that later socket-thread
     * changes to suggestions cannot alter.
     */
    private void updateSuggestionsList() {
        List<SequenceTagCloudWordData> snapshot = new ArrayList<>(suggestions);
        getActivity().runOnUiThread(() -> {
            updateQuestion();
            adapter.setData(snapshot);
        });
    }

    /**
     * Disconnects first so that automatic reconnection and further events stop, then shows only
     * the no-data view with its retry button.
     */
    private void showError() {
        if (socket != null) {
            socket.disconnect();
        }
        getActivity().runOnUiThread(() -> {
            noDataView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            connectingView.setVisibility(View.GONE);
        });
    }

    /**
     * Each show method makes exactly one of the four containers (no-data, main list, connecting,
     * loading) visible and hides the other three.
     */
    private void showConnectingScreen(String message) {
        getActivity().runOnUiThread(() -> {
            noDataView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            connectingView.setVisibility(View.VISIBLE);
            connectingView.configure(styleManager, message);
            loadingView.setVisibility(View.GONE);
        });
    }

    private void showWaitingScreen() {
        getActivity().runOnUiThread(() -> {
            noDataView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            connectingView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.configure(styleManager,
                    assetsManager,
                    "ui/tagCloud/waiting.png",
                    LocalizationManager.localizedString("TagCloudViewController.waiting.caption", trainingLanguage));
        });
    }

    /**
     * Same layout as the waiting screen, with the loading-result caption instead of the waiting
     * one.
     */
    private void showProcessingScreen() {
        getActivity().runOnUiThread(() -> {
            noDataView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            connectingView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.configure(styleManager,
                    assetsManager,
                    "ui/tagCloud/waiting.png",
                    LocalizationManager.localizedString("TagCloudViewController.loadingResult.caption", trainingLanguage));
        });
    }

    /**
     * Shows the list with input enabled, reloads the items unsorted and counts the activity as
     * viewed.
     */
    private void showBrainstorming() {
        showList(false);
        getSuggestions(false);
        markActivityAsCompleted();
    }

    /**
     * Used for both the ranking and the sorting phases, as well as after timer-stop.
     */
    private void showRanking() {
        showList(true);
        getSuggestions(true);
        markActivityAsCompleted();
    }

    private void showList(boolean hideInput) {
        getActivity().runOnUiThread(() -> {
            noDataView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            connectingView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            // The soft keyboard is hidden before the entry view disappears, so it does not stay
            // open with no field to type into.
            if (hideInput) {
                UIUtils.hideSoftKeyboard(entryView);
                entryView.setVisibility(View.GONE);
            } else {
                entryView.setVisibility(View.VISIBLE);
                entryView.configure(sequence, styleManager, assetsManager, Learner.currentLearner());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuggestionSent(SequenceTagCloudWordEntryView.SequenceTagCloudWordSentEvent event) {
        addItem(event.word);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuggestionClicked(SequenceTagCloudWordAdapter.SequenceTagCloudSuggestionClickedEvent event) {
        // Result items, that is every item in ranking and trainer items added by broadcast, ignore
        // taps.
        if (event.data.isResults) {
            return;
        }

        if (!event.data.isOwnWord) {
            // A tap toggles the current liked state; taps on the learner's own words do nothing.
            voteItem(event.data.id, !event.data.isLiked);
        }
    }

    /**
     * Sends the delete request for whichever item raised the event; no ownership check is made
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuggestionDeleted(SequenceTagCloudWordItemView.SequenceTagCloudSuggestionDeletedEvent event) {
        deleteItem(event.data.id);
    }

    @Override
    public boolean allowMessageQueuePopups() {
        return false;
    }

    // any response code outside 2xx is an error
    private boolean hasError(Object... args) {
        // For example, code 200 or 205 gives 2 and passes, 404 gives 4 and fails, and a missing
        // code gives 0 through optInt and also fails.
        return ((JSONObject) args[0]).optInt(CODE_KEY) / 100 != 2;
    }

    /**
     * Cast of the shared sequence; this fragment relies on it being a SequenceTagCloud.
     */
    private SequenceTagCloud sequenceTagCloud() {
        return (SequenceTagCloud) sequence;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sequence_tag_cloud_suggestions;
    }

    @Override
    protected String analyticsScreenViewName() {
        return "SequenceTagCloud";
    }

    /**
     * Runs on each switch to a list phase, but increments only while the sequence is not
     * completed; the change is wrapped in a write transaction on the default Realm.
     */
    private void markActivityAsCompleted() {
        if(!sequenceTagCloud().isCompleted()){
            RealmManager.getDefaultRealm().beginTransaction();
            sequenceTagCloud().incrementViewedCardsCount();
            RealmManager.getDefaultRealm().commitTransaction();
        }
    }
}
