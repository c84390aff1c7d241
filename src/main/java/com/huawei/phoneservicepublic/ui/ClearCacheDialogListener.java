package com.huawei.phoneservicepublic.ui;

import android.content.DialogInterface;

import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.ui.appupdate.AppUpdateUiManager;

import java.util.ArrayList;
import java.util.List;

final class ClearCacheDialogListener implements DialogInterface.OnClickListener {
    final HelpCenterActivity activity;

    ClearCacheDialogListener(final HelpCenterActivity helpCenterActivity) {
        activity = helpCenterActivity;
    }

    ClearCacheDialogListener(final HelpCenterActivity helpCenterActivity, final byte paramByte) {
        this(helpCenterActivity);
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AppInfo appInfo = null;
        AppInfo appInfo2 = null;
        AppInfo appInfo3 = null;

        dialog.dismiss();
        PreferenceStore.getInstance();
        if (!PreferenceStore.hasKey(8)) {
            appInfo3 = AppUpdateManager.getInstance().getAppInfo(8);
        }
        PreferenceStore.getInstance();
        if (!PreferenceStore.hasKey(7)) {
            appInfo = AppUpdateManager.getInstance().getAppInfo(7);
        }
        PreferenceStore.getInstance();
        if (!PreferenceStore.hasKey(6)) {
            appInfo2 = AppUpdateManager.getInstance().getAppInfo(6);
        }

        if (which == DialogInterface.BUTTON_POSITIVE) {
            int apkSize = 0;
            List<AppInfo> appInfoList = new ArrayList<AppInfo>(3);

            if (appInfo3 != null) {
                appInfoList.add(appInfo3);
                apkSize += appInfo3.getSize();
            }

            if (appInfo != null) {
                appInfoList.add(appInfo);
                apkSize += appInfo.getSize();
            }

            if (appInfo2 != null) {
                appInfoList.add(appInfo2);
                apkSize += appInfo2.getSize();
            }

            AppUpdateUiManager.getInstance()
                .downloadSelected(activity, appInfoList, apkSize, HelpCenterActivity.categoryAdapter);
        }

        if (which == DialogInterface.BUTTON_NEGATIVE) {
            final StringBuilder localStringBuilder = new StringBuilder();
            if (appInfo3 != null) {
                localStringBuilder.append(appInfo3.getVersion());
            } else {
                localStringBuilder.append("0");
            }
            localStringBuilder.append(".");

            if (appInfo != null) {
                localStringBuilder.append(appInfo.getVersion());
            } else {
                localStringBuilder.append("0");
            }
            localStringBuilder.append(".");

            if (appInfo2 != null) {
                localStringBuilder.append(appInfo2.getVersion());
            } else {
                localStringBuilder.append("0");
            }
            final String curAppVersion = localStringBuilder.toString();
            PreferenceStore.getInstance();
            PreferenceStore.setContentNoAlert(curAppVersion);
        }
    }
}
