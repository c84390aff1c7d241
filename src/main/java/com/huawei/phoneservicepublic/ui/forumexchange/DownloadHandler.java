/*
 * Turns WebView download requests into system DownloadManager jobs, but only when the response's
 * Content-Disposition marks it as an attachment. It takes a file name from that header, or guesses
 * one from the URL and MIME type. It then saves to the root of external storage over mobile or
 * Wi-Fi and shows a toast naming the file. The DownloadManager it obtains is stored on the
 * activity.
 */
package com.huawei.phoneservicepublic.ui.forumexchange;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.util.Logger;

import java.io.File;

final class DownloadHandler implements DownloadListener {

    final ForumExchangeActivity activity;

    DownloadHandler(ForumExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Logger.info("--ForumExchangeActivity--", "contruct download task url=" + url
                + "\ncontentDisposition=" + contentDisposition
                + "\nmimetype=" + mimetype);
        // A null disposition, or one without "attachment" such as "inline", starts no download and
        // shows nothing.
        if (null != contentDisposition && contentDisposition.contains("attachment")) {
            this.activity.downloadManager = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // For example, attachment; filename="a.zip" gives a.zip. getName keeps only the last
            // path part, so "x/b.txt" gives "b.txt". A disposition without a filename gives "".
            String suggestedFilename = contentDisposition.indexOf("filename") < 0 ? ""
                    : new File(contentDisposition.substring(contentDisposition.indexOf("filename"))
                    .replace("filename=", "").replaceAll("\"", "")).getName();
            // An empty name or a bare "." or ".." is replaced. For example, attachment;
            // filename="" gives "" above, so the name comes from the URL instead.
            if (suggestedFilename.length() == 0 || ".".equals(suggestedFilename)
                    || "..".equals(suggestedFilename)) {
                suggestedFilename = URLUtil.guessFileName(url, null, mimetype);
            }
            Uri uri = Uri.parse(url);
            DownloadManager.Request downloadRequest = new DownloadManager.Request(uri);
            downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            downloadRequest.setShowRunningNotification(true);
            downloadRequest.setVisibleInDownloadsUi(true);
            Logger.info("--ForumExchangeActivity--", "saved path = \n" + Environment.getExternalStorageDirectory().getAbsolutePath());
            downloadRequest.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    suggestedFilename)));
            // enqueue returns at once and the transfer runs in the system download service, so the
            // toast only reports that the download was queued.
            this.activity.downloadManager.enqueue(downloadRequest);
            Toast.makeText(this.activity,
                    suggestedFilename + this.activity.getString(R.string.download_in_progress),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
