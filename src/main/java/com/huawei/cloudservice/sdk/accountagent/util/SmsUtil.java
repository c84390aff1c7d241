package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * SMS util class.
 *
 */
public class SmsUtil {

    private static final String TAG = "HwID_SDK_log[1.3.7.11]:SmsUtil";

    public static BroadcastReceiver createSmsResultReceiver(Handler handler, int successCode, int failureCode) {
        return new SmsResultReceiver(handler, successCode, failureCode);
    }

    /**
     * Register the SMS receiver.
     *
     * @param context
     * @param receiver BroadcastReceiver
     * @return Intent
     */
    public static Intent registerSmsReceiver(Context context, BroadcastReceiver receiver) {
        // These actions must match the intents built in SmsSendThread. Sent and delivery reports
        // both arrive at the same receiver. Only senders holding this app's signature permission
        // (the app itself, whose pending intents the radio fires) reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.action_sms_delivery");
        intentFilter.addAction("com.android.action_sms_send");
        return context.registerReceiver(receiver, intentFilter, context.getPackageName() + ".permission.SMS_RESULT", null);
    }

    /**
     * Generate auth code.
     *
     * @return String of auth code.
     */
    public static String generateSmsCode() {
        // Six independent digits from 0 to 9, with leading zeros kept (for example "047193"),
        // giving 10^6 possible codes.
        Random random = new SecureRandom();
        StringBuilder smsCode = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            int digit = random.nextInt(10);
            smsCode.append(String.valueOf(digit));
        }
        return smsCode.toString();
    }

    /**
     * Falls back to the stored value, and if there is none, to the current time in milliseconds.
     * That value is saved, so later calls on a device without an id return the same string.
     */
    public static String getDeviceIdOrStoredAuthCode(Context context) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        if (mgr != null) {
            deviceId = mgr.getDeviceId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = loadAuthCode(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = String.valueOf(System.currentTimeMillis());
                saveAuthCode(context, deviceId);
            }
        }
        return deviceId;
    }

    /**
     * Build the content of the SMS.
     *
     * @param context Context
     * @param smsCode String
     * @param lang String
     * @return String of the SMS.
     */
    public static String buildSmsContent(Context context, String smsCode, String lang) {
        String currTimeMills = String.valueOf(System.currentTimeMillis());
        // Cloud version number
        String cloudVersion = context.getString(ResourceUtil.getResourceId(context, "string", "CS_cloud_version"));
        // APK version number
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            if (!TextUtils.isEmpty(pi.versionName)) {
                versionName = "[" + pi.versionName + "]";
                // Appends the bracketed APK version name, so "V" with version "2.1" becomes
                // "V[2.1]".
                cloudVersion += versionName;
            }
        } catch (NameNotFoundException ex) {
            LogUtil.error(TAG, "get apk version error", ex);
        }

        StringBuilder content = new StringBuilder();
        String separator = ":";
        // Fields are joined by ':' in a fixed order: prefix, code, device id, language, time,
        // device info, version. Reordering them moves every field position in the message.
        content.append("huawei 2").append(":");
        content.append(smsCode);
        content.append(separator).append(getDeviceIdOrStoredAuthCode(context));
        content.append(separator).append(lang);
        content.append(separator).append(currTimeMills);
        content.append(separator).append(DeviceInfoUtil.getDeviceInfo(context));
        content.append(separator).append(cloudVersion);
        String smsContent;
        // Cut to 140 characters, so when the text is too long the trailing fields are the ones
        // lost, the version first.
        if (content.length() > 140) {
            smsContent = content.substring(0, 140);
        } else {
            smsContent = content.toString();
        }
        // The content carries the auth code and device id, so only its length is logged
        LogUtil.info(TAG, "sms content length: " + smsContent.length());
        return smsContent;
    }

    /**
     * Send verify SMS to the given phone number.
     *
     * @param context Context
     * @param phoneNumber String
     * @param content String
     * @param callbackMessage Message
     */
    public static void sendSmsInBackground(Context context, String phoneNumber, String content,
            Message callbackMessage) {
        // Returns at once. The only results are the callback message and the sent/delivery
        // broadcasts.
        new SmsSendThread(context, phoneNumber, content, callbackMessage).start();
    }

    /**
     * generate Repeating Sms Code.
     *
     * @return String
     */
    public static String generateRepeatingSmsCode() {
        // Two different digits alternated three times, so 3 and 8 give "383838". The loop redraws
        // until they differ, so the code is never six equal digits and has 90 possible values.
        Random random = new SecureRandom();

        int first = random.nextInt(10);
        int second = random.nextInt(10);
        while (second == first) {
            second = random.nextInt(10);
        }

        StringBuilder smsCode = new StringBuilder("");

        String x = String.valueOf(first);
        String y = String.valueOf(second);
        smsCode.append(x);
        smsCode.append(y);
        smsCode.append(x);
        smsCode.append(y);
        smsCode.append(x);
        smsCode.append(y);

        return smsCode.toString();
    }

    private static final String LOCAL_SMS_PREF = "LocalSmsAuthCode";

    private static final String LOCAL_SMS_AUTHCODE = "authcode";

    /**
     * This value also serves as the device id fallback in getDeviceIdOrStoredAuthCode.
     */
    public static String loadAuthCode(Context context) {
        return context.getSharedPreferences(LOCAL_SMS_PREF, Context.MODE_PRIVATE).getString(LOCAL_SMS_AUTHCODE, "");
    }

    public static void saveAuthCode(Context context, String authcode) {
        SharedPreferences pref = context.getSharedPreferences(LOCAL_SMS_PREF, Context.MODE_PRIVATE);
        Editor ed = pref.edit();
        ed.putString(LOCAL_SMS_AUTHCODE, authcode);
        // commit writes synchronously, so the value is stored before this method returns.
        ed.commit();
    }

    public static void clearAuthCode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(LOCAL_SMS_PREF, Context.MODE_PRIVATE);
        Editor ed = pref.edit();
        ed.remove(LOCAL_SMS_AUTHCODE);
        ed.commit();
    }
}
