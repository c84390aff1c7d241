/*
 * On a first Back press, dismisses the dialog and asks the owning activity to exit the app.
 */
package com.huawei.phoneservicepublic.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final HelpCenterActivity activity;

    BackKeyListener(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog.dismiss();
            activity.exitApp();
        }
        // Returns false, so the key stays unconsumed and default handling still runs.
        return false;
    }
}
