/*
 * Downloads one pending update on its own thread and installs it, reporting progress and outcome
 * to the UI handler as messages. run looks up the AppInfo for updateId and streams the HTTP body
 * into the app's files directory. It then accepts the file only if the byte count matches the
 * content length and the MD5 matches. An accepted archive is unzipped into the content directory,
 * recorded in PreferenceStore and indexed for search; updateId 9 instead keeps the downloaded file
 * and stores its path. Every outcome ends in a handler message and, once a download has started, a
 * state report to the server.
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
import java.util.Set;

/**
 * This class is to complete download task.
 */
public final class DownloadTask extends Thread {
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds, so each wait is
     * capped at 60 seconds.
     */
    private static final int DOWNLOAD_TIMEOUT = 60000;

    private static final int DOWNLOAD_BUFEER_SIZE = 2048;

    /**
     * Divisor applied to byte counts before they go into message args, so progress is sent in
     * thousands of bytes; it is also the first progress value, which becomes arg1 = 1.
     */
    private static final int PROCESS_FLOAT = 1000;

    /**
     * Second fixed progress value, sent once the output file is open; dividing by PROCESS_FLOAT
     * gives arg1 = 10.
     */
    private static final int PROCESS_HALF = 10000;

    /**
     * The UpdateId of update.
     */
    private int updateId;

    /**
     * Receives every message this task sends: progress (what 3), failure (what 4 with updateId as
     * obj) and empty status messages 5 and 8.
     */
    private Handler handler;

    /**
     * The context of download class.
     */
    private Context context;

    /**
     * The constructor of DownloadTask.
     *
     * @param context the context of downloadtask.
     * @param handler the handler of ui.
     * @param updateId updateid which mark the target app
     */
    public DownloadTask(Context context, Handler handler, int updateId) {
        this.context = context;
        this.handler = handler;
        this.updateId = updateId;
    }

    /**
     * Overwrite run method of super class.
     */
    @Override
    public final void run() {
        // A null AppInfo means there is nothing to download; the failure message is sent and run
        // returns before the try, so the finally block never runs for it.
        AppInfo app = AppUpdateManager.getInstance().getAppInfo(updateId);
        if (app == null) {
            Log.e("DownloadThread", "no new version to download");
            sendResult(updateId);
            return;
        }
        // The flag is set before the try, and the finally block clears it on every later path,
        // including the early returns inside the try.
        app.setDownloading(true);
        // First progress tick, sent before connecting: arg1 = 1000 / 1000 = 1, and arg2 is the
        // stored content length in thousands.
        sendProgress(PROCESS_FLOAT, app.getContentLength());
        HttpURLConnection httpURL = null;
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] buffer = new byte[DOWNLOAD_BUFEER_SIZE];
        File file = null;
        try {
            URL url = new URL(app.getUrl());
            httpURL = (HttpURLConnection) url.openConnection();
            httpURL.setConnectTimeout(DOWNLOAD_TIMEOUT);
            httpURL.setReadTimeout(DOWNLOAD_TIMEOUT);
            // getResponseCode sends the request; any status other than 200, for example 206 or
            // 404, is treated as a failure without a server report.
            final int code = httpURL.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e("DownloadThread", "server response code is not 200,code is " + code);
                sendResult(updateId);
                return;
            }
            // Integer.valueOf(null) throws NumberFormatException, so a missing or non-numeric
            // Content-Length header keeps the length already stored in the AppInfo instead of
            // aborting the download.
            try {
                String cLen = httpURL.getHeaderField("Content-Length");
                app.setContentLength(Integer.valueOf(cLen).intValue());
            } catch (NumberFormatException e) {
                Log.e("DownloadThread", "get download content-length failure,error is "
                        + e.toString());
            }
            // Snapshot used only for arg2 of the loop messages; the completion checks read
            // app.getContentLength() again.
            int contentLens = app.getContentLength();
            is = httpURL.getInputStream();
            int size = 0;
            int process = 0;
            String fileName = app.getFileName();
            // Built to match where openFileOutput writes, which is inside getFilesDir, so the MD5
            // check, unzip and stored path all refer to the same file.
            String filePath = context.getFilesDir() + File.separator + fileName;
            file = new File(filePath);
            // Only updateId 9 gets a world-readable file; every other update is private.
            // openFileOutput without append mode overwrites any earlier file of the same name.
            fos = context.openFileOutput(fileName,
                    updateId == 9 ? Context.MODE_WORLD_READABLE : Context.MODE_PRIVATE);
            app.setLocalPath(filePath);
            int processCounter = 0;
            sendProgress(PROCESS_HALF, app.getContentLength());
            // read returns -1 at end of stream; each pass writes the 0 to 2048 bytes just read.
            while ((size = is.read(buffer)) != -1) {
                fos.write(buffer, 0, size);
                process += size;
                // Counts reads, not bytes. With full 2048-byte reads, a message goes out every
                // 40960 bytes, carrying arg1 = 40960 / 1000 = 40, and one more goes out when the
                // total equals the content length.
                ++processCounter;
                // report progress every 20 reads and once the whole content has arrived
                if ((processCounter % 20 != 0)
                        && (process != app.getContentLength())) {
                    continue;
                }
                // Same layout as sendProgress, but with the running byte count in place of a fixed
                // value.
                Message msg = handler.obtainMessage(3);
                msg.arg1 = process / PROCESS_FLOAT;
                msg.arg2 = contentLens / PROCESS_FLOAT;
                msg.obj = Integer.valueOf(updateId);
                msg.sendToTarget();
            }

