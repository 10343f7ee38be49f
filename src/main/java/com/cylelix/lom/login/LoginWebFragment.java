package com.cylelix.lom.login;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.players.browser.BrowserActionsManager;
import com.cylelix.lom.utils.StringUtils;
import com.cylelix.lom.utils.localization.LocalizationManager;

/**
 * Login in a web page (login method "web", and SAML through LoginSamlFragment): the login page of the identity
 * provider is shown in a web view. The page ends the login with an action URL of the application
 * (tom://autoLogin?authToken=..., tom://emailConfirmation, tom://showTos...): every URL the page loads goes
 * through the BrowserActionsManager first; the others are given to the web client of the subclass, if any.
 * <br/>
 * The page is loaded (loadWebLogin) each time the view of the fragment is created.
 */
public class LoginWebFragment extends AbstractLoginFragment {

    private static final String ARG_LOGIN_URL = "arg_login_url";
    private static final String WEB_VIEW_FRAGMENT_TAG = "login_web_view_fragment";

    /** The fragment holding the web view of the login page */
    protected WebViewFragment webviewFragment;

    /** true until the first page of the login is loaded: the loading layout is shown meanwhile */
    protected boolean initialLoadingInProgress = true;

    private WebViewClient webClient;

    public static LoginWebFragment newInstance(String loginUrl, Bundle options) {
        LoginWebFragment fragment = new LoginWebFragment();
        // A copy, so adding the URL doesn't change the caller's options.
        Bundle arguments = options == null ? new Bundle() : new Bundle(options);
        arguments.putString(ARG_LOGIN_URL, loginUrl);
        fragment.setArguments(arguments);
        return fragment;
    }

    // region AbstractFragment

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_login_web;
    }

    @Override
    public String analyticsScreenViewName() {
        return "LoginWeb";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment is reused when present, so a second web view is not stacked over the
        // first.
        FragmentManager fragmentManager = getChildFragmentManager();
        webviewFragment = (WebViewFragment) fragmentManager.findFragmentByTag(WEB_VIEW_FRAGMENT_TAG);
        if (webviewFragment == null) {
            webviewFragment = new WebViewFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.webViewContainer, webviewFragment, WEB_VIEW_FRAGMENT_TAG)
                    .commitNow();
        }
        // Given on each view creation, also to a reused fragment; WebViewFragment keeps it for a
        // web view it creates later.
        webviewFragment.setWebViewClient(new LoginWebViewClient());

        loadWebLogin();
    }

    @Override
    public void onDestroyView() {
        webviewFragment = null;
        super.onDestroyView();
    }

    // endregion

    // region Web login

    /**
     * @return the URL of the login page: the one of the login method, its placeholders resolved
     */
    public String getLoginUrl() {
        Bundle arguments = getArguments();
        String url = arguments == null ? null : arguments.getString(ARG_LOGIN_URL);
        // Empty rather than null for a missing URL; loadWebLogin checks for it.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return StringUtils.resolvedStringPlaceholders(url, StringUtils.EscapingMethod.URLEncode, false);
    }

    /**
     * The client given the URLs that are not actions of the application, and the page events.
     * Without one, the login layout is shown when the first page is loaded or fails.
     */
    public void setWebClient(WebViewClient webClient) {
        this.webClient = webClient;
    }

    /**
     * Loads the login page; the loading layout is shown until it is loaded.
     */
    public void loadWebLogin() {
        String url = getLoginUrl();
        if (TextUtils.isEmpty(url)) {
            // The login layout replaces the loading one, so the error doesn't leave the user on a
            // loading screen.
            showLoginMode();
            AlertsUtils.alertError(LocalizationManager.localizedString("globals.error.webViewLoadingDidFail.message"));
            return;
        }
        // Reset so that a reload shows the loading layout until its first page, as the first load
        // did.
        initialLoadingInProgress = true;
        getLoadingMessage().setText(LocalizationManager.localizedString("globals.loading"));
        showLoadingMode();
        // Null after onDestroyView; WebViewFragment itself keeps the URL when its own view isn't
        // created yet.
        if (webviewFragment != null) {
            webviewFragment.loadUrl(url);
        }
    }

    private class LoginWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without an activity no action can run, and the URL goes to the subclass client.
            if (getActivity() != null && !TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // true keeps the web view from loading an action URL of the application.
                if (BrowserActionsManager.sharedInstance().executeActionForURL(getActivity(), view, uri.getScheme(), url)) {
                    return true;
                }
            }
            // false lets the web view load the page itself.
            return webClient != null && webClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webClient != null) {
                webClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (webClient != null) {
                webClient.onPageFinished(view, url);
            } else if (initialLoadingInProgress && isAdded()) {
                showLoginMode();
                // Only the first page ends the loading mode; later pages of the login leave the
                // layout as it is.
                initialLoadingInProgress = false;
            }
        }

        /**
         * This deprecated form is the one the platform calls for errors of the main page only.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (webClient != null) {
                webClient.onReceivedError(view, errorCode, description, failingUrl);
            } else if (isAdded()) {
                // initialLoadingInProgress stays true, so a page finishing later still shows the
                // login layout.
                showLoginMode();
            }
        }
    }

    // endregion

    /**
     * The web view of the login page. The page asked before the view exists is loaded once it is created.
     */
    public static class WebViewFragment extends Fragment {

        private WebView webView;
        private WebViewClient webViewClient;
        private String pendingUrl;

        @SuppressLint("SetJavaScriptEnabled")
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // A new web view is made for each view creation, so the settings and the client are
            // applied again.
            webView = new WebView(inflater.getContext());
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            // CookieManager is shared, so cookies are accepted for every web view of the
            // application, not just this one.
            CookieManager.getInstance().setAcceptCookie(true);

            // The client given before the view existed.
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            // A URL asked for before the view existed is loaded now, and only once.
            if (pendingUrl != null) {
                webView.loadUrl(pendingUrl);
                pendingUrl = null;
            }
            return webView;
        }

        @Override
        public void onDestroyView() {
            if (webView != null) {
                webView.stopLoading();
                // With a plain client, pages still loading after stopLoading no longer reach the
                // login client and its fragment.
                webView.setWebViewClient(new WebViewClient());
            }
            webView = null;
            super.onDestroyView();
        }

        public WebView getWebView() {
            return webView;
        }

        public void setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            if (webView != null) {
                webView.setWebViewClient(webViewClient);
            }
        }

        public void loadUrl(String url) {
            if (webView != null) {
                webView.loadUrl(url);
            } else {
                // Only the last URL asked for is kept.
                pendingUrl = url;
            }
        }
    }
}
