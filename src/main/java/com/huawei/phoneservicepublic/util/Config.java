package com.huawei.phoneservicepublic.util;

import android.app.Application;
import android.content.pm.PackageManager;

import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.util2.CommonUtils;

/**
 * The client version the requests send: the app's version name.
 */
public final class Config {
    public static final String version = readVersion();

    private static String readVersion() {
        Application app = NetworkManager.getInstance().getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CommonUtils.logException(e, "Config");
            return "";
        }
    }
}