            // Success needs three things: the byte count equals the content length, both MD5
            // strings are non-null, and they are equal. Only an MD5 mismatch deletes the file; a
            // length mismatch or a null MD5 fails and leaves the file in place.
            boolean isSuccess = false;
            if (process == app.getContentLength()) {
                String expectedMd5 = app.getExpectedMd5();
                String realMd5 = Md5Utils.computeMd5(app.getLocalPath());
                if (expectedMd5 != null && realMd5 != null) {
                    if (expectedMd5.equals(realMd5)) {
                        isSuccess = true;
                    } else {
                        File downloadedFile = new File(app.getLocalPath());
                        if (downloadedFile.exists()) {
                            if (!downloadedFile.delete()) {
                                Log.e("DownloadThread", "delete file faliure");
                            }
                        }
                    }
                }
            }
            if (isSuccess) {
                // Every updateId except 9 is an archive, unzipped into the content directory with
                // the id appended directly and no separator added.
                if (updateId != 9) {
                    String savePath = ContentStorage.getContentDir() + updateId;
                    boolean unzipSuccess = UpdateTools.unzipFile(filePath, savePath);
                    if (unzipSuccess) {
                        PreferenceStore.getInstance().setNewVersionInfo(Integer.toString(updateId),
                                app.getVersion());
                        PreferenceStore.getInstance().setComponentPath(Integer.toString(updateId),
                                "file://" + savePath + File.separator);
                        recordInstalledDirs(savePath, updateId);
                        AppUpdateManager.getInstance().removeAppInfo(updateId);
                        // setFlag(true) and setFlag(false) bracket status 8 and the search
                        // indexing.
                        UpdateTools.setFlag(true, updateId);
                        sendStatus(8);
                        
                        indexFiles(savePath);
                        UpdateTools.setFlag(false, updateId);
                        // The success report goes out even when some XML files failed to index;
                        // those failures are recorded only through saveErrorIndex.
                        sendUpdateReport("3", app.getVersionName(),
                                "update success");
                    } else {
                        sendResult(updateId);
                        return;
                    }
                } else {
                    // For updateId 9 nothing is unzipped: the new version and the downloaded file
                    // path, keyed by version, are stored, and status 5 is sent.
                    PreferenceStore.getInstance().setNewVersionInfo(Integer.toString(updateId),
                            app.getVersion());
                    PreferenceStore.getInstance().setApkDownloadPath(app.getVersion(), filePath);
                    sendStatus(5);
                    sendUpdateReport("3", app.getVersionName(),
                            "update success");
                }
            } else {
                // Reached on a length mismatch, a missing MD5 or an MD5 mismatch; reports state
                // "4" and sends message 4.
                Log.e("DownloadThread", "download error, file md5 check failure");
                sendUpdateReport("4", app.getVersionName(),
                        "download error, file md5 check failure");
                sendResult(updateId);
            }
        } catch (SocketException e) {
            Log.e("DownloadThread", "download error, error is " + e.toString());
            deleteFile(file);
            sendUpdateReport("4", app.getVersionName(), e.toString());
            sendResult(updateId);
        } catch (IOException e) {
            Log.e("DownloadThread", "download error, error is " + e.toString());
            deleteFile(file);
            sendUpdateReport("4", app.getVersionName(), e.toString());
            sendResult(updateId);
        } finally {
            // is, fos and httpURL stay null if the failure came before they were assigned; only
            // the connection is null-checked here.
            app.setDownloading(false);
            CommonUtils.closeInputStreamQuietly(is, "DownloadThread");
            CommonUtils.closeQuietly(fos, "DownloadThread");
            if (httpURL != null) {
                httpURL.disconnect();
            }
        }
    }

    /**
     * Index files in filepath.
     *
     * @param path the files to be indexed.
     */
    private void indexFiles(String path) {
        // Walks two levels. Each child of path gives the package name, and each .xml file directly
        // inside that child is indexed under that name.
        SearchEngineLoader loader = new SearchEngineLoader();
        File file = new File(path);
        File[] subFiles = file.listFiles();
        boolean failed = false;
        // listFiles returns null for a missing path or a non-directory, so a missing savePath and
        // plain files at the top level are skipped silently.
        if (subFiles != null) {
            for (int i = 0; i < subFiles.length; ++i) {
                String packageName = subFiles[i].getName();
                File[] indexSubFiles = subFiles[i].listFiles();
                if (indexSubFiles != null) {
                    for (int j = 0; j < indexSubFiles.length; ++j) {
                        if (indexSubFiles[j].getName().endsWith(".xml")) {
                            // A non-zero return from buildIndexFromFile is treated as failure.
                            int indexErr = loader.buildIndexFromFile(subFiles[i].getAbsolutePath() + "/"
                                    + indexSubFiles[j].getName(), context, packageName);
                            
                            
                            String filePath = subFiles[i].getAbsolutePath() + "/" + indexSubFiles[j].getName();
                            // Up to three retries after the first attempt, so at most four calls
                            // per file. For example, fail, fail, success ends after three calls
                            // with indexErr 0.
                            int counter = 0;
                            while (indexErr != 0) {
                                Logger.error("DownloadThread", "insert index error");
                                indexErr = loader.buildIndexFromFile(filePath, context, packageName);
                                ++counter;
                                if (counter == 3) {
                                    break;
                                }
                            }
                            // failed stays true once set, so after the first file that still
                            // fails, later successes no longer call clearErrorIndex. The error is
                            // saved for the whole path, not the single file.
                            if (indexErr != 0) {
                                PreferenceStore.getInstance().saveErrorIndex(updateId, path, false);
                                failed = true;
                            } else if (!failed) {
                                PreferenceStore.getInstance().clearErrorIndex(updateId);
                            }
                            
                        }
                    }
                }
            }
        }
    }

    /**
     * Send Result to uper class.
     *
     * @param updateId the download result update identity.
     */
    private void sendResult(int updateId) {
        // Failure message: what 4 with the boxed updateId as obj, sent on every failure path of
        // run.
        Message msg = handler.obtainMessage(4);
        msg.obj = Integer.valueOf(updateId);
        msg.sendToTarget();
    }

    /**
     * Sends an empty message whose what is the status code itself, 5 or 8 here.
     */
    private void sendStatus(int status) {
        handler.sendEmptyMessage(status);
    }

    /**
     * Send download process to uper class.
     *
     * @param process
     *            downloading process.
     */
    private void sendProgress(int process, int contentLens) {
        // Integer division truncates, so a 999-byte content length gives arg2 = 0.
        Message msg = handler.obtainMessage(3);
        msg.arg1 = process / PROCESS_FLOAT;
        msg.arg2 = contentLens / PROCESS_FLOAT;
        msg.obj = Integer.valueOf(updateId);
        msg.sendToTarget();
    }

    /**
     * Record the installed directories information.
     *
     * @param path
     *            the directory is recorded.
     * @param type the type of update of the target file
     */
    private static void recordInstalledDirs(String path, int type) {
        // The set collapses duplicate names. Every top-level name except "common_style" is passed
        // to setLanguageList under type, and an unreadable or missing directory stores an empty
        // set.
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
     * Delete file.
     *
     * @param file
     *            will be delete.
     * @return true if success.
     */
    private static boolean deleteFile(File file) {
        // Returns false both when there is no file to delete and when the delete fails; callers
        // ignore the result.
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Send update state result.
     *
     * @param state
     *            update result.
     * @param version
     *            version of local update.
     * @param stateExplain explanation
     * @return true if upload sucess
     */
    private boolean sendUpdateReport(final String state, final String version, 
            final String stateExplain) {
        // Builds the report from the state code ("3" or "4" in this class), the app version name
        // from the context, the explanation and the update version. An IOException from the upload
        // yields false, and no caller uses the return value.
        ServerConnector client = new ServerConnector();
        boolean flg = false;
        try {
            ReportData reportData = new ReportData();
            reportData.setState(state);
            reportData.setPhoneVersion(AppUtils.getAppVersionName(context)); // phone version
            reportData.setStateExplain(stateExplain);
            reportData.setVersion(version);
            flg = client.uploadReport(reportData);
        } catch (IOException e) {
            flg = false;
            Log.e("DownloadThread",
                    "send update report error ,error is " + e.toString());
        }
        return flg;
    }
}
