/*
 * A Runnable whose run() calls upload(); upload() streams the multipart body through writeField
 * and writeFile, with zipLog preparing the log archives, and then parses the reply. run() then
 * branches on two things: whether a questionId came back, and whether pQuestionId is set. An
 * IOException or JSONException thrown by the upload is logged and handled like a refused upload,
 * so every failure ends in the draft path or the notification path.
 */
package com.huawei.phoneservicepublic.logic.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.phoneservicepublic.feedback.db.FeedbackDraftTable;
import com.huawei.phoneservicepublic.logic.network.UpdateTools;
import com.huawei.phoneservicepublic.feedback.ProblemEntry;
import com.huawei.phoneservicepublic.feedback.ProblemReport;
import com.huawei.phoneservicepublic.feedback.DraftRecordBuilder;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.system.net.UrlConstants;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one feedback report to feedbackAction!addQuestion.htm.
 *
 * The request is a multipart/form-data POST (UTF-8) with the text fields questionType (the
 * problem type index), content (the description), contact and deviceToken (the push token, may be
 * empty), pQuestionId (only for a follow-up: the thread it joins), and the file fields
 * screenshot, logcat (logcat.txt zipped) and report (report.txt zipped), each only when present.
 * The reply is a JSON object whose "questionId" names the stored question.
 *
 * A new report: on success the question is recorded as the first entry of its thread and the
 * draft it came from is deleted; on failure the report is kept as a draft. A follow-up: on success
 * the question joins its thread (notification 5), else notification 4; both open the thread.
 */
public final class FeedbackUploadTask implements Runnable {
    /**
     * Marks the start and end of each multipart part, so it must not occur inside any field value
     * or file content.
     */
    private static final String BOUNDARY = "----feedback-upload-boundary";

    /**
     * Appended to the external storage root; each log sits in a subfolder named like its file.
     */
    private static final String LOG_DIR = "/phoneservice/log";

    private final ProblemReport report;

    /**
     * 0 means the report came from no saved draft, so there is nothing to delete on success; the
     * follow-up constructor always passes 0.
     */
    private final int draftId;

    /** the thread a follow-up joins; null for a new report */
    private final String pQuestionId;

    public FeedbackUploadTask(ProblemReport report, int draftId) {
        this(report, draftId, null);
    }

    /** A follow-up question in the thread pQuestionId. */
    public FeedbackUploadTask(ProblemReport report, String pQuestionId) {
        this(report, 0, pQuestionId);
    }

    /**
     * Whether pQuestionId is null decides the new-report or follow-up path in both run() and
     * upload().
     */
    private FeedbackUploadTask(ProblemReport report, int draftId, String pQuestionId) {
        this.report = report;
        this.draftId = draftId;
        this.pQuestionId = pQuestionId;
    }

