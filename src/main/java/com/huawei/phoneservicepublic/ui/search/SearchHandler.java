/*
 * Drives the staged search of the main search screen on the UI thread. Each message finishes one
 * stage and starts the next. Local results (1000 or 1001) lead to the online service-outlet search
 * when that module is needed, or else to the forum search. The archive import (11) and the skip
 * message (-100) lead to the forum search. Every chain ends in resetSearchState once no further
 * module is needed, after forum results (1004), or after a forum failure (1005). All stages read
 * the static SearchActivity.searchKey and report back to activity.searchHandler.
 */
package com.huawei.phoneservicepublic.ui.search;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.DesCipher;
import com.huawei.phoneservicepublic.util.FileUtil;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.ZipUtils;

import java.io.File;
import java.util.List;

final class SearchHandler extends Handler {
    
    /**
     * owner activity
     */
    final SearchActivity activity;
    
    /**
     * constructor
     * @param activity
     *          activity to initialize
     */
    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -101:
                // Only starts the outlets download; no view or search state changes here.
                SearchActivity.startOutletsDownload(activity);
                break;
            case -100:
                // Skips the archive import and goes straight to the forum stage when that module
                // is needed.
                if (AppUtils.isForumModuleNeeded()) {
                    activity.loadingText.setText(activity.getString(R.string.forum_searching));
                    SearchActivity.startRemoteSearch(activity, SearchActivity.searchKey, activity.searchHandler);
                } else {
                    activity.resetSearchState();
                }
                break;
            case 11: {
                String zipPath = activity.getFilesDir().getPath() + File.separator + "centerservicesearch.zip";
                // Declared outside the try so the finally block can name the extracted file even
                // when unzipping throws.
                String faqDirName = "";
                try {
                    // The returned name is used below as a file in the files directory. An empty
                    // name skips the import, but the archive is still deleted.
                    faqDirName = ZipUtils.unzipFolder(zipPath, 
                            activity.getFilesDir().getPath() + File.separator);
                    if (!TextUtils.isEmpty(faqDirName)) {
                        String responseXml = FileUtil.readFileToString(activity.getFilesDir().getPath() + File.separator + faqDirName);
                        Logger.i("SearchActivity", "responseXml: " + responseXml);
                        // The extracted file holds encrypted text, and it is decrypted with
                        // DesCipher before import.
                        String desXml = new DesCipher("YOUR_KEY").decrypt(responseXml);
                        // fails the import if the text can't be encoded as UTF-8
                        desXml.getBytes("UTF-8");
                        Logger.i("SearchActivity", "desXml: " + desXml);
                        // store to database
                        activity.serviceRequest.importXml(desXml);
                        activity.searchResults = activity.loadSearchResultsFromDb();
                        Logger.i("SearchActivity", "" + String.valueOf(activity.searchResults));
                        if (0 != activity.searchResults.size())
                            SearchActivity.showResults(activity, activity.searchResults);
                    }
                } catch (RuntimeException e) {
                    // Runtime failures are rethrown wrapped and leave handleMessage after the
                    // finally block runs. Checked failures, such as I/O or encoding errors, are
                    // only logged, and the flow still moves on to the forum stage.
                    throw new RuntimeException(e);
                } catch (Exception e) {
                    Logger.i("SearchActivity", "unzip file failed");
                } finally {
                    // The archive and the extracted file are deleted on every path, success or
                    // failure.
                    FileUtil.deleteFile(activity.getFilesDir().getPath() 
                        + File.separator + "centerservicesearch.zip");
                    FileUtil.deleteFile(activity.getFilesDir().getPath() + File.separator + faqDirName);
                }

                // Runs after the import whether it succeeded or failed.
                if (AppUtils.isForumModuleNeeded()) {
                    activity.loadingText.setText(activity.getString(R.string.forum_searching));
                    SearchActivity.startRemoteSearch(activity, SearchActivity.searchKey, activity.searchHandler);
                } else {
                    activity.resetSearchState();
                }
                break;
            }
            case 1000: {
                // msg.obj must be a non-null List. An empty list skips display, but the next stage
                // still starts.
                List results = (List) msg.obj;
                if (!results.isEmpty()) {
                    SearchActivity.showGroupedResults(activity, results, SearchActivity.searchKey);
                }
                // Service outlets take priority over forum. The progress views are shown because
                // another remote stage is about to run.
                if (AppUtils.isServiceCenterModuleNeeded()) {
                    activity.loadingText.setText(activity.getString(R.string.serviceOutlets_searching));
                    activity.resultLayout.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.loadingText.setVisibility(View.VISIBLE);
                    SearchActivity.requestOnlineSearch(activity, SearchActivity.searchKey, activity.searchHandler);
                } else if (AppUtils.isForumModuleNeeded()) {
                    activity.loadingText.setText(activity.getString(R.string.forum_searching));
                    activity.resultLayout.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.loadingText.setVisibility(View.VISIBLE);
                    SearchActivity.startRemoteSearch(activity, SearchActivity.searchKey, activity.searchHandler);
                } else {
                    activity.resetSearchState();
                }
                break;
            }
            case 1001:
                // Like 1000, but no list is delivered, so the adapter is only refreshed before the
                // next stage starts.
                if (AppUtils.isServiceCenterModuleNeeded()) {
                    activity.loadingText.setText(activity.getString(R.string.serviceOutlets_searching));
                    activity.resultLayout.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.loadingText.setVisibility(View.VISIBLE);
                    activity.resultAdapter.notifyDataSetChanged();
                    SearchActivity.requestOnlineSearch(activity, SearchActivity.searchKey, activity.searchHandler);
                } else if (AppUtils.isForumModuleNeeded()) {
                    activity.loadingText.setText(activity.getString(R.string.forum_searching));
                    activity.resultLayout.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.loadingText.setVisibility(View.VISIBLE);
                    activity.resultAdapter.notifyDataSetChanged();
                    SearchActivity.startRemoteSearch(activity, SearchActivity.searchKey, activity.searchHandler);
                } else {
                    activity.resetSearchState();
                }
                break;
            case 1004:
                // The count is kept on the activity because the forum "more" entry later passes it
                // to SearchMoreActivity as "total".
                activity.total = msg.arg1;
                SearchActivity.showResultsWithTotal(activity, (List) msg.obj, msg.arg1);
                activity.resetSearchState();
                break;
            case 1005:
                activity.resetSearchState();
                break;
            case 1013:
                // Submits the query again for the current static key.
                activity.submitQuery(SearchActivity.searchKey, activity.searchHandler);
                break;
            case 1014:
                // Same stage choice as 1000, but without touching any views.
                if (AppUtils.isServiceCenterModuleNeeded()) {
                    SearchActivity.requestOnlineSearch(activity, SearchActivity.searchKey, activity.searchHandler);
                } else if (AppUtils.isForumModuleNeeded()) {
                    SearchActivity.startRemoteSearch(activity, SearchActivity.searchKey, activity.searchHandler);
                } else {
                    activity.resetSearchState();
                }
                break;
            case 2001:
                activity.searchInput.requestFocus();
                break;
            default:
                break;
        }
    }

}
