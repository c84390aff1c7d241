/*
 * Reaches the multi-SIM telephony and SMS managers through reflection, so the code loads and runs
 * on devices whose framework lacks those classes. Two accessors fetch each manager's default
 * instance, and the per-slot and SMS helpers call them again on every use instead of caching them.
 * Each failure, whether a missing class or method, a null manager or a failing call, is caught and
 * logged. The caller then gets a fallback: an empty string, -1, false, an unknown or ready state,
 * or no send.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.app.PendingIntent;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class MultiSimUtil {

    /**
     * Returns the default multi-SIM telephony manager, or null when the class or its static
     * getDefault is absent or the call fails; invoke ignores the receiver passed for a static
     * method.
     */
    public static Object getMSimTelephonyManager() {
        Object telephonyManager = null;
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            Method getDefault = clazz.getDeclaredMethod("getDefault");
            telephonyManager = getDefault.invoke(clazz);
        } catch (Exception ex) {
            LogUtil.error("MultiSimUtil", " getMSimTelephonyManager wrong " + ex.toString());
        }
        return telephonyManager;
    }

    /**
     * Returns the operator for the given slot, or an empty string when reflection fails or the
     * framework returns null. A null manager makes the instance call throw, which lands in the
     * catch, so callers never see null.
     */
    public static String getSimOperatorForSlot(int subscription) {
        String result = "";
        Class<?>[] parameterTypes = new Class[]{int.class};
        Object[] parameterValues = new Object[]{subscription};
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            Method getSimOperator = clazz.getMethod("getSimOperator", parameterTypes);
            result = (String) getSimOperator.invoke(getMSimTelephonyManager(), parameterValues);
        } catch (Exception ex) {
            LogUtil.info("MultiSimUtil", "getSimOperator exception:" + ex.toString());
        }
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Sends a text through the given subscription. Errors, including ones thrown inside the
     * framework call, are logged and not rethrown, so the caller cannot tell whether the send
     * started.
     */
    public static void sendMultiSimTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int subscription) {
        Class<?>[] parameterTypes = new Class[]{String.class, String.class, String.class, PendingIntent.class,
                PendingIntent.class, int.class};
        Object[] parameterValues = new Object[]{destinationAddress, scAddress, text, sentIntent, deliveryIntent,
                subscription};
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimSmsManager");
            // getDeclaredMethod matches only methods declared on this class itself, not inherited
            // ones, and also finds non-public ones.
            Method sendTextMessage = clazz.getDeclaredMethod("sendTextMessage", parameterTypes);
            sendTextMessage.invoke(getMSimSmsManager(), parameterValues);
        } catch (Exception ex) {
            LogUtil.error("MultiSimUtil", " sendTextMessage wrong " + ex.toString(), ex);
        }
    }

    public static Object getMSimSmsManager() {
        Object smsManager = null;
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimSmsManager");
            Method getDefault = clazz.getDeclaredMethod("getDefault");
            smsManager = getDefault.invoke(clazz);
        } catch (Exception ex) {
            LogUtil.error("MultiSimUtil", " getMSimSmsManager wrong " + ex.toString());
        }
        return smsManager;
    }

    public static String getSubscriberIdForSlot(int subscription) {
        String result = "";
        Class<?>[] parameterTypes = new Class[]{int.class};
        Object[] parameterValues = new Object[]{subscription};
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            Method getSubscriberId = clazz.getMethod("getSubscriberId", parameterTypes);
            result = (String) getSubscriberId.invoke(getMSimTelephonyManager(), parameterValues);
        } catch (Exception ex) {
            LogUtil.info("MultiSimUtil", "getSubscriberId exception:" + ex.toString());
        }
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Returns the subscription preferred for SMS, or -1 when the lookup fails; SmsSendThread
     * passes this value straight to sendMultiSimTextMessage.
     */
    public static int getPreferredSmsSubscription() {
        int subscription = -1;
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimSmsManager");
            Method getPreferredSmsSubscription = clazz.getDeclaredMethod("getPreferredSmsSubscription");
            subscription = (Integer) getPreferredSmsSubscription.invoke(getMSimSmsManager());
        } catch (Exception ex) {
            LogUtil.info("MultiSimUtil", " getPreferredSmsSubscription wrong " + ex.toString());
        }
        return subscription;
    }

    public static int getSimStateForSlot(int subscription) {
        // The fallback depends on the slot: if the lookup fails, slot -1 reports SIM_STATE_READY
        // and any other slot, such as 0, reports SIM_STATE_UNKNOWN. The assignment in the try
        // replaces it only when the call returns a value.
        int simState = subscription == -1 ? TelephonyManager.SIM_STATE_READY
                : TelephonyManager.SIM_STATE_UNKNOWN;
        Class<?>[] parameterTypes = new Class[]{int.class};
        Object[] parameterValues = new Object[]{subscription};
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            Method getSimState = clazz.getDeclaredMethod("getSimState", parameterTypes);
            simState = (Integer) getSimState.invoke(getMSimTelephonyManager(), parameterValues);
        } catch (Exception ex) {
            LogUtil.warn("MultiSimUtil", " getSimState wrong " + ex.toString());
        }
        return simState;
    }

    /**
     * Returns false when the class is missing or the call fails, which makes SmsSendThread use the
     * standard SmsManager path.
     */
    public static boolean isMultiSimEnabled() {
        boolean simEnabled = false;
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            Method isMultiSimEnabled = clazz.getMethod("isMultiSimEnabled");
            simEnabled = (Boolean) isMultiSimEnabled.invoke(getMSimTelephonyManager());
        } catch (Exception ex) {
            LogUtil.info("MultiSimUtil", " isMultiSimEnabled false" + ex.toString());
        }
        return simEnabled;
    }
}
