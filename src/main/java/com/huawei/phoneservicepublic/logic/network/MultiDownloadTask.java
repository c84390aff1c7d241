/*
 * Downloads and installs a list of updates in sequence on its own thread, and sends the handler
 * combined progress for the whole batch. run first adds up the stored content lengths to get the
 * batch total. It then passes each AppInfo to downloadOne together with the bytes already counted,
 * so progress messages show the position in the whole batch. downloadOne follows the
 * single-download path: HTTP fetch, length and MD5 check, unzip, preference updates, search
 * indexing and a server report. Each success sends message 8 with the updateId, and the batch ends
 * with status 10 if every item succeeded, or 4 otherwise.
 */
package com.huawei.phoneservicepublic.logic.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.phoneservicepublic.storage.ContentStorage;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;
import com.huawei.phoneservicepublic.logic.update.info.ReportData;
import com.huawei.phoneservicepublic.logic.search.SearchEngineLoader;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.Md5Utils;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads several updates one after another.
 */
public final class MultiDownloadTask extends Thread {
    /**
     * Receives progress (what 3), per-update success (what 8 with updateId) and the final empty
     * status 10 or 4.
     */
    private Handler handler;

    /**
     * Stored exactly as passed in; null is allowed, and run then sends only status 4.
     */
    List<AppInfo> updates;

    private Context context;

    /**
     * Multitask download thread.
     *
     * @param context
     *            the context of downloadtask
     * @param handler
     *            the handler of ui.
     * @param updates
     *            updates info.
     */
    public MultiDownloadTask(Context context, Handler handler, final List<AppInfo> updates) {
        this.context = context;
        this.handler = handler;
        this.updates = updates;
    }

    @Override
    public final void run() {
        if (updates != null) {
            AppInfo update;
            // Sums the lengths stored before any download starts, skipping null entries; for two
            // updates of 300 and 700 bytes, maxLens is 1000. downloadOne may replace a length from
            // the response header, so this total can differ from what is actually received.
            int maxLens = 0;
            for (int i = 0; i < updates.size(); ++i) {
                update = updates.get(i);
                if (update != null) {
                    maxLens = maxLens + update.getContentLength();
                }
            }
            boolean success = false;
            boolean failed = false;
            int totalSize = 0;
            // Updates run strictly one after another, and a failure does not stop the remaining
            // ones.
            for (int j = 0; j < updates.size(); ++j) {
                int downloaded = 0;
                update = updates.get(j);
                success = downloadOne(update, totalSize, maxLens);
                // failed records whether any item has failed, while success holds only the latest
                // item's result.
                failed |= !success;
                if (success) {
                    int updateId = update.getUpdateId();
                    // Sent right after each successful update, before the next one starts.
                    Message msg = handler.obtainMessage(8);
                    msg.obj = updateId;
                    msg.sendToTarget();
                }
                // The offset advances by the item's length even when it failed. With 300 and 700
                // bytes, the second item reports 300 + its own bytes out of 1000.
                downloaded = update.getContentLength();
                totalSize += downloaded;
            }
            // Both flags are needed because success reflects only the last item. An empty list
            // never sets success, so it ends with status 4.
            if (success && !failed) {
                sendStatus(10);
            } else {
                sendStatus(4);
            }
        } else {
            Logger.error("MutiDownloadThread", "no new version to download");
            sendStatus(4);
        }
    }

