/*
 * Runs the push flow end to end against StandInServer and SupportEndpoints. getToken and pushReply
 * send broadcasts; runStartedPushService delivers them and runs the PushEntityService they start.
 * That service stores the device token or saves a pushed reply as a draft under its question id
 * and posts a notification. setUp starts the server, opens it to questions and clears drafts, so
 * each test starts with no local threads.
 */
package com.huawei.phoneservicepublic.server.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.phoneservicepublic.StartApp;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackDraftStore;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackUploadTask;
import com.huawei.phoneservicepublic.feedback.ProblemEntry;
import com.huawei.phoneservicepublic.feedback.ProblemReport;
import com.huawei.phoneservicepublic.feedback.ProblemReportBuilder;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.ui.feedback.FeedbackDetailActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import stubs.server.SupportEndpoints;

/** F7: the push token is stored; a reply pushed inline or fetched joins its thread and is notified. */
@RunWith(RobolectricTestRunner.class)
public class PushEntityTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        StandInServer.start();
        SupportEndpoints.acceptingQuestions = true;
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FeedbackDraftStore.clearDrafts();
    }

    @Test
    public void tokenIsStoredAndPushedRepliesReachTheThread() throws Exception {
        // The token arrives through a broadcast, so it is read only after the started service has
        // run.
        PushReceiver.getToken(app);
        runStartedPushService();
        String token = PreferenceStore.getDecryptedDeviceToken();
        assertFalse(token == null || token.isEmpty());

        ProblemReport report = new ProblemReportBuilder(2).build();
        report.setDescription("Calls drop after a minute");
        new FeedbackUploadTask(report, 0).run();
        SupportEndpoints.Question question = null;
        for (SupportEndpoints.Question q : SupportEndpoints.QUESTIONS.values()) {
            if ("Calls drop after a minute".equals(q.content)) {
                question = q;
            }
        }
        // The uploaded question carries the token stored by the push service.
        assertEquals(token, question.deviceToken);
        String id = question.id;

        // The two pushReply calls differ only in their last flag; the drafts are counted at once
        // here, while after the second push the test waits, because that path finishes later.
        SupportEndpoints.pushReply(app, id, "Turn off VoLTE", "", true);
        runStartedPushService();
        // Two drafts: the original question and the reply.
        assertEquals(2, FeedbackDraftStore.findDrafts(id).size());
        Notification notified = replyNotification();
        assertNotNull(notified);

        SupportEndpoints.pushReply(app, id, "Then restart the phone", "", false);
        runStartedPushService();
        waitFor(() -> FeedbackDraftStore.findDrafts(id).size() == 3);

        // The notification opens the thread for pQuestionId, and the activity started from it
        // shows the reply that was added later.
        Intent open = shadowOf(notified.contentIntent).getSavedIntent();
        assertEquals(id, open.getStringExtra("pQuestionId"));
        FeedbackDetailActivity thread = Robolectric.buildActivity(FeedbackDetailActivity.class, open).setup().get();
        assertTrue(StartApp.textOnScreen(thread).contains("Then restart the phone"));
    }

    @Test
    public void replyToAQuestionNotOnThisPhoneIsDropped() throws Exception {
        // Question 20001 has no local draft, so the reply is not stored and no thread notification
        // is posted.
        SupportEndpoints.pushReply(app, "20001", "An answer", "", true);
        runStartedPushService();
        List<ProblemEntry> all = FeedbackDraftStore.getAllDrafts();
        assertTrue(all == null || all.isEmpty());
        assertNull(replyNotification());
    }

    /** Delivers the broadcast to PushEntity, then runs the service it starts as the system would. */
    private void runStartedPushService() {
        // Idling delivers the queued broadcast; the receiver's startService is only recorded, so
        // the service is built and started here with flags 0 and start id 1.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(PushEntityService.class, started).create().startCommand(0, 1);
    }

    /** The notification of a pushed reply: the one that opens a thread. */
    private Notification replyNotification() {
        // Other notifications may be posted as well; only one whose intent targets
        // FeedbackDetailActivity counts.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            Intent target = shadowOf(n.contentIntent).getSavedIntent();
            if (target.getComponent() != null
                    && FeedbackDetailActivity.class.getName().equals(target.getComponent().getClassName())) {
                return n;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to about 10 s, idling the main looper each round; the final assert reports
        // a timeout as a failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
