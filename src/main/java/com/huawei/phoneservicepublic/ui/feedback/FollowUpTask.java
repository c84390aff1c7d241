package com.huawei.phoneservicepublic.ui.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.phoneservicepublic.logic.feedback.FeedbackDraftStore;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackNotifier;
import com.huawei.phoneservicepublic.logic.network.UpdateTools;
import com.huawei.phoneservicepublic.model.b.ProblemEntry;
import com.huawei.phoneservicepublic.model.b.ProblemReport;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.system.net.UrlConstants;
import com.huawei.phoneservicepublic.util2.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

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

/**
 * Uploads a follow-up question into an existing feedback thread: the same form as a new question
 * plus the thread's pQuestionId. On success the question joins the thread (notification 5), else
 * notification 4; both open the thread.
 */
final class FollowUpTask implements Runnable {
    private static final String BOUNDARY = "----feedback-follow-up-boundary";

    private final ProblemReport report;
    private final String pQuestionId;

    FollowUpTask(ProblemReport report, String pQuestionId) {
        this.report = report;
        this.pQuestionId = pQuestionId;
    }

    @Override
    public void run() {
        Context context = NetworkManager.getInstance().getApplication();
        String questionId = null;
        try {
            questionId = upload();
        } catch (IOException | JSONException e) {
            CommonUtils.logException(e, "FollowUpTask");
        }
        ContentValues thread = new ContentValues();
        thread.put("pQuestionId", pQuestionId);
        if (questionId != null) {
            ProblemEntry question = new ProblemEntry();
            question.setQuestionId(questionId);
            question.setQuestionType(Integer.toString(report.getType()));
            question.setContent(report.getTitle());
            question.setQuestionDate(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            question.setRecordType(1);
            question.setParentQuestionId(pQuestionId);
            question.setPictureUrl(report.getScreenshot());
            FeedbackDraftStore.saveDraft(question);
            FeedbackNotifier.show(context, 5, thread);
        } else {
            FeedbackNotifier.show(context, 4, thread);
        }
    }

    /** Returns the questionId the server gave, or null when it refused the upload. */
    private String upload() throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(UrlConstants.feedbackAddQuestionUrl).openConnection();
        conn.setConnectTimeout(60000);
        conn.setReadTimeout(60000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try {
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            writeField(out, "questionType", Integer.toString(report.getType()));
            writeField(out, "content", report.getTitle());
            writeField(out, "deviceToken", PreferenceStore.getDecryptedDeviceToken());
            writeField(out, "pQuestionId", pQuestionId);
            String screenshot = report.getScreenshot();
            if (!TextUtils.isEmpty(screenshot) && new File(screenshot).isFile()) {
                out.writeBytes("--" + BOUNDARY + "\r\n");
                out.writeBytes("Content-Disposition: form-data; name=\"screenshot\"; filename=\""
                        + new File(screenshot).getName() + "\"\r\n");
                out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                try (InputStream in = new FileInputStream(screenshot)) {
                    copy(in, out);
                }
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = UpdateTools.stripBom(conn.getInputStream())) {
                copy(in, body);
            }
            return new JSONObject(body.toString("UTF-8")).getString("questionId");
        } finally {
            conn.disconnect();
        }
    }

    private static void writeField(DataOutputStream out, String name, String value) throws IOException {
        out.writeBytes("--" + BOUNDARY + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
        out.writeBytes("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        out.write((value == null ? "" : value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
