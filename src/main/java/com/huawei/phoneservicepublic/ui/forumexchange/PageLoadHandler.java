/*
 * Drives the forum WebView's page lifecycle for the activity. It records the URL and login state
 * when a page starts and compares them when the page finishes, to update the login button, the
 * update badge, user info and analytics events. Each URL given to shouldOverrideUrlLoading is
 * loaded by this client itself, after image settings and cookies are refreshed, and goes through
 * the activity's login URL while a cookie login is in progress. The shared state lives on the
 * activity (currentUrl, authenticatedAtPageStart, cookieLoginStarted, imgBlock), so onPageStarted
 * must run before onPageFinished for the comparison to hold.
 */
package com.huawei.phoneservicepublic.ui.forumexchange;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

final class PageLoadHandler extends WebViewClient {

    final ForumExchangeActivity activity;

    PageLoadHandler(ForumExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend,
            Message resend) {
        Logger.info("--ForumExchangeActivity--", "onFormResubmission");
        // resend may be null. Sending it re-posts the form data without asking the user; only
        // without it does the default answer, dontResend, go out.
        if (null != resend) {
            resend.sendToTarget();
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        boolean hideLoginButton;
        this.activity.updateNavButtons();
        Logger.info("--ForumExchangeActivity--", "page onPageFinished\n" + "url\n" + url + "\nauthenticated\n"
                + this.activity.isAuthenticated());
        if (this.activity.isAuthenticated()) {
            this.activity.loginButton.setEnabled(true);
            this.activity.badgeView.setVisibility(AppUtils.isAnyUpdate() ? View.VISIBLE : View.INVISIBLE);
            Logger.verbose("--ForumExchangeActivity--", "cookie has a3ps_2132_auth");
        }
        if (null != this.activity.webView.getUrl() && this.activity.webView.getUrl().equals(ServerUrls.nickAuthUrl)) {
            this.activity.loginButton.setEnabled(true);
        }
        // The button is hidden only on the nickname page while login is still needed; on every
        // other page it shows.
        hideLoginButton = (null != this.activity.webView.getUrl() && this.activity.webView.getUrl().equals(ServerUrls.nickAuthUrl))
                && this.activity.needsLogin();
        this.activity.loginButton.setVisibility(hideLoginButton ? View.INVISIBLE : View.VISIBLE);
        // Authentication completed on the nickname page: report the forum registration
        if (!this.activity.authenticatedAtPageStart && this.activity.isAuthenticated() && null != this.activity.currentUrl
                && this.activity.currentUrl.equals(ServerUrls.nickAuthUrl)) {
            this.activity.handler.removeCallbacks(this.activity.infoRefreshTask);
            this.activity.fetchUserInfo();
            HiAnalyticsReporter.reportEvent(this.activity, "register_forum", "1");
            HiAnalyticsReporter.reportModule(this.activity);
        }
        // cookieLoginStarted is cleared once a finished page is authenticated, so the login event
        // is reported once for each started login.
        if (this.activity.cookieLoginStarted && this.activity.isAuthenticated()) {
            this.activity.cookieLoginStarted = false;
            HiAnalyticsReporter.reportEvent(this.activity, "loginforum", "1");
            HiAnalyticsReporter.reportModule(this.activity);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.currentUrl = this.activity.webView.getUrl();
        // Captured here so onPageFinished can tell whether this page completed an authentication.
        this.activity.authenticatedAtPageStart = this.activity.isAuthenticated();
        Logger.info("--ForumExchangeActivity--", "page onPageStarted\n" + "url\n" + url + "\nauthenticated\n"
                + this.activity.isAuthenticated());
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // Any SSL error cancels the load, so the page is not shown.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For example, with the loadimage preference on and no Wi-Fi, loadImages is true. On Wi-Fi
        // it is false whatever the preference.
        boolean loadImages = PreferenceStore.getLoadImage("loadimage") && !AppUtils.isWifiConnected(this.activity);
        // Re-apply the web settings only when the image setting changed
        if (this.activity.imgBlock ^ loadImages) {
            this.activity.imgBlock = PreferenceStore.getLoadImage("loadimage")
                    && !AppUtils.isWifiConnected(this.activity);
            this.activity.applyWebSettings();
        }

        AppUtils.removeExpiredCookies(this.activity);
        // A cookie login counts as started when an account (not the guest) is stored and login is
        // needed.
        if (!PreferenceStore.getAccountName("an").equals(PreferenceStore.GUEST_ACCOUNT)
                && this.activity.needsLogin()) {
            this.activity.cookieLoginStarted = true;
        }
        // The login and nickname URLs load unchanged, so the login flow's own pages are never
        // wrapped again.
        if (this.activity.cookieLoginStarted
                && !url.equals(ServerUrls.emuiWloginUrl)
                && !url.equals(ServerUrls.nickAuthUrl)) {
            view.loadUrl(this.activity.buildLoginUrl(url));
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView this client handled the URL; the loadUrl calls above do
        // the loading.
        return true;
    }
}
