/*
 * Handles two help center refresh messages. Code 2 either defers the update check and version
 * compare while the privacy notice is still to be shown, or starts both at once. Code 4 syncs the
 * static categoryAdapter with function flags 8, 7 and 6, adding or removing the use-skill, guide
 * and common-problem categories.
 */
package com.huawei.phoneservicepublic.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.storage.PreferenceStore;

final class HelpCenterRefreshHandler extends Handler {
    final HelpCenterActivity activity;

    HelpCenterRefreshHandler(final HelpCenterActivity hlpCenterActivity) {
        activity = hlpCenterActivity;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 2) {
            PreferenceStore.getInstance();
            // While privacy is still to be shown, only markDataReady is called.
            // VersionDialogListener later starts both checks on its positive button, if
            // activity.dataReady is set.
            if (PreferenceStore.isShowPrivacy()) {
                HelpCenterActivity.markDataReady(activity);
            } else {
                HelpCenterActivity.startUpdateCheck(activity);
                HelpCenterActivity.startVersionCompare(activity);
            }
        }

        // Each category is added when its flag is on and removed otherwise, so a repeated code 4
        // brings the adapter in line with the current flags. Nothing happens while no adapter
        // exists.
        if ((message.what == 4) && (HelpCenterActivity.categoryAdapter != null)) {
            if (HelpCenterActivity.isFunctionEnabled(8)) {
                HelpCenterActivity.categoryAdapter.addCategory(HelpCategory.USE_SKILL_ID);
            } else {
                HelpCenterActivity.categoryAdapter.removeCategory(HelpCategory.USE_SKILL_ID);
            }

            if (HelpCenterActivity.isFunctionEnabled(7)) {
                HelpCenterActivity.categoryAdapter.addCategory(HelpCategory.GUIDE);
            } else {
                HelpCenterActivity.categoryAdapter.removeCategory(HelpCategory.GUIDE);
            }

            if (HelpCenterActivity.isFunctionEnabled(6)) {
                HelpCenterActivity.categoryAdapter.addCategory(HelpCategory.COMMON_PROBLEM);
            } else {
                HelpCenterActivity.categoryAdapter.removeCategory(HelpCategory.COMMON_PROBLEM);
            }
        }

    }
}
