/*
 * Keeps the owning CheckLoginedPassword on the dialog so that code holding the dialog can reach
 * the screen. The context goes unchanged to AlertDialog.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.Context;

/** The password prompt of CheckLoginedPassword (an AlertDialog, so Dialog is its super-super class). */
class PasswordCheckDialog extends AlertDialog
{
    final CheckLoginedPassword activity;

    PasswordCheckDialog(CheckLoginedPassword activity, Context context)
    {
        super(context);
        this.activity = activity;
    }
}
