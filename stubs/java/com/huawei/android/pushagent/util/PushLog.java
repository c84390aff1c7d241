// Stand-in for the push SDK's PushLog: its debug and error lines go to android.util.Log.
package com.huawei.android.pushagent.util;

import android.util.Log;

public final class PushLog {
    private PushLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
