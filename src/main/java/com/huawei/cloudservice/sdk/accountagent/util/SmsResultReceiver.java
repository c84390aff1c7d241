/*
 * Turns SMS sent and delivery report broadcasts into empty messages on a handler, using
 * caller-chosen codes for success and failure.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Receive SMS result.
 *
 */
class SmsResultReceiver extends BroadcastReceiver {

    private Handler handler = null;

    private int successCode = 0;

    private int failureCode = 0;

    SmsResultReceiver(Handler handler, int successCode, int failureCode) {
        this.handler = handler;
        this.successCode = successCode;
        this.failureCode = failureCode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            int code = getResultCode();
            // Both actions map to the same two codes, so one SMS can produce two messages, one for
            // the sent report and one for the delivery report. Any result other than RESULT_OK
            // counts as a failure, and with no handler the result is only logged.
            if (action.equals("com.android.action_sms_send") || action.equals("com.android.action_sms_delivery")) {
                int resultCode;
                switch (code) {
                case Activity.RESULT_OK:
                    LogUtil.info(TAG, "send sms succ：" + code);
                    resultCode = successCode;
                    break;
                default:
                    LogUtil.info(TAG, "send sms fail：" + code);
                    resultCode = failureCode;
                    break;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(resultCode);
                }
            }
        } catch (Exception ex) {
            // Exceptions, including one from a broadcast without an action, are logged and
            // swallowed, so the receiver never throws.
            LogUtil.error(TAG, "in UpSmsReceiver cause:" + ex.toString(), ex);
        }
    }

    private static final String TAG = "HwID_SDK_log[1.3.7.11]:SmsUtil";
}
