/*
 * Routes the dialog's Back key to the subclass's onClick with BUTTON_NEGATIVE, so each subclass
 * writes its cancel logic once.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** A dialog's Cancel button; Back (on release) on the dialog does the same. */
abstract class BackCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener
{
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Acting only on release keeps one press from cancelling twice. Other keys return false
        // and keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            return true;
        }
        return false;
    }
}
