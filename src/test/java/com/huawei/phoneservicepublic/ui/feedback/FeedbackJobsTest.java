/*
 * Drives the feedback screens end to end under Robolectric: most tests open FeedbackEditActivity
 * through FeedbackMenuActivity's grid, fill its fields, then check what reached the
 * SupportEndpoints server, the draft table, FeedbackDraftStore and the NotificationManager.
 * Uploads run on the app's own threads, so results are polled through waitFor, which sleeps and
 * idles the main looper until a condition holds; waitForQuestion builds on it to find a received
 * question by its content. setUp starts the server, reopens it for questions, empties both draft
 * stores and mounts external storage, which the picture and log helpers write to. The
 * previewRequest field links preview and returnFromPreview, so the preview's result goes back to
 * the request that started it.
 */
package com.huawei.phoneservicepublic.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.StartApp;
import com.huawei.phoneservicepublic.feedback.db.FeedbackDraftTable;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackDraftStore;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackImageCompressor;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackUploadTask;
import com.huawei.phoneservicepublic.feedback.DraftRecord;
import com.huawei.phoneservicepublic.feedback.ProblemEntry;
import com.huawei.phoneservicepublic.feedback.ProblemReport;
import com.huawei.phoneservicepublic.feedback.ProblemReportBuilder;
import com.huawei.phoneservicepublic.feedback.ProblemTypes;
import com.huawei.phoneservicepublic.feedback.DraftRecordBuilder;
import com.huawei.phoneservicepublic.system.net.UrlConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.SupportEndpoints;

