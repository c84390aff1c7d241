package com.huawei.phoneservicepublic.ui.feedback;

import com.huawei.phoneservicepublic.logic.feedback.FeedbackDraftStore;
import com.huawei.phoneservicepublic.storage.PreferenceStore;

/**
 * Copies the old feedback table into the new one, once: the preference marks it done.
 */
final class CopyOldTableTask implements Runnable {

    @Override
    public final void run() {
        FeedbackDraftStore.resetDrafts();
        PreferenceStore.markCopiedFromOldTable();
    }
}
