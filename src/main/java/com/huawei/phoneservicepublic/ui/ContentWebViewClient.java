/*
 * Feeds WebView page events back into the content activity's shared fields. Page starts and errors
 * adjust the activity's load bookkeeping: ownPage, noContent and historyCount. A finished page
 * hands control to ContentActivity.onPageLoaded while the initial load is still in progress. It
 * then copies the page title to the action bar and, while analyticsFlag is set, reports the title
 * to analytics once.
 */
package com.huawei.phoneservicepublic.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.util.Logger;

/**
 * Handles the events from the web view of the content page
 *
 */
final class ContentWebViewClient extends WebViewClient {
    /**
     * The activity of content page
     */
    final ContentActivity activity;

    /**
     * Create a client to handle the event from content web view
     *
     * @param contentAct
     *            The activity of content page
     */
    ContentWebViewClient(final ContentActivity contentAct) {
        activity = contentAct;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // onPageLoaded runs only while the activity still marks its load as in progress; later
        // navigations skip it.
        if (activity.loading) {
            ContentActivity.onPageLoaded(activity);
        }
        if (activity.webView != null) {
            final String title = activity.webView.getTitle();

            // The title is reported only for content type 6, and clearing analyticsFlag stops
            // repeat reports when more pages finish.
            if (activity.analyticsFlag && (activity.contentType == 6)) {
                Logger.info("faq", activity.webView.getTitle());
                HiAnalyticsReporter.reportEvent(activity, "faq", activity.webView.getTitle());
                activity.analyticsFlag = false;
            }

            // A null or empty title leaves the current action bar title in place.
            if (!TextUtils.isEmpty(title) && (activity.actionBar != null)) {
                activity.actionBar.setTitle(title);
            }
        }
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Any page that starts after the initial load has ended counts as leaving the activity's
        // own page.
        if (!activity.loading) {
            activity.ownPage = false;
        }

        // For pages opened from search, each started page adds one to historyCount, and each
        // failed page takes one back off.
        if (activity.fromSearch) {
            activity.historyCount++;
        }
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description,
            final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // A failure during the initial load marks the page as having no content.
        if (activity.loading) {
            activity.noContent = true;
        }
        // The guard keeps historyCount from going below zero.
        if (activity.fromSearch && (activity.historyCount > 0)) {
            activity.historyCount--;
        }
    }
}
