/*
 * run() checks the config switch, reads this package's versionName, and then tests and sets that
 * version's flag under a class-wide lock, reporting through HiAnalyticsReporter.reportEvent only
 * on the first pass.
 */
package com.huawei.phoneservicepublic.logic.hianalytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.util.Logger;

/**
 * Reports the installed version once: the first run of each version records an "installVersion"
 * event, and the version's flag in the "apk_new_install" preferences (mode 4, as PreferenceStore
 * opens them) is set to 1 so later runs skip it. Off when need_install_report_module is false.
 */
public final class ReportVersionTask implements Runnable {
    private final Context context;

    public ReportVersionTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (!ConfigHelper.getBoolean("need_install_report_module", true)) {
            return;
        }
        String version;
        try {
            // If the app's own package cannot be looked up, the run ends without reporting or
            // setting the flag, so the next run tries again.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("ReportVersionTask", "no package info: " + e);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("apk_new_install", Context.MODE_MULTI_PROCESS);
        // Tasks from two quick resumes may run at once; only one may see the flag unset.
        synchronized (ReportVersionTask.class) {
            // An absent or 0 flag means this versionName was never reported; each new versionName
            // has its own key, so an upgrade reports once more.
            if (prefs.getInt(version, 0) == 0) {
                HiAnalyticsReporter.reportEvent(context, "installVersion", version);
                // Set after the event is stored, still under the lock, so a concurrent task sees
                // 1.
                prefs.edit().putInt(version, 1).commit();
            }
        }
    }
}
