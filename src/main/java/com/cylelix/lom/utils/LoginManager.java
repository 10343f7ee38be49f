/*
 * Drives sign-in and sign-out for the app through one shared instance. Each login entry point
 * either builds a request or exchanges a code with the authentication service. logUser then passes
 * the server response to checkUserTos. checkUserTos either parks it in loginState until the terms
 * are accepted and continueLogin runs, or hands it straight to updateInAppUser, which stores the
 * learner and token in Realm. Results leave the class as EventBus events and dialogs, not as
 * return values. Logout runs as a chain: push-token unsubscription, an optional SAML browser
 * logout, a wait for pending session uploads, then local cleanup. Separate sync methods refresh
 * trainings, profile and progress and set the login-complete flag that userLogged checks.
 */
package com.cylelix.lom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cylelix.framework.platform.IntentUtils;
import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.DialogUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.SessionDataManager;
import com.cylelix.lom.data.dataUpdate.UpdateStatus;
import com.cylelix.lom.data.login.LoginMethodObject;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Message;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.ToolboxCategory;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.LoginMethod;
import com.cylelix.lom.events.loading.HideLoadingAsGuestEvent;
import com.cylelix.lom.events.loading.HideLoadingEvent;
import com.cylelix.lom.events.loading.ShowLoadingAsGuestEvent;
import com.cylelix.lom.events.loading.ShowLoadingEvent;
import com.cylelix.lom.events.login.UILogoutUserEvent;
import com.cylelix.lom.events.login.UserLoginCompletedEvent;
import com.cylelix.lom.events.login.UserLoginFailedEvent;
import com.cylelix.lom.events.login.UserLoginSuccessEvent;
import com.cylelix.lom.events.login.UserLoginSuccessNeedProfileEditionEvent;
import com.cylelix.lom.events.login.UserProgressionSyncFailedEvent;
import com.cylelix.lom.events.login.UserProgressionSyncedEvent;
import com.cylelix.lom.events.tos.ShowTosEvent;
import com.cylelix.lom.serverConnection.actions.ServerConnectionRequestErrorAction;
import com.cylelix.lom.serverConnection.actions.ServerConnectionRequestSuccessAction;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.authentication.AuthTokenManager;
import com.cylelix.lom.utils.configuration.AppConfig;
import com.cylelix.lom.utils.instances.InstancesManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.utils.messages.MessageQueue;
import com.cylelix.lom.utils.preferences.PreferencesUtils;
import com.cylelix.lom.utils.session.SessionManager;
import com.cylelix.lom.utils.tos.ToSManager;
import com.cylelix.lom.wsTom.services.api.Authentication;
import com.cylelix.lom.wsTom.services.api.Home;
import com.cylelix.lom.wsTom.services.api.PushToken;
import com.cylelix.lom.wsTom.services.api.Trainings;
import com.cylelix.lom.wsTom.services.api.UserProfile;
import com.cylelix.lom.wsTom.tools.ModelHelper;
import com.cylelix.lom.wsTom.tools.RealmRxHelper;
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginManager
{
    private static final String TAG = "LoginManager";

    /**
     * Application error code read from the body of an HTTP 401; the SCORM and credential handlers
     * turn it into the access-expired message instead of a generic failure.
     */
    private static final int USER_UNAUTHORIZED_ERROR_CODE = 102;

    public static final String HAS_LAUNCHED_BROWSER_INTENT = "has_launched_browser_intent";
    public static final String SHOULD_DISMISS_ON_APPPLICATION_RESUME = "should_dismiss_on_application_resume";

    /**
     * Created on the first sharedInstance call and reused for every later call.
     */
    private static LoginManager sharedInstance;
    /**
     * Keys read from the SAML configuration response: authConfig holds an object whose
     * outOfAppLogin flag decides on browser logout and whose logoutURL is the page opened.
     */
    private static final String OUT_OF_APP_KEY = "outOfAppLogin";
    private static final String AUTH_CONFIG_KEY = "authConfig";
    private static final String LOGOUT_URL_KEY = "logoutURL";
    /**
     * Boolean in the login response that, together with a configured edition URL, makes
     * updateInAppUser post the profile-edition event.
     */
    private static final String SHOULD_EDIT_PROFILE_KEY = "forceEditProfile";

    /**
     * Milliseconds the processing dialog stays up while pending session data uploads before local
     * logout finishes: 5 × 1000 = 5000 ms.
     */
    private static final long LOGOUT_DELAY = 5 * 1000L;

    private static final String TOKEN_KEY = "token";
    /**
     * Sent as the method parameter of a password login when the LOGIN method is configured.
     */
    private static final String LOCAL_AUTH_DATA = "local";

    /**
     * Login response held back while the learner must accept the terms of service. It is set in
     * checkUserTos, consumed by continueLogin, and null when nothing is pending.
     */
    private LoginStateData loginState;

    /**
     * Keys read from the login response for the learner id, token and language passed to the terms
     * check.
     */
    private static final String LEARNER_UID_KEY = "guid";
    private static final String AUTH_TOKEN_KEY = "authToken";
    private static final String LANGUAGE_KEY = "lang";
    private static final String LOGIN_KEY = "login";
    private static final String PASSWORD_KEY = "password";


    /**
     * Shared handler for the delayed WeChat steps and the logout wait; it is created when the
     * class is initialised.
     */
    private static Handler HANDLER = new Handler();

    public static LoginManager sharedInstance()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new LoginManager();
        }
        return sharedInstance;
    }

    public void initialize()
    {
        PreferencesUtils.set(SHOULD_DISMISS_ON_APPPLICATION_RESUME, false);
    }

    /**
     * Login is optional only when the configuration lists exactly one method and that method is
     * NONE. For [NONE] the result is false; for [LOGIN] or [NONE, LOGIN] it is true. An empty list
     * also gives true, because size() != 1 short-circuits before get(0) is reached.
     */
    public boolean loginRequired()
    {
        List<LoginMethodObject> loginMethods = AppConfig.sharedInstance().loginMethods();

        return loginMethods.size() != 1
                || loginMethods.get(0).getType() != LoginMethod.NONE;
    }

    /**
     * A learner counts as logged in only when one exists, its login-complete flag is set and it
     * has a uid. In this class that flag is set only by loadLearnerProgressData and
     * synchronizeEverything.
     */
    public boolean userLogged()
    {
        return Learner.learnerCreated() && Learner.currentLearner().isLoginComplete()
                && Learner.currentLearner().getUid() != null;
    }

    /**
     * Same check, read through the given Realm instead of the default one.
     */
    public boolean userLogged(Realm realm)
    {
        return Learner.learnerCreated(realm) && Learner.currentLearner(realm).isLoginComplete()
                && Learner.currentLearner(realm).getUid() != null;
    }

    public List<LoginMethodObject> loginMethods()
    {
        return AppConfig.sharedInstance()
                        .loginMethods();
    }

    /**
     * True when guest mode is enabled, login is required and nobody has completed login.
     */
    public boolean guestUserNotLogged()
    {
        return AppConfig.sharedInstance().guestEnabled() && this.loginRequired()
                && !this.userLogged();
    }

    /**
     * Exchanges a SCORM token for a login response and applies it directly with updateInAppUser,
     * without the terms-of-service check that logUser goes through.
     */
    public SimpleDisposableObserver<JSONObject> logUserWithAuthenticationCodeFromScorm(String scormToken)
    {
        return Authentication.INSTANCE.authScorm(scormToken)
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .subscribeWith(new SimpleDisposableObserver<JSONObject>()
                {
                    @Override
                    public void onNext(JSONObject json)
                    {
                        updateInAppUser(json, false);
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        // A 401 whose body carries USER_UNAUTHORIZED_ERROR_CODE shows the
                        // access-expired alert and returns without a failure event or tracking.
                        // Any other error, including a 401 whose code cannot be read, falls
                        // through to a failure event with a null message.
                        if (throwable instanceof retrofit2.HttpException)
                        {
                            int responseCode = ((retrofit2.HttpException) throwable).code();
                            if (responseCode == 401)
                            {
                                try
                                {
                                    int errorCode = ModelHelper.errorCodeFromBody(((retrofit2.HttpException) throwable));
                                    if (errorCode == USER_UNAUTHORIZED_ERROR_CODE)
                                    {
                                        AlertsUtils.alertInfo(LocalizationManager.localizedString("AppDelegate.tom.appAccessExpired.message"));
                                        return;
                                    }
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        EventBus.getDefault()
                                .post(new UserLoginFailedEvent(null));
                        EventsTrackingManager.trackError("LoginFailed", new Exception(throwable));
                    }
                });
    }

    private void onScormAuthFailed(Throwable throwable) {
        if (throwable instanceof retrofit2.HttpException)
        {
            EventsTrackingManager.trackError("LoginFailed", new Exception("SCORM authentication failed", throwable));
            int responseCode = ((retrofit2.HttpException) throwable).code();
            if (responseCode == 401)
            {
                try
                {
                    int errorCode = ModelHelper.errorCodeFromBody(((retrofit2.HttpException) throwable));
                    if (errorCode == USER_UNAUTHORIZED_ERROR_CODE)
                    {
                        String message = LocalizationManager.localizedString("AppDelegate.tom.appAccessExpired.message");
                        AlertsUtils.alertInfo(message);
                        return;
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            EventBus.getDefault()
                    .post(new UserLoginFailedEvent(null));
        }
    }

    /**
     * Registers the app with the WeChat SDK after 500 ms and sends the authorization request after
     * 1000 ms. Both are posted to the same handler, so registration runs before the request.
     */
    public void connectToWeChat(Context context)
    {
        String wxAppId = AppConfig.sharedInstance().weChatAppID();
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId, false);
        HANDLER.postDelayed(() -> api.registerApp(wxAppId), 500);
        HANDLER.postDelayed(() -> {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            api.sendReq(req);
        }, 1000);
    }

    /**
     * Logs in with a token the server already issued. afterProfileCreation is carried through to
     * updateInAppUser, where a true value prevents the profile-edition event.
     */
    public SimpleDisposableObserver<JSONObject> logUserWithAuthenticationToken(String authenticationToken, boolean afterProfileCreation)
    {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("appId", AppConfig.sharedInstance().serverApplicationID());
        parameters.put("authToken", authenticationToken);

        return this.logUser(parameters, afterProfileCreation);
    }

    /**
     * Picks the auth method by precedence: LOGIN configured gives local; otherwise the data of a
     * REMOTE entry is used; with neither, no method parameter is sent. Example: methods
     * [REMOTE(data=x), LOGIN] send method=local, while [REMOTE(data=x)] alone sends method=x.
     */
    public SimpleDisposableObserver<JSONObject> logUserWithLoginPassword(String login, String password)
    {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("appId", AppConfig.sharedInstance().serverApplicationID());
        parameters.put("login", login);
        parameters.put("password", password);

        String method = null;
        if(LoginMethodObject.Companion.containSpecificLoginMethodIntoList(LoginMethod.LOGIN)){
            method = LOCAL_AUTH_DATA;
        }else{
            LoginMethodObject loginMethodObject = LoginMethodObject.Companion.getLoginMethodObjectFromList(LoginMethod.REMOTE);
            if(loginMethodObject != null){
                method = loginMethodObject.getData();
            }
        }

        if(method != null){
            parameters.put("method", method);
        }

        return this.logUser(parameters, false);
    }

    /**
     * Trades a WeChat authorization code for a server token, then starts an ordinary token login
     * with it. The observer returned by that second call is not kept here.
     */
    public SimpleDisposableObserver<JSONObject> logUserWithWeChatCode(String weChatCode)
    {
        return Authentication.INSTANCE
                .authWeChat(weChatCode)
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .subscribeWith(new SimpleDisposableObserver<JSONObject>()
                {

                    @Override
                    public void onNext(JSONObject json)
                    {
                        String authToken = json.optString("authToken");
                        LoginManager.sharedInstance()
                                .logUserWithAuthenticationToken(authToken, false);
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        String message = LocalizationManager.localizedString("globals.standard.network.error.message");
                        EventBus.getDefault()
                                .post(new UserLoginFailedEvent(message));
                    }
                });
    }

    /**
     * Common path for token and password logins. The parameter map becomes the JSON body, and a
     * successful response goes to checkUserTos rather than straight to updateInAppUser.
     */
    private SimpleDisposableObserver<JSONObject> logUser(Map<String, Object> parameters, boolean afterProfileCreation)
    {
        JSONObject authJSON = JSONUtils.javaMapToJSONObject(parameters);
        return Authentication.INSTANCE
                .auth(authJSON)
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .subscribeWith(new SimpleDisposableObserver<JSONObject>()
                {
                    @Override
                    public void onNext(JSONObject jsonObject)
                    {
                        LoginManager.this.checkUserTos(jsonObject, afterProfileCreation);
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        // Message choice: the default is the network-retry text. A 401 with code
                        // 102 gives access expired, and a 401 with any other code gives wrong
                        // credentials. A 401 whose body cannot be parsed, and any non-HTTP error,
                        // keep the default.
                        String messageKey = "globals.standard.networkRetry.error.message";
                        if (throwable instanceof retrofit2.HttpException)
                        {
                            int responseCode = ((retrofit2.HttpException) throwable).code();
                            if (responseCode == 401)
                            {
                                try
                                {
                                    int errorCode = ModelHelper.errorCodeFromBody(((retrofit2.HttpException) throwable));
                                    if (errorCode == USER_UNAUTHORIZED_ERROR_CODE)
                                    {
                                        messageKey = "AppDelegate.tom.appAccessExpired.message";
                                    } else
                                    {
                                        messageKey = "LoginViewController.wrongCredentials.message";
                                    }
                                } catch (Exception e)
                                {
                                    messageKey = "globals.standard.networkRetry.error.message";
                                }
                            }
                        }
                        String message = LocalizationManager.localizedString(messageKey);
                        EventBus.getDefault()
                                .post(new UserLoginFailedEvent(message));
                        EventsTrackingManager.trackError("LoginFailed", new Exception("Log user failed", throwable));
                    }
                });
    }

    /**
     * Prepares guest mode by refreshing all trainings, then featured communications, then plugins,
     * strictly one after another; the emitted value is the plugins response. Nothing is subscribed
     * here, so the requests start only when the caller subscribes.
     */
    public Observable<JSONObject> logUserAsGuest()
    {
        // Retry signal shared by the error dialog and retryWhen: onNext(true) resubscribes the
        // whole chain from the first refresh, and onComplete ends it.
        PublishSubject<Boolean> loginRetry = PublishSubject.create();
        return Trainings.refreshAllTrainings()
                .doOnSubscribe(disposable -> EventBus.getDefault()
                        .post(new ShowLoadingAsGuestEvent(LocalizationManager.localizedString("globals.loading"))))
                .flatMap(body -> Home.INSTANCE.refreshFeaturedCommunications())
                .flatMap(body -> Home.INSTANCE.refreshPlugins())
                .doOnError(throwable -> {
                    EventsTrackingManager.trackError("LoginFailed", new Exception("Log user as guest failed", throwable));
                    EventBus.getDefault()
                            .post(new HideLoadingAsGuestEvent());
                    // The dialog appears on every failure. On each retry, doOnSubscribe posts the
                    // guest loading event again, pairing with the hide event posted just above.
                    DialogUtils.Builder().iconLottie(R.raw.animation_wifi)
                            .title("LoginViewController.networkError.title")
                            .message("LoginViewController.networkError.message")
                            .positive("globals.yes")
                            .positiveAction(v -> loginRetry.onNext(true))
                            .negative("globals.no")
                            .negativeAction(v -> loginRetry.onComplete())
                            .buildAndShow();
                })
                // Retries each time the user confirms the dialog, stops when declined
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>()
                {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception
                    {
                        // Each upstream error is mapped to the shared subject, so the chain waits
                        // for the user's answer. Choosing no completes the subject, and the
                        // sequence then completes without passing the error to the subscriber.
                        return observable.flatMap(new Function<Throwable, ObservableSource<?>>()
                        {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception
                            {
                                return loginRetry;
                            }
                        });
                    }
                });
    }

    /**
     * Pulls learner id, token and language from the response map and asks ToSManager whether terms
     * must be accepted before the learner is stored.
     */
    private void checkUserTos(JSONObject jsonObject, boolean afterProfileCreation)
    {
        Map<String, Object> jsonMap = JSONUtils.jsonObjectToMap(jsonObject);

        String learnerId = ValuesUtils.stringFromObject(jsonMap.get(LEARNER_UID_KEY));
        String authToken = ValuesUtils.stringFromObject(jsonMap.get(AUTH_TOKEN_KEY));
        String language = ValuesUtils.stringFromObject(jsonMap.get(LANGUAGE_KEY));
        ToSManager.checkTos(learnerId, authToken, language,
                new ToSManager.TosSuccess()
                {
                    @Override
                    public void execute(boolean tosRequired, int tosVersion)
                    {
                        // When terms are required, the login is parked in loginState and
                        // ShowTosEvent is posted; the learner is not stored until continueLogin
                        // runs. Any earlier pending state is replaced.
                        if (tosRequired)
                        {
                            loginState = new LoginStateData();
                            loginState.jsonData = jsonObject;
                            loginState.afterProfileCreation = afterProfileCreation;
                            loginState.authToken = authToken;
                            loginState.learnerID = learnerId;
                            EventBus.getDefault()
                                    .post(new ShowTosEvent(true));
                        } else
                        {
                            updateInAppUser(jsonObject, afterProfileCreation);
                        }
                    }
                },
                new ToSManager.TosError()
                {
                    // A failed check offers a retry that runs checkUserTos again with the same
                    // response; declining posts a login failure with the network-retry message.
                    @Override
                    public void execute(Response response, String message, Exception e)
                    {
                        EventsTrackingManager.trackError("LoginFailed", new Exception("ToS can not be checked", e));
                        DialogUtils.Builder().iconLottie(R.raw.animation_fail)
                                .title("globals.standard.networkRetry.error.title")
                                .message("globals.standard.networkRetry.error.message")
                                .positive("globals.yes")
                                .positiveAction(v -> LoginManager.this.checkUserTos(jsonObject, afterProfileCreation))
                                .negative("globals.no")
                                .negativeAction(v -> {
                                    String messageText = LocalizationManager.localizedString("globals.standard.networkRetry.error.message");
                                    EventBus.getDefault().post(new UserLoginFailedEvent(messageText));

                                }).buildAndShow();
                    }
                });
    }


    /**
     * Stores a successful login response as the current learner inside one Realm transaction and
     * reports the outcome through events.
     */
    public void updateInAppUser(JSONObject jsonObject, boolean afterProfileCreation)
    {
        boolean editProfileRequired = ValuesUtils.booleanFromObject(jsonObject.opt(SHOULD_EDIT_PROFILE_KEY));
        final Learner currentLearner = Learner.currentLearner();
        final Map map = JSONUtils.jsonObjectToMap(jsonObject);
        String oldUid = currentLearner.getUid();
        String newUid = ValuesUtils.stringFromObject(map.get(LEARNER_UID_KEY));

        // Logging in again after session expiry with the same uid (case-insensitive) keeps local
        // learner data and posts UserLoginCompletedEvent. Any other login discards the previous
        // learner through Learner.logout. Both branches reset the session and go on to the
        // transaction below, so the same-user case also gets a success event.
        if (SessionManager.INSTANCE.isSessionExpired()
                && newUid.equalsIgnoreCase(oldUid))
        {
            LogUtils.e(TAG, "SAME USER -> coming from session expiration");
            SessionManager.INSTANCE.resetSession();
            EventBus.getDefault()
                    .post(new UserLoginCompletedEvent());
        }else {
            SessionManager.INSTANCE.resetSession();
            Learner.logout();
        }

        // Read again after the branch, so it reflects any change Learner.logout made instead of
        // reusing the learner fetched above.
        final Learner learner = Learner.currentLearner();

        RealmManager.getDefaultRealm()
                .executeTransaction(realm -> {
                    learner.configureWithMap(map, realm);
                    // Setting the push refresh timestamp to 0 and deleting every stored message
                    // keep nothing from the previous session in the new one.
                    learner.setLastPushRefreshTimestamp(0L);

                    LocalizationManager.INSTANCE.reloadCurrentLanguageCode();

                    for (Message message : Message.allMessages(realm))
                    {
                        message.delete();
                    }


                    String authenticationToken = jsonObject.optString("authToken");

                    // An empty or missing authToken leaves the stored token unchanged.
                    if (!TextUtils.isEmpty(authenticationToken))
                    {
                        AuthTokenManager.updateAuthenticationToken(Learner.currentLearner(), authenticationToken);
                    }
                    // The profile-edition event is chosen only when the server asks for it, this
                    // call is not the one made after profile creation, and an edition URL is
                    // configured. Example: forceEditProfile true with afterProfileCreation true
                    // still posts UserLoginSuccessEvent.
                    if (!afterProfileCreation && editProfileRequired && !TextUtils.isEmpty(AppConfig.sharedInstance().editionUrlRaw()))
                    {
                        EventBus.getDefault()
                                .post(new UserLoginSuccessNeedProfileEditionEvent());
                    } else
                    {
                        EventBus.getDefault()
                                .post(new UserLoginSuccessEvent());
                    }
                });

    }

    /**
     * Starts the logout chain. The uid is captured first because finishLogout later calls
     * Learner.logout.
     */
    public void logout(Context context)
    {
        final String uid = Learner.currentLearner().getUid();
        unsubscribeUser(uid, context);
    }


    /**
     * With SAML configured, this fetches its settings. If out-of-app logout is on, it opens the
     * browser logout and continues without the UI logout event. If it is off, or the fetch fails,
     * logout continues with that event. Without SAML, logout continues with the event at once.
     */
    private void startLogout(Context context)
    {
        if (LoginMethodObject.Companion.containSpecificLoginMethodIntoList(LoginMethod.SAML))
        {
            Authentication.INSTANCE.getSamlConfig()
                    .flatMap(ModelHelper.responseJsonObjectExtractor)
                    .subscribeWith(new SimpleDisposableObserver<JSONObject>()
                    {
                        @Override
                        public void onNext(JSONObject jsonObject)
                        {
                            JSONObject samlConfig = jsonObject.optJSONObject(AUTH_CONFIG_KEY);
                            boolean isOutOfAppLogoutAvailable = samlConfig.optBoolean(OUT_OF_APP_KEY);

                            if (isOutOfAppLogoutAvailable)
                            {
                                logoutOutOfApp(samlConfig, context);
                            }

                            boolean shouldDismiss = !isOutOfAppLogoutAvailable;
                            continueLogout(context, shouldDismiss);
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            continueLogout(context, true);
                        }
                    });
        } else
        {
            continueLogout(context, true);
        }
    }

    /**
     * Unsubscribes the device push token for the user before logout. Every path ends in
     * startLogout: a failed token lookup, an empty token, an empty uid, and the end of the
     * unsubscribe call.
     */
    private void unsubscribeUser(String uid, Context context)
    {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful())
                    {
                        LogUtils.e(TAG, "getInstanceId failed", task.getException());
                        this.startLogout(context);
                        return;
                    }

                    String refreshedToken = task.getResult().getToken();

                    if (TextUtils.isEmpty(refreshedToken))
                    {
                        this.startLogout(context);
                    } else if (!TextUtils.isEmpty(uid))
                    {
                        // doFinally runs after both success and error, so a failed unsubscribe
                        // still leads to startLogout.
                        PushToken.unsubscribeUser(uid, refreshedToken)
                                .doFinally(() -> {
                                    this.startLogout(context);
                                }).subscribeWith(new SimpleDisposableObserver<>());
                    } else
                    {
                        this.startLogout(context);
                    }
                });
    }

    /**
     * Builds the SAML logout URL: placeholders in logoutURL are resolved with URL encoding, then
     * bundleid, appname and applocale query parameters are appended. If no browser intent can be
     * made, logout continues with the UI logout event.
     */
    private void logoutOutOfApp(JSONObject json, Context context)
    {
        String outOfAppKey = json.optString(LOGOUT_URL_KEY);
        String url = StringUtils.resolvedStringPlaceholders(outOfAppKey, StringUtils.EscapingMethod.URLEncode, true);

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter("bundleid", context.getPackageName());
        uriBuilder.appendQueryParameter("appname", context.getString(R.string.app_name_override));
        uriBuilder.appendQueryParameter("applocale", LocalizationManager.INSTANCE.getCurrentLanguageCode());

        Uri uri = uriBuilder.build();

        Intent intent = IntentUtils.newShowInBrowserIntent(uri.toString());

        if (intent == null)
        {
            continueLogout(context, true);
        } else
        {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    /**
     * When session data is pending, it uploads it first, shows a processing dialog and delays
     * finishLogout by LOGOUT_DELAY; otherwise it finishes at once.
     */
    private void continueLogout(Context context, boolean dismissRequired)
    {
        if (SessionDataManager.INSTANCE.hasPendingSessions())
        {
            SessionDataManager.INSTANCE.uploadData();
            DialogUtils.sharedInstance().showProcessing(context, LocalizationManager.localizedString("globals.loading"));
            HANDLER.postDelayed(() -> {
                DialogUtils.sharedInstance().hideProcessing();
                this.finishLogout(dismissRequired);
            }, LOGOUT_DELAY);
        } else
        {
            this.finishLogout(dismissRequired);
        }

        // These steps run immediately in both cases. With pending sessions, the instance reset,
        // the logout tracking and the placeholder reset therefore happen before the delayed
        // finishLogout.
        InstancesManager manager = InstancesManager.sharedInstance();
        if (manager.hasMultipleInstances())
        {
            manager.resetCurrentInstance();
        }

        EventsTrackingManager.trackEvent("Logout", "Action");
        StringUtils.resetPublicPlaceholders();
    }

    /**
     * Clears the learner, the three listed preference flags and the message queue, then
     * reconfigures localization. The UI logout event is posted only when dismissRequired is true,
     * which is not the case after a browser logout was launched.
     */
    private void finishLogout(boolean dismissRequired)
    {
        Learner.logout();

        PreferencesUtils.clean(new String[]{"has_shown_avatar", "has_shown_intro", "has_first_logged"});
        MessageQueue.flush();

        LocalizationManager.INSTANCE.configureManager();

        if (dismissRequired)
        {
            EventBus.getDefault()
                    .post(new UILogoutUserEvent());
        }
    }

    /**
     * Asks for confirmation before logging out; only the positive button has an action, which
     * starts logout.
     */
    public static void showLogoutDialog(Context context)
    {
        DialogUtils.Builder().iconLottie(R.raw.animation_logout)
                .title("SettingsViewController.confirmLogout.title")
                .message("SettingsViewController.confirmLogout.message")
                .positive("globals.yes")
                .positiveAction(v -> LoginManager.sharedInstance().logout(context))
                .negative("globals.no")
                .buildAndShow();
    }


    /**
     * Refreshes the training configuration, then the profile, then that training's progress, in
     * that order. On success it resets update statuses and marks login complete in one
     * transaction, then posts UserProgressionSyncedEvent. Any failure posts
     * UserProgressionSyncFailedEvent, with no retry.
     */
    public SimpleDisposableObserver<JSONObject> loadLearnerProgressData(Training training)
    {
        return Trainings.refreshConfiguration(training)
                .flatMap(body -> {
                    return UserProfile.refresh(null);
                })
                .flatMap(body -> {
                    return Trainings.refreshProgress(training);
                })
                .subscribeWith(new SimpleDisposableObserver<JSONObject>()
                {
                    @Override
                    public void onNext(JSONObject body)
                    {
                        Realm realm = RealmManager.getDefaultRealm();
                        // resetUpdateStatus and setLoginComplete write Realm objects, so they must
                        // run between beginTransaction and commitTransaction.
                        realm.beginTransaction();

                        LoginManager.this.resetUpdateStatus(realm, training);
                        Learner.currentLearner().setLoginComplete(true);

                        realm.commitTransaction();

                        EventBus.getDefault()
                                .post(new UserProgressionSyncedEvent());
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        EventBus.getDefault()
                                .post(new UserProgressionSyncFailedEvent());
                    }
                });
    }

    /**
     * Sets each coaching and sequence of the training back to DEFAULT when its status differs, and
     * does the same for each toolbox category whatever its training. The caller must hold an open
     * write transaction.
     */
    private void resetUpdateStatus(Realm realm, Training training)
    {
        List<Coaching> coachings = Coaching.coachingsWithUpdateStatusNotDefaultForTraining(realm, training);
        for (Coaching coaching : coachings)
        {
            coaching.setStatus(UpdateStatus.DEFAULT.getIntValue());
        }

        List<Sequence> sequences = Sequence.sequencesWithUpdateStatusNotDefaultForTraining(realm, training);
        for (Sequence sequence : sequences)
        {
            sequence.setStatus(UpdateStatus.DEFAULT.getIntValue());
        }

        List<ToolboxCategory> toolboxCategories = ToolboxCategory.toolboxCategoriesWithUpdateStatusNotDefault(realm);
        for (ToolboxCategory category: toolboxCategories)
        {
            category.setStatus(UpdateStatus.DEFAULT.getIntValue());
        }
    }

    /**
     * Refreshes the profile for the training, then its progress, while a loading indicator shows.
     * On failure a dialog offers a retry that resubscribes the chain; on success the training is
     * opened with the given options.
     */
    public void loadTrainingProgress(final Activity activity, final Training training, final Bundle options)
    {
        // Same retry scheme as logUserAsGuest: yes sends onNext and resubscribes, while no
        // completes the sequence with neither an error nor navigation.
        PublishSubject<Boolean> loadTrainingRetry = PublishSubject.create();

        UserProfile.refresh(training)
                .doOnSubscribe(disposable -> EventBus.getDefault()
                        .post(new ShowLoadingEvent(LocalizationManager.localizedString("LoginViewController.progressTrainingsSyncing.message"))))
                .flatMap(body -> {
                    return Trainings.refreshProgress(training);
                })
                .doOnError(throwable -> {
                    EventBus.getDefault()
                            .post(new HideLoadingEvent());
                    EventsTrackingManager.trackError("LoginFailed", new Exception("Can not load training progress", throwable));
                })
                .flatMap(new Function<JSONObject, ObservableSource<JSONObject>>()
                {
                    @Override
                    public ObservableSource<JSONObject> apply(JSONObject body) throws Exception
                    {
                        return Trainings.refreshProgress(training);
                    }
                })
                .doOnError(throwable -> {
                    EventBus.getDefault()
                            .post(new HideLoadingEvent());
                    DialogUtils.Builder().iconVector(R.drawable.ic_alert_info)
                            .message("MultiTrainingsRootViewController.error.message")
                            .positive("globals.yes")
                            .positiveAction(v -> loadTrainingRetry.onNext(true))
                            .negative("globals.no")
                            .negativeAction(v -> loadTrainingRetry.onComplete())
                            .buildAndShow();
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>()
                {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception
                    {
                        return observable.flatMap(new Function<Throwable, ObservableSource<?>>()
                        {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception
                            {
                                return loadTrainingRetry;
                            }
                        });
                    }
                })
                .doFinally(() -> EventBus.getDefault()
                        .post(new HideLoadingEvent()))
                .subscribeWith(new SimpleDisposableObserver<JSONObject>()
                {
                    // Navigation happens only here. Completion after a declined retry reaches
                    // doFinally, which hides the loading indicator, but never reaches onNext.
                    @Override
                    public void onNext(JSONObject body)
                    {
                        NavigationUtils.INSTANCE.showTraining(activity, training, options);
                    }
                });

    }


    /**
     * Refreshes all trainings, then featured communications, plugins and the profile together; zip
     * waits for one result from each and discards them. Success marks login complete in a
     * transaction, reloads the language code and posts UserLoginCompletedEvent. Any failure hides
     * the loading indicator and shows a network error, with no retry.
     */
    public void synchronizeEverything()
    {
        Trainings.refreshAllTrainings()
                .flatMap(body -> {
                    return Observable.zip(Home.INSTANCE.refreshFeaturedCommunications(),
                            Home.INSTANCE.refreshPlugins(),
                            UserProfile.refresh(null),
                            (a, b, c) -> new Object());
                })
                .doOnNext(RealmRxHelper.doInTransaction(realm -> {
                    Learner.currentLearner().setLoginComplete(true);
                }))
                .subscribeWith(new SimpleDisposableObserver<Object>()
                {

                    @Override
                    protected void onStart()
                    {
                        EventBus.getDefault()
                                .post(new ShowLoadingEvent(LocalizationManager.localizedString("LoginViewController.progressTrainingsSyncing.message")));
                    }

                    @Override
                    public void onNext(Object body)
                    {
                        LocalizationManager.INSTANCE.reloadCurrentLanguageCode();
                        EventBus.getDefault()
                                .post(new UserLoginCompletedEvent());
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        LogUtils.e(TAG, throwable.getMessage());
                        EventBus.getDefault()
                                .post(new HideLoadingEvent());
                        AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.network.error.message"));
                    }
                });
    }

    /**
     * loginState stays non-null from a terms-required login until continueLogin or
     * resetPendingLogin runs.
     */
    public boolean hasPendingLogin()
    {
        return loginState != null;
    }

    public void resetPendingLogin()
    {
        loginState = null;
    }

    public LoginStateData getPendingLoginState()
    {
        return loginState;
    }

    /**
     * Finishes a login parked for terms acceptance and then clears it. Call it only when
     * hasPendingLogin is true, because loginState is used without a null check.
     */
    public void continueLogin()
    {
        this.updateInAppUser(loginState.jsonData, loginState.afterProfileCreation);
        this.resetPendingLogin();
    }

    /**
     * Prompts the user to log in; the positive button runs the caller's listener, and the negative
     * button has no action attached.
     */
    public static void showLoginRequiredPopup(View.OnClickListener positiveActionListener)
    {
        DialogUtils.Builder().iconLottie(R.raw.animation_padlock)
                .title("RootViewController.loginRequired.title")
                .message("RootViewController.loginRequired.message")
                .positive("globals.login")
                .positiveAction(positiveActionListener)
                .negative("globals.later")
                .buildAndShow();
    }

    /**
     * Snapshot of a login waiting for terms acceptance; checkUserTos fills jsonData,
     * afterProfileCreation, authToken and learnerID.
     */
    public static class LoginStateData
    {
        public String authToken;
        public LoginMethod loginMethod;
        public ServerConnectionRequestSuccessAction successAction;
        public ServerConnectionRequestErrorAction errorAction;
        public JSONObject jsonData;
        public String learnerID;
        /**
         * Handed back to updateInAppUser by continueLogin to decide whether the profile-edition
         * event is posted.
         */
        public boolean afterProfileCreation;
        public boolean forceEditProfile;
    }
}
