/*
 * Progress dialog whose key handling depends on the owning activity's finishOnBack flag.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

class BaseProgressDialog extends ProgressDialog {
	final BaseActivity activity;

	BaseProgressDialog(BaseActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Since && binds tighter than ||, search is always consumed and back is consumed only
		// while finishOnBack is false; with finishOnBack true, any other key finishes the activity
		// before default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && !activity.finishOnBack || KeyEvent.KEYCODE_SEARCH == keyCode)
			consumed = true;
		else{
			if (activity.finishOnBack) activity.finish();
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}
