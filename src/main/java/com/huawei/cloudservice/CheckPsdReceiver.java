/*
 * Ends a password check by first dropping its own registration, then reporting to the shared
 * request handler. On success it passes the intent's "bundle" extra; on cancel it passes an
 * ErrorStatus with code 3002. Any other action is ignored once the receiver is unregistered.
 */
package com.huawei.cloudservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

/**
 * Receiver for the result of the password check, forwarded to the
 * request handler.
 * 
 */
class CheckPsdReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.debug("HwID_SDK_log[1.3.7.11]:CloudAccountImpl", "onReceive:::mAppContext="
				+ CloudAccountManager.appContext + " action=" + action);
		// Sets the shared app context first, because the unregister call below goes through it.
		CloudAccountManager.initAppContext(context);
		// The flag keeps the receiver from being unregistered twice, which Android rejects with an
		// exception.
		if (CloudAccountManager.checkPsdReceiverRegistered) {
			CloudAccountManager.appContext
					.unregisterReceiver(CloudAccountManager.checkPsdReceiver);
			CloudAccountManager.checkPsdReceiverRegistered = false;
		}

		if ("com.huawei.cloudserive.checkPsdSuccess".equals(action)) {
			if (CloudAccountManager.requestHandler != null) {
				Bundle extras = intent.getBundleExtra("bundle");
				CloudAccountManager.requestHandler.onFinish(extras);
			}
		} else if ("com.huawei.cloudserive.checkPsdCancel"
				.equals(action)) {
			// The check was cancelled: report error 3002
			ErrorStatus cancelError = new ErrorStatus(3002,
					"use the sdk: press back key");

			if (CloudAccountManager.requestHandler != null) {
				CloudAccountManager.requestHandler.onError(cancelError);
			}
		}
	}

}