/** F2-F6: the feedback editor, preview, draft box, records and thread, against the stand-in support server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /**
     * Application context from Robolectric, used for system services and resource strings in the
     * assertions.
     */
    private Context app;
    /**
     * Intent of the last preview started by preview(); returnFromPreview answers this same
     * request, so preview must run first.
     */
    private Intent previewRequest;

    @Before
    public void setUp() {
        // Started before each test because the uploads and waitForQuestion depend on the questions
        // it receives.
        StandInServer.start();
        // Reset here and after each test, since some tests set it to false so that uploads are
        // refused.
        SupportEndpoints.acceptingQuestions = true;
        app = RuntimeEnvironment.getApplication();
        // Both draft stores are emptied, so counts such as one draft and then two in the offline
        // test start from zero.
        FeedbackDraftTable.deleteAll();
        FeedbackDraftStore.clearDrafts();
        // Mounted storage is needed because picture() and the log file are written under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
    }

    @After
    public void reopen() {
        // An After method runs even when the test fails, so a refusing server never carries over
        // into the next test.
        SupportEndpoints.acceptingQuestions = true;
    }

    @Test
    public void editorUploadsDescriptionContactScreenshotAndLog() throws Exception {
        // Gives the system log option a file to attach; the server must then receive a part named
        // logcat.
        File log = new File(Environment.getExternalStorageDirectory(), "phoneservice/log/logcat/logcat.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "I/radio: no service".getBytes(StandardCharsets.UTF_8));
        // Category 2 reaches the server as type "2", as asserted after sending.
        FeedbackEditActivity editor = openEditor(2);
        editor.descriptionInput.setText("No signal after the update");
        editor.contactInput.setText("bob@mail.test");
        // Starts a gallery pick request, which pickFromGallery answers with the PNG from
        // picture().
        editor.findViewById(R.id.feedback_edit_activity_add_image).performClick();
        pickFromGallery(editor, picture("shot.png"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.feedback_edit_activity_image_layout).getVisibility());
        // Each tap toggles its row; the assertions require both the check box and the draft's flag
        // to be set.
        editor.findViewById(R.id.systemlog_layout).performClick();
        editor.findViewById(R.id.problemreport_layout).performClick();
        assertTrue(editor.logcatCheckBox.isChecked() && editor.draft.isLogcat());
        assertTrue(editor.reportCheckBox.isChecked() && editor.draft.isReport());

        // Sending finishes the editor at once while the upload goes on in the background, hence
        // the waits that follow.
        editor.findViewById(R.id.feedback_edit_activity_send_btn).performClick();
        assertTrue(editor.isFinishing());
        SupportEndpoints.Question q = waitForQuestion("No signal after the update");
        assertEquals("2", q.type);
        assertEquals("bob@mail.test", q.contact);
        assertTrue(q.files.containsKey("screenshot") && q.files.containsKey("logcat"));
        // After a successful upload the question is stored in FeedbackDraftStore under the id the
        // server gave it, and notification 1002 is posted.
        waitFor(() -> FeedbackDraftStore.getDraft(q.id) != null);
        waitFor(() -> notification(1002) != null);
    }

    @Test
    public void offlineSendAndBackWithTextKeepTheReportAsDraft() throws Exception {
        // With the active network reported as disconnected, sending keeps the report as one draft
        // and posts notification 1004 instead of uploading.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        FeedbackEditActivity editor = openEditor(0);
        editor.descriptionInput.setText("Restarts at night");
        editor.findViewById(R.id.feedback_edit_activity_send_btn).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(1, FeedbackDraftTable.queryDrafts().size());
        assertNotNull(notification(1004));

        // A second editor, category 1, is left by Back with unsent text, which must offer to keep
        // it in the draft box.
        FeedbackEditActivity second = openEditor(1);
        second.descriptionInput.setText("Screen flickers");
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.save_feedback_into_draft_box), shadowOf(offer).getMessage().toString());
        // Idling the main looper lets the save and the finish run; the table then holds both
        // drafts.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
        assertEquals(2, FeedbackDraftTable.queryDrafts().size());
    }

    @Test
    public void editorRefusesBlankDescriptionAndScreenshotOverTheLimit() throws Exception {
        FeedbackEditActivity editor = openEditor(3);
        View send = editor.findViewById(R.id.feedback_edit_activity_send_btn);
        // Whitespace alone counts as blank, so Send and Preview are both disabled.
        editor.descriptionInput.setText("   ");
        assertFalse(send.isEnabled());
        assertFalse(editor.findViewById(R.id.feedback_edit_activity_preview_btn).isEnabled());
        // performClick calls the listener even on a disabled view, so this checks the editor's own
        // blank check: the feedback_toast_2 toast and no finish.
        send.performClick();
        assertEquals(app.getString(R.string.feedback_toast_2), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // 3 MB that cannot be shrunk below the 2 MB limit (undecodable, as on a device)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Seed 1 makes the bytes the same on every run; 3 * 1024 * 1024 = 3,145,728 bytes is above
        // 2 * 1024 * 1024 = 2,097,152.
        File big = new File(Environment.getExternalStorageDirectory(), "DCIM/big.jpg");
        big.getParentFile().mkdirs();
        byte[] noise = new byte[3 * 1024 * 1024];
        new Random(1).nextBytes(noise);
        Files.write(big.toPath(), noise);
        editor.findViewById(R.id.feedback_edit_activity_add_image).performClick();
        // The pick is refused with the file_larger_than_2M toast, the image area stays hidden and
        // the draft keeps no screenshot path.
        pickFromGallery(editor, big);
        assertEquals(app.getString(R.string.file_larger_than_2M), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.findViewById(R.id.feedback_edit_activity_image_layout).getVisibility());
        assertTrue(TextUtils.isEmpty(editor.draft.getScreenshot()));
    }

    @Test
    public void previewShowsReportDropsAVanishedScreenshotAndSends() throws Exception {
        FeedbackEditActivity editor = openEditor(4);
        editor.descriptionInput.setText("Photos vanished");
        File shot = picture("lost.png");
        editor.findViewById(R.id.feedback_edit_activity_add_image).performClick();
        pickFromGallery(editor, shot);

        // preview() presses the editor's preview button and builds the preview from the intent it
        // started.
        FeedbackPreviewActivity preview = preview(editor);
        assertEquals("Photos vanished", ((TextView) preview.findViewById(R.id.tvWhatHappened)).getText().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.image_screenshot).getVisibility());
        // Leaves this first preview by Back without sending, while the file still exists.
        preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // the screenshot is deleted from the gallery meanwhile: the preview drops it, then the editor
        assertTrue(shot.delete());
        // A preview built after the delete no longer finds the file and hides its screenshot view.
        preview = preview(editor);
        assertEquals(View.GONE, preview.findViewById(R.id.image_screenshot).getVisibility());
        preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Handing the preview's result to the editor makes the editor hide its own image area too.
        returnFromPreview(editor, preview);
        assertEquals(View.GONE, editor.findViewById(R.id.feedback_edit_activity_image_layout).getVisibility());

        preview = preview(editor);
        // Confirm in the preview sends, but the editor finishes only once the preview's result is
        // delivered to it.
        preview.findViewById(R.id.confirm).performClick();
        returnFromPreview(editor, preview);
        assertTrue(editor.isFinishing());
        // No file parts reach the server, because the screenshot was dropped before sending.
        assertTrue(waitForQuestion("Photos vanished").files.isEmpty());
    }

    @Test
    public void draftBoxListsDraftsOpensOneAndClearsAllAfterConfirming() {
        // Two drafts of different types, so the box below must list exactly two rows.
        saveDraft(0, "Restarts when charging");
        saveDraft(7, "Add a dark theme");
        FeedbackDraftActivity box = Robolectric.setupActivity(FeedbackDraftActivity.class);
        ListView list = (ListView) box.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(StartApp.textOnScreen(box).contains("Restarts when charging"));

        // The first item is read before the click so its title can be compared with the editor the
        // click opens.
        DraftRecord first = (DraftRecord) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        FeedbackEditActivity editor = Robolectric.buildActivity(FeedbackEditActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();
        assertEquals(first.getReport().getTitle(), editor.descriptionInput.getText().toString());

        // The clear action opens a popup; its delete-all item then asks for confirmation with an
        // OK button.
        shadowOf(box).clickMenuItem(R.id.action_clear);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.draft_delete_all));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.whether_or_not_clear_drafts), shadowOf(confirm).getMessage().toString());
        assertEquals(app.getString(R.string.ok), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After clearing, queryDrafts returns null rather than an empty list, and the empty view
        // shows.
        assertNull(FeedbackDraftTable.queryDrafts());
        assertEquals(View.VISIBLE, box.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void uploadTheServerRefusesLandsInTheOpenDraftBox() throws Exception {
        // The box is opened first, so the test sees a draft arrive while the list is already
        // showing.
        FeedbackDraftActivity box = Robolectric.setupActivity(FeedbackDraftActivity.class);
        ListView list = (ListView) box.findViewById(R.id.listview);
        // With the server refusing, the failed upload is kept as a draft, and the open list must
        // grow to one row within waitFor's limit.
        SupportEndpoints.acceptingQuestions = false;
        FeedbackEditActivity editor = openEditor(6);
        editor.descriptionInput.setText("Make the font bigger");
        editor.findViewById(R.id.feedback_edit_activity_send_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Make the font bigger", ((DraftRecord) list.getAdapter().getItem(0)).getReport().getTitle());
    }

    @Test
    public void recordsShowThreadsWithReplyCountsOpenOneAndDeleteAll() {
        // Three records in two threads: Q1 has a question (record type 1) and a reply (type 2), Q2
        // only a question, so two rows show 1 and 0 replies.
        FeedbackDraftStore.saveDraft(entry("Q1", 1, "Battery drains", "Q1"));
        FeedbackDraftStore.saveDraft(entry("Q1", 2, "Check the apps using it", "Q1"));
        FeedbackDraftStore.saveDraft(entry("Q2", 1, "Wi-Fi drops", "Q2"));
        FeedbackRecordActivity records = Robolectric.setupActivity(FeedbackRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.feedback_list);
        assertEquals(2, list.getAdapter().getCount());
        List<String> text = StartApp.textOnScreen(records);
        assertTrue(text.contains(app.getResources().getQuantityString(R.plurals.feedbackRecord_reply, 1, 1)));
        assertTrue(text.contains(app.getResources().getQuantityString(R.plurals.feedbackRecord_reply, 0, 0)));

        // The row whose getContact() is "Q1" is taken as Q1's, whichever position it is at.
        int q1 = "Q1".equals(records.threads.get(0).getContact()) ? 0 : 1;
        list.performItemClick(null, q1, q1);
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(FeedbackDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Q1", open.getStringExtra("pQuestionId"));

        // Deleting all and confirming empties both the list and the store; getAllDrafts may return
        // null or an empty list, and either passes.
        shadowOf(records).clickMenuItem(R.id.feedback_bitch_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        List<ProblemEntry> left = FeedbackDraftStore.getAllDrafts();
        assertTrue(left == null || left.isEmpty());
    }

    @Test
    public void threadShowsQuestionAndReplyTakesAFollowUpAndIsDeleted() throws Exception {
        // The task runs on the test thread here; waitForQuestion then yields the id the server
        // gave the question.
        ProblemReport report = new ProblemReportBuilder(5).setModel(picture("sim.png").getPath()).build();
        report.setDescription("The SIM is not found");
        new FeedbackUploadTask(report, 0).run();
        String id = waitForQuestion("The SIM is not found").id;
        // the reply shows the user's screenshot back from the server
        ProblemEntry reply = entry(id, 2, "Clean the card's contacts", id);
        reply.setPicUrl(UrlConstants.feedbackBase + "feedbackAction!getPicture.htm?questionId=" + id + "&name=screenshot");
        FeedbackDraftStore.saveDraft(reply);

        // The thread is opened by its id under the pQuestionId extra, the key the records list and
        // the notifications also use.
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class,
                new Intent().putExtra("pQuestionId", id)).setup().get();
        List<String> text = StartApp.textOnScreen(detail);
        assertTrue(text.contains("The SIM is not found"));
        assertTrue(text.contains("Clean the card's contacts"));
        assertTrue(text.contains(ProblemTypes.getTypeName(app, 5)));
        // The reply at index 1 loads its picture asynchronously, so the image is polled rather
        // than checked once.
        waitFor(() -> detail.records.get(1).getImage() != null);

        // Continue shows the input; the follow-up is sent with threadId equal to the thread's id,
        // and the thread grows to three records.
        detail.findViewById(R.id.feedback_continue_txtview).performClick();
        ((EditText) detail.findViewById(R.id.feedback_input_view)).setText("Still not found");
        detail.findViewById(R.id.feedback_send_btn).performClick();
        assertEquals(id, waitForQuestion("Still not found").threadId);
        waitFor(() -> FeedbackDraftStore.findDrafts(id).size() == 3);
        waitFor(() -> notification(1006) != null);
        // The notification's content intent reopens this thread through pQuestionId.
        assertEquals(id, shadowOf(notification(1006).contentIntent).getSavedIntent().getStringExtra("pQuestionId"));

        // Deleting the thread finishes the screen and removes all its records from the store.
        shadowOf(detail).clickMenuItem(R.id.feedback_detail_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        assertTrue(FeedbackDraftStore.findDrafts(id).isEmpty());
    }

    @Test
    public void aRefusedFollowUpSaysSoAndOpensItsThread() {
        // A follow-up on thread Q7 is refused: notification 1005 shows the saved text and opens
        // Q7, yet nothing is stored as a thread record or as a draft.
        SupportEndpoints.acceptingQuestions = false;
        ProblemReport report = new ProblemReportBuilder(5).build();
        report.setDescription("Still not found");
        new FeedbackUploadTask(report, "Q7").run();
        assertEquals(app.getString(R.string.FEEDBACK_NOTIFY_FEEDBACK_STATUS_SAVED_ADD_STRING),
                shadowOf(notification(1005)).getContentText());
        assertEquals("Q7", shadowOf(notification(1005).contentIntent).getSavedIntent().getStringExtra("pQuestionId"));
        assertTrue(FeedbackDraftStore.findDrafts("Q7").isEmpty());
        assertNull(FeedbackDraftTable.queryDrafts());
    }

    /** Opens the editor as the feedback menu's grid does for this category. */
    private static FeedbackEditActivity openEditor(int category) {
        // The real menu is used, so the editor gets exactly the intent the grid gives for this
        // position.
        FeedbackMenuActivity menu = Robolectric.setupActivity(FeedbackMenuActivity.class);
        ((GridView) menu.findViewById(R.id.feedback_gridview)).performItemClick(null, category, category);
        return Robolectric.buildActivity(FeedbackEditActivity.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();
    }

    /** Presses preview and opens the preview it starts. */
    private FeedbackPreviewActivity preview(FeedbackEditActivity editor) {
        editor.findViewById(R.id.feedback_edit_activity_preview_btn).performClick();
        // Kept in the field so returnFromPreview can answer this same request.
        previewRequest = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FeedbackPreviewActivity.class, previewRequest).setup().get();
    }

    /** The editor gets the result the preview finished with. */
    private void returnFromPreview(FeedbackEditActivity editor, FeedbackPreviewActivity preview) {
        // Delivers the preview's result code and intent to the editor as a finished activity's
        // result.
        shadowOf(editor).receiveResult(previewRequest, shadowOf(preview).getResultCode(),
                shadowOf(preview).getResultIntent());
    }

    /** Answers the gallery the screen opened with this file. */
    private static void pickFromGallery(Activity screen, File file) {
        // Asserts the screen asked with ACTION_PICK, then answers RESULT_OK with the file's URI as
        // the picked item.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Writes a 40 by 30 blue PNG under DCIM and returns it, a decodable image far below the size
     * limit.
     */
    private static File picture(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Builds a draft record for a report of this type and description; the other builder arguments
     * are fixed values.
     */
    private static void saveDraft(int type, String description) {
        ProblemReport report = new ProblemReportBuilder(type).build();
        report.setDescription(description);
        FeedbackImageCompressor.submitRecord(new DraftRecordBuilder(report, "20240101120000", 0).build());
    }

    /**
     * Builds a stored thread record; in the records test, type 1 is counted as the question and
     * type 2 as a reply.
     */
    static ProblemEntry entry(String questionId, int recordType, String content, String parentId) {
        ProblemEntry entry = new ProblemEntry();
        entry.setQuestionId(questionId);
        entry.setQuestionType("5");
        entry.setRecordType(recordType);
        entry.setAnswer(content);
        entry.setQuestionDate("2024-01-01 12:00");
        entry.setParentQuestionId(parentId);
        return entry;
    }

    /**
     * Looks a posted notification up by id in the shadow NotificationManager; null when none with
     * that id was posted.
     */
    private android.app.Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * The one-element array lets the lambda record its match; if several questions share the
     * content, the last one iterated wins.
     */
    private static SupportEndpoints.Question waitForQuestion(String content) throws InterruptedException {
        SupportEndpoints.Question[] found = new SupportEndpoints.Question[1];
        waitFor(() -> {
            for (SupportEndpoints.Question q : SupportEndpoints.QUESTIONS.values()) {
                if (content.equals(q.content)) {
                    found[0] = q;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lets the app's threads and the main looper run until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make up the limit; idling the main looper each round lets posted
        // callbacks such as adapter updates run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition still false after the last round fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
