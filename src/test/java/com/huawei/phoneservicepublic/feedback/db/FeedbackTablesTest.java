/*
 * Exercises the feedback tables under Robolectric. One test stores a draft through
 * FeedbackImageCompressor.submitRecord, reads it back with FeedbackDraftTable.queryDrafts, and
 * submits it again under the same id to show that the row is updated in place. The other saves
 * question and reply entries through FeedbackDraftStore and reads them back by thread, as a list
 * of threads, and by key, then deletes a thread. The thread test expects an empty store at the
 * start, as the draft test does, so each test relies on starting with no rows.
 */
package com.huawei.phoneservicepublic.feedback.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.phoneservicepublic.logic.feedback.FeedbackDraftStore;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackImageCompressor;
import com.huawei.phoneservicepublic.feedback.DraftRecord;
import com.huawei.phoneservicepublic.feedback.ProblemEntry;
import com.huawei.phoneservicepublic.feedback.ProblemReport;
import com.huawei.phoneservicepublic.feedback.ProblemReportBuilder;
import com.huawei.phoneservicepublic.feedback.DraftRecordBuilder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drafts kept for a later upload, and uploaded questions with their replies grouped by thread. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTablesTest {

    @Test
    public void draftIsInsertedThenUpdatedInPlace() {
        // An empty table gives null, not an empty list.
        assertNull(FeedbackDraftTable.queryDrafts());
        ProblemReport report = new ProblemReportBuilder(3).build();
        report.setDescription("Screen stays dark");
        report.setContact("me@mail.test");
        // A new record builder with no id set inserts a row; its time and reason 1 are stored as
        // given.
        FeedbackImageCompressor.submitRecord(new DraftRecordBuilder(report, "20240101120000", 1).build());

        List<DraftRecord> drafts = FeedbackDraftTable.queryDrafts();
        assertEquals(1, drafts.size());
        DraftRecord draft = drafts.get(0);
        // The report's description comes back as the draft's title, and its contact as the email.
        assertEquals("Screen stays dark", draft.getProblemReport().getTitle());
        assertEquals("me@mail.test", draft.getProblemReport().getEmail());
        assertEquals(3, draft.getType());
        assertEquals("20240101120000", draft.getTime());
        assertEquals(1, draft.getReason());
        assertFalse(draft.getProblemReport().isLogcat());

        report.setDescription("Screen stays dark after a call");
        report.setLogcatEnabled(true);
        // setPriority is given the saved draft's id, so this submit updates that row instead of
        // adding a second one.
        FeedbackImageCompressor.submitRecord(new DraftRecordBuilder(report, "20240102120000", 0)
                .setPriority(draft.getId()).build());
        drafts = FeedbackDraftTable.queryDrafts();
        assertEquals(1, drafts.size());
        assertEquals(draft.getId(), drafts.get(0).getId());
        assertEquals("Screen stays dark after a call", drafts.get(0).getProblemReport().getTitle());
        // The logcat flag and the new time are replaced along with the text.
        assertTrue(drafts.get(0).getProblemReport().isLogcat());
        assertEquals("20240102120000", drafts.get(0).getTime());
    }

    @Test
    public void threadQueriesGroupQuestionsWithTheirReplies() {
        // Entries are grouped by their parent id; Q3 is a follow-up in thread Q1, and the second
        // Q1 entry is its reply with record type 2.
        FeedbackDraftStore.saveDraft(entry("Q1", 1, "First question", "Q1"));
        FeedbackDraftStore.saveDraft(entry("Q2", 1, "Second question", "Q2"));
        FeedbackDraftStore.saveDraft(entry("Q1", 2, "An answer", "Q1"));
        FeedbackDraftStore.saveDraft(entry("Q3", 1, "A follow-up", "Q1"));

        List<ProblemEntry> thread = FeedbackDraftStore.findDrafts("Q1");
        // Thread Q1 holds both Q1 entries and Q3, in the order they were saved.
        assertEquals(3, thread.size());
        assertEquals("First question", thread.get(0).getSummary());
        assertEquals(2, thread.get(1).getCount());
        assertEquals("A follow-up", thread.get(2).getSummary());

        // getAllDrafts gives one entry per thread: here Q1 and Q2.
        List<ProblemEntry> threads = FeedbackDraftStore.getAllDrafts();
        assertEquals(2, threads.size());
        assertEquals("Q1", threads.get(0).getContact());
        // Thread Q1 is summarised by its last entry, the follow-up.
        assertEquals("A follow-up", threads.get(0).getSummary());
        assertEquals("Second question", FeedbackDraftStore.getDraft("Q2").getSummary());

        // Deleting by key Q1 removes the whole thread, the follow-up included, leaving only Q2.
        FeedbackDraftStore.deleteDraftByKey("Q1");
        assertEquals(1, FeedbackDraftStore.getAllDrafts().size());
    }

    /**
     * Builds an entry whose answer text is what getSummary returns; the type and date are the same
     * for every entry.
     */
    private static ProblemEntry entry(String questionId, int recordType, String content, String parentId) {
        ProblemEntry entry = new ProblemEntry();
        entry.setQuestionId(questionId);
        entry.setQuestionType("3");
        entry.setRecordType(recordType);
        entry.setAnswer(content);
        entry.setQuestionDate("2024-01-01 12:00");
        entry.setParentQuestionId(parentId);
        return entry;
    }
}
