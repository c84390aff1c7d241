// Stand-in for the push SDK's PushReceiver: the app extends it to get its push token and the push
// messages. getToken derives the token from the device and the app and hands it back by
// broadcast; onReceive passes the token and message broadcasts to the callbacks.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class PushReceiver extends BroadcastReceiver {
    private static final String ACTION_TOKEN = "com.huawei.android.pushagent.action.TOKEN";
    public static final String ACTION_MESSAGE = "com.huawei.android.pushagent.action.MESSAGE";

    public PushReceiver() {
    }

    /** Asks for this app's token on this device; it arrives at onToken. */
    public static void getToken(Context context) {
        // The token is computed here from ANDROID_ID and the package name, the same on every call,
        // rather than issued by the push service as in the SDK.
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String token;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((device + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            token = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        context.sendBroadcast(new Intent(ACTION_TOKEN).setPackage(context.getPackageName()).putExtra("token", token));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra("token"));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra("msg"), intent.getStringExtra("extras"));
        }
    }

    public abstract void onPushMsg(Context context, byte[] msg, String extras);

    public abstract void onToken(Context context, String token);
}
