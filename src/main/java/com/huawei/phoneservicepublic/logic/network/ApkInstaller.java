/*
 * prepare() replaces the VM policy with an empty one, clearing any rule against file Uris leaving
 * the app; install() then opens the APK in the system viewer, so prepare() must run first.
 */
package com.huawei.phoneservicepublic.logic.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public final class ApkInstaller {
    private ApkInstaller() {
    }

    /** The installer is given a file:// Uri; the VM policy must not forbid exposing it. */
    public static void prepare() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static void install(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
