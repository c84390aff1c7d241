/*
 * Sends one text on a background thread, asking for sent and delivery report broadcasts that
 * SmsResultReceiver handles. It picks the multi-SIM or the standard SMS path at run time.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.SmsManager;

/**
 * SMS sender.
 *
 */
class SmsSendThread extends Thread {
    private String phoneNumber;

    private Context context;

    private String content;

    private Message callbackMessage;

    public SmsSendThread(Context context, String phoneNumber, String content, Message callbackMessage) {
        this.phoneNumber = phoneNumber;
        this.context = context;
        this.content = content;
        this.callbackMessage = callbackMessage;
    }

    @Override
    public void run() {
        LogUtil.info(TAG, "sendSms() " + phoneNumber);
        // Without a ready SIM the thread ends quietly: nothing is sent and the callback message is
        // never delivered.
        if (!AccountUtil.isSimReady(context)) {
            return;
        }
        SmsManager smsManager = SmsManager.getDefault();

        // Use broadcast to show the sms status
        Intent intentSms = new Intent("com.android.action_sms_send");
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intentSms, 0);

        // The callback is delivered before the send is attempted, so it marks that sending has
        // started, not that it succeeded.
        if (callbackMessage != null) {
            callbackMessage.sendToTarget();
        }

        Intent intentDelivery = new Intent("com.android.action_sms_delivery");
        PendingIntent deliveryIntent = PendingIntent.getBroadcast(context, 0, intentDelivery, 0);
        try {
            // On multi-SIM devices the text goes out on the preferred SMS subscription through
            // reflection. Failures there are logged inside MultiSimUtil, so this catch only sees a
            // SecurityException thrown on the standard path.
            if (MultiSimUtil.isMultiSimEnabled()) {
                int prefSmsSubscription = MultiSimUtil.getPreferredSmsSubscription();
                MultiSimUtil.sendMultiSimTextMessage(phoneNumber, null, this.content, sentIntent, deliveryIntent,
                        prefSmsSubscription);
            } else {
                smsManager.sendTextMessage(phoneNumber, null, this.content, sentIntent, deliveryIntent);
            }
        } catch (SecurityException e) {
            LogUtil.error(TAG, "The user does not have android.permission.SEND_SMS.", e);
        }
    }

    private static final String TAG = "HwID_SDK_log[1.3.7.11]:SmsUtil";
}
