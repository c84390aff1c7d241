package com.huawei.phoneservicepublic.ui;

import android.content.DialogInterface;

import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.ui.appupdate.AppUpdateUiManager;

import java.util.ArrayList;
import java.util.List;

final class ContentUpdateDialogListener implements DialogInterface.OnClickListener {
    final HelpCenterActivity activity;

    ContentUpdateDialogListener(final HelpCenterActivity helpCenterActivity) {
        activity = helpCenterActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AppInfo guideInfo = null;
        AppInfo faqInfo = null;
        AppInfo useSkillInfo = null;

        dialog.dismiss();
        PreferenceStore.getInstance();
        if (!PreferenceStore.hasKey(8)) {
            useSkillInfo = AppUpdateManager.getInstance().getAppInfo(8);
        }
        PreferenceStore.getInstance();
        if (!PreferenceStore.hasKey(7)) {
            guideInfo = AppUpdateManager.getInstance().getAppInfo(7);
        }
        PreferenceStore.getInstance();
        if (!PreferenceStore.hasKey(6)) {
            faqInfo = AppUpdateManager.getInstance().getAppInfo(6);
        }

        if (which == DialogInterface.BUTTON_POSITIVE) {
            int apkSize = 0;
            List<AppInfo> appInfoList = new ArrayList<AppInfo>(3);

            if (useSkillInfo != null) {
                appInfoList.add(useSkillInfo);
                apkSize += useSkillInfo.getSize();
            }

            if (guideInfo != null) {
                appInfoList.add(guideInfo);
                apkSize += guideInfo.getSize();
            }

            if (faqInfo != null) {
                appInfoList.add(faqInfo);
                apkSize += faqInfo.getSize();
            }

            AppUpdateUiManager.getInstance()
                .downloadSelected(activity, appInfoList, apkSize, HelpCenterActivity.categoryAdapter);
        }

        if (which == DialogInterface.BUTTON_NEGATIVE) {
            final StringBuilder versionBuilder = new StringBuilder();
            if (useSkillInfo != null) {
                versionBuilder.append(useSkillInfo.getVersion());
            } else {
                versionBuilder.append("0");
            }
            versionBuilder.append(".");

            if (guideInfo != null) {
                versionBuilder.append(guideInfo.getVersion());
            } else {
                versionBuilder.append("0");
            }
            versionBuilder.append(".");

            if (faqInfo != null) {
                versionBuilder.append(faqInfo.getVersion());
            } else {
                versionBuilder.append("0");
            }
            final String contentVersion = versionBuilder.toString();
            PreferenceStore.getInstance();
            PreferenceStore.setContentNoAlert(contentVersion);
        }
    }
}