    @Override
    public void run() {
        Context context = NetworkManager.getInstance().getApplication();
        // Stays null both when upload throws and when the server refuses, and run() treats the two
        // cases the same way.
        String questionId = null;
        try {
            questionId = upload();
        } catch (IOException | JSONException e) {
            CommonUtils.logException(e, "FeedbackUploadTask");
        }
        // For a new report this holds a null pQuestionId, but it is passed to the notifier only on
        // the follow-up paths.
        ContentValues thread = new ContentValues();
        thread.put("pQuestionId", pQuestionId);
        if (questionId != null) {
            ProblemEntry question = new ProblemEntry();
            question.setQuestionId(questionId);
            question.setQuestionType(Integer.toString(report.getType()));
            question.setAnswer(report.getTitle());
            // The device clock at the time the reply arrives; Locale.US keeps the digits ASCII
            // whatever the user's language is.
            question.setQuestionDate(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            question.setRecordType(1);
            // A new report starts its own thread, so its parent is its own questionId; a follow-up
            // points to the thread it joins.
            question.setParentQuestionId(pQuestionId == null ? questionId : pQuestionId);
            question.setPicUrl(report.getScreenshot());
            // Stored on both success paths before any notification is raised.
            FeedbackDraftStore.saveDraft(question);
            if (pQuestionId != null) {
                FeedbackNotifier.show(context, 5, thread);
                // Follow-ups are built with draftId 0, so returning here skips nothing that could
                // apply to them.
                return;
            }
            // With 0 there is no stored draft to remove.
            if (draftId != 0) {
                FeedbackDraftTable.deleteById(draftId);
            }
            FeedbackNotifier.show(context, 1, null);
        } else if (pQuestionId != null) {
            FeedbackNotifier.show(context, 4, thread);
        } else {
            // The failed report is saved again as a draft stamped with the current time and reason
            // 0; setId(draftId) keeps the id of the draft it came from, or 0 for a report that had
            // none.
            FeedbackImageCompressor.submitRecord(new DraftRecordBuilder(report,
                    CommonUtils.getCurrentTimeString(), 0).setId(draftId).build());
            FeedbackNotifier.show(context, 2, null);
            // Sent only on the new-report failure path, the one path that adds a draft.
            context.sendBroadcast(new Intent("UpdateDraftListBroadcast"));
        }
    }

    /** Returns the questionId the server gave, or null when it refused the upload. */
    private String upload() throws IOException, JSONException {
        // Each timeout is 60000 ms; a stalled connect or read ends in an IOException, which run()
        // catches.
        HttpURLConnection conn = (HttpURLConnection) new URL(UrlConstants.feedbackAddQuestionUrl).openConnection();
        conn.setConnectTimeout(60000);
        conn.setReadTimeout(60000);
        // Must be set before getOutputStream is called, otherwise no request body can be written.
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try {
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            writeField(out, "questionType", Integer.toString(report.getType()));
            writeField(out, "content", report.getTitle());
            writeField(out, "contact", report.getEmail());
            // A null token becomes an empty value in writeField, so this field is always sent.
            writeField(out, "deviceToken", PreferenceStore.getDecryptedDeviceToken());
            if (pQuestionId != null) {
                writeField(out, "pQuestionId", pQuestionId);
            }
            // writeFile writes nothing when the screenshot path is empty or not a file, so that
            // part is simply absent.
            writeFile(out, "screenshot", report.getScreenshot());
            if (report.isLogcat()) {
                // zipLog returns null when there is no log, and writeFile then skips the part.
                writeFile(out, "logcat", zipLog("logcat"));
            }
            if (report.isReport()) {
                writeFile(out, "report", zipLog("report"));
            }
            // The closing boundary, with its trailing "--", must come after the last part.
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.flush();
            // Closing finishes the request body; the status is read only after that.
            out.close();
            // Any status other than 200 counts as a refusal, and the body is left unread.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = UpdateTools.stripBom(conn.getInputStream());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The reply is decoded as UTF-8; a missing questionId makes getString throw
            // JSONException, which run() logs and treats as a failure.
            return new JSONObject(body.toString("UTF-8")).getString("questionId");
        } finally {
            // Runs on every path, including the early null return and thrown exceptions.
            conn.disconnect();
        }
    }

    /** Zips <sd>/phoneservice/log/<name>/<name>.txt next to it; null when there is no log. */
    private static String zipLog(String name) {
        // A null root only produces a string here; the check below rejects that case before any
        // file is touched.
        String root = CommonUtils.getExternalStoragePath();
        String txt = root + LOG_DIR + "/" + name + "/" + name + ".txt";
        if (root == null || !new File(txt).exists()) {
            return null;
        }
        String zip = root + LOG_DIR + "/" + name + "/" + name + ".zip";
        // The zip path is returned without checking that it now exists; writeFile skips it later
        // if it is not a regular file.
        CommonUtils.zipFile(txt, zip);
        return zip;
    }

    /**
     * Header lines go through writeBytes, which keeps only the low byte of each char, so field
     * names must stay ASCII; the value goes through getBytes("UTF-8") so non-ASCII text survives.
     */
    private static void writeField(DataOutputStream out, String name, String value) throws IOException {
        out.writeBytes("--" + BOUNDARY + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
        out.writeBytes("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        out.write((value == null ? "" : value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    private static void writeFile(DataOutputStream out, String name, String path) throws IOException {
        // An empty path, a missing file or a directory all skip the part entirely, with no
        // boundary written.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        out.writeBytes("--" + BOUNDARY + "\r\n");
        // Only the file's last path segment is sent as the filename.
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + new File(path).getName() + "\"\r\n");
        out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
        // try-with-resources closes the file even if writing to the connection fails.
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.writeBytes("\r\n");
    }
}