    /**
     * One update task.
     *
     * @param app
     *            one update task.
     * @param readySize
     *            the amount of downloaded update success.
     * @param total
     *            the total update file length in Bytes.
     * @return boolean
     */
    private boolean downloadOne(final AppInfo app, final int readySize, final int total) {
        // A null entry counts as a failure without any network access.
        if (app == null) {
            Logger.error("MutiDownloadThread", "no new version to download");
            return false;
        }
        final int updateId = app.getUpdateId();
        // Cleared in the finally block on every path after this point, including early returns.
        app.setDownloading(true);

        HttpURLConnection httpURL = null;
        InputStream is = null;
        FileOutputStream fos = null;
        // Same 2048-byte buffer and 60-second connect and read timeouts as the single-update task.
        byte[] buffer = new byte[2048];
        File file = null;
        try {
            URL url = new URL(app.getUrl());
            httpURL = (HttpURLConnection) url.openConnection();
            httpURL.setConnectTimeout(60000);
            httpURL.setReadTimeout(60000);
            final int code = httpURL.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.error("MutiDownloadThread", "server response code is not 200,code is "
                        + code);
                return false;
            }
            // A missing or non-numeric header makes Integer.valueOf throw NumberFormatException,
            // so the stored length is kept and used as the completion target.
            try {
                final String cLen = httpURL.getHeaderField("Content-Length");
                app.setContentLength(Integer.valueOf(cLen).intValue());
            } catch (NumberFormatException e) {
                Logger.error("MutiDownloadThread",
                        "get download content-length failure");
            }
            is = httpURL.getInputStream();
            int size = 0;
            int process = 0;
            String fileName = app.getFileName();
            String filePath = context.getFilesDir() + File.separator + fileName;
            file = new File(filePath);
            // Always private here, with no updateId-9 exception; an earlier file with the same
            // name is overwritten.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            app.setLocalPath(filePath);
            int processCounter = 0;
            while ((size = is.read(buffer)) != -1) {
                fos.write(buffer, 0, size);
                process += size;
                // One message is sent every 20 reads, plus one when the byte count equals this
                // item's content length.
                ++processCounter;
                // report progress every 20 reads and once the whole content has arrived
                if ((processCounter % 20 != 0)
                        && (process != app.getContentLength())) {
                    continue;
                }
                Message msg = handler.obtainMessage(3);
                // Unlike the single-update task, progress is in raw bytes and not divided by 1000,
                // and it is offset by readySize so that it counts through the whole batch.
                msg.arg1 = process + readySize;
                msg.arg2 = total;
                msg.obj = Integer.valueOf(updateId);
                msg.sendToTarget();
            }
            // Passes only when the byte count equals the content length and both MD5 values are
            // present and equal; only a mismatch deletes the file.
            boolean check = false;
            if (process == app.getContentLength()) {
                final String expectedMd5 = app.getExpectedMd5();
                final String realMd5 = Md5Utils.computeMd5(app.getLocalPath());
                if (expectedMd5 != null && realMd5 != null) {
                    if (expectedMd5.equals(realMd5)) {
                        check = true;
                    } else {
                        final File downloadedFile = new File(app.getLocalPath());
                        if (downloadedFile.exists()) {
                            if (!downloadedFile.delete()) {
                                Log.e("MutiDownloadThread", "delete file faliure");
                            }
                        }
                    }
                }
            }
            if (check) {
                // The updateId is appended to the content directory with no separator. An unzip
                // failure returns false without a server report and without deleting the
                // downloaded file.
                final String savePath = ContentStorage.getContentDir() + updateId;
                boolean result = UpdateTools.unzipFile(filePath, savePath);
                if (!result) {
                    return false;
                }
                PreferenceStore.getInstance().setNewVersionInfo(Integer.toString(updateId),
                        app.getVersion());
                PreferenceStore.getInstance().setComponentPath(Integer.toString(updateId),
                        "file://" + savePath + File.separator);
                recordInstalledDirs(savePath, updateId);
                AppUpdateManager.getInstance().removeAppInfo(updateId);
                // setFlag(true) and setFlag(false) bracket the search indexing of the unpacked
                // content.
                UpdateTools.setFlag(true, updateId);
                
                indexFiles(savePath, updateId);
                UpdateTools.setFlag(false, updateId);
                sendUpdateReport("3", app.getVersionName(),
                        "update success");
                // Set only after everything else has succeeded.
                PreferenceStore.getInstance().setHasKey(updateId, true);
                return true;
            } else {
                Logger.error("MutiDownloadThread",
                        "download error, file md5 check failure");
                sendUpdateReport("4", app.getVersionName(),
                        "download error, file md5 check failure");
                return false;
            }
        } catch (SocketException e) {
            Logger.error("MutiDownloadThread",
                    "download error, error is " + e.toString());
            deleteFile(file);
            sendUpdateReport("4", app.getVersionName(), e.toString());
            return false;
        } catch (IOException e) {
            Log.e("MutiDownloadThread",
                    "download error, error is " + e.toString());
            deleteFile(file);
            sendUpdateReport("4", app.getVersionName(), e.toString());
            return false;
        } finally {
            // Runs after every return in the try, so the flag is cleared and the resources are
            // released whatever the outcome.
            app.setDownloading(false);
            CommonUtils.closeInputStreamQuietly(is, "MutiDownloadThread");
            CommonUtils.closeQuietly(fos, "MutiDownloadThread");
            if (httpURL != null) {
                httpURL.disconnect();
            }
        }
    }

    /**
     * Send status to uper class.
     * 
     * @param status
     *            type of msg to send.
     */
    private void sendStatus(int status) {
        handler.sendEmptyMessage(status);
    }

    /**
     * Delete file.
     * 
     * @param file
     *            will be delete.
     * @return true if success.
     */
    private static boolean deleteFile(File file) {
        // Returns false when file is null, missing or could not be deleted; callers ignore the
        // result.
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Send local update state result.
     * 
     * @param state
     *            update result.
     * @param version
     *            version of local update.
     * @param stateExplain explanation
     * @return true if upload success.
     */
    private boolean sendUpdateReport(final String state, final String version,
            final String stateExplain) {
        // Assembles the state code, app version name, explanation and update version; an
        // IOException during upload gives false, and no caller reads the return value.
        ServerConnector client = new ServerConnector();
        boolean report = false;
        try {
            ReportData reportData = new ReportData();
            reportData.setState(state);
            reportData.setPhoneVersion(AppUtils.getAppVersionName(context)); // phone version
            reportData.setStateExplain(stateExplain);
            reportData.setVersion(version);
            report = client.uploadReport(reportData);
        } catch (IOException e) {
            Logger.error("MutiDownloadThread",
                    "send update report error ,error is " + e.toString());
        }
        return report;
    }

    /**
     * Record the installed directories information.
     * 
     * @param path
     *            the directory is recorded.
     * @param type the type of update of the target file
     */
    private static void recordInstalledDirs(String path, int type) {
        // Collects the unique top-level directory names except "common_style" and stores them with
        // setLanguageList under the update type; an unreadable directory stores an empty set.
        Set<String> dirs = new HashSet<String>();
        File file = new File(path);
        File[] subFiles = file.listFiles();
        if (subFiles != null) {
            for (int i = 0; i < subFiles.length; ++i) {
                if (!"common_style".equals(subFiles[i].getName())) {
                    dirs.add(subFiles[i].getName());
                }
            }
        }
        PreferenceStore.getInstance().setLanguageList(dirs, type);
    }

    /**
     * Index files in filepath.
     * 
     * @param path
     *            the files to be indexed.
     * @param type the type of update
     */
    private void indexFiles(String path, int type) {
        // Same two-level walk as the single-update task, but error state is saved under the type
        // parameter instead of a field.
        SearchEngineLoader loader = new SearchEngineLoader();
        File file = new File(path);
        File[] subFiles = file.listFiles();
        boolean failed = false;
        if (subFiles != null) {
            for (int i = 0; i < subFiles.length; ++i) {
                String packageName = subFiles[i].getName();
                File[] indexSubFiles = subFiles[i].listFiles();
                if (indexSubFiles != null) {
                    for (int j = 0; j < indexSubFiles.length; ++j) {
                        if (indexSubFiles[j].getName().endsWith(".xml")) {
                            int indexErr = loader.buildIndexFromFile(subFiles[i].getAbsolutePath() + "/"
                                    + indexSubFiles[j].getName(), context, packageName);
                            
                            
                            String filePath = subFiles[i].getAbsolutePath() + "/" + indexSubFiles[j].getName();
                            int counter = 0;
                            // Retries a failing file up to three more times, so there are at most
                            // four buildIndexFromFile calls for one file.
                            while (indexErr != 0) {
                                Logger.error("MutiDownloadThread", "insert index error");
                                indexErr = loader.buildIndexFromFile(filePath, context, packageName);
                                ++counter;
                                if (counter == 3) {
                                    break;
                                }
                            }
                            // Once a file has failed, failed stays true and later successes stop
                            // calling clearErrorIndex, so the saved error for the whole path
                            // remains.
                            if (indexErr != 0) {
                                PreferenceStore.getInstance().saveErrorIndex(type, path, false);
                                failed = true;
                            } else if (!failed) {
                                PreferenceStore.getInstance().clearErrorIndex(type);
                            }
                            
                        }
                    }
                }
            }
        }
    }
}
