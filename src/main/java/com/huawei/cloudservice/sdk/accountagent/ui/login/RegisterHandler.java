/*
 * Drives quick register by messages, so each step runs on this Handler's thread. Message 20
 * schedules poll 23 after 3000 ms, and 23 reloads the register page. Messages 9, 22 and 24 share
 * one failure path: stop SMS handling, dismiss the progress dialog and show the no-network dialog.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/**
 * Steps of quick register: 3 gateway number received, 11 poll reply, 20 SMS sent (poll 3 s later),
 * 21 SMS handed to the radio (start the 10 s timeout), 22/24 SMS failed or timed out, 9 no gateway
 * number, 23 poll now.
 */
class RegisterHandler extends Handler
{
    private final QuickRegisterActivity activity;

    RegisterHandler(QuickRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 3:
                activity.handleRegisterResponse();
                break;
            case 11:
                activity.onRegisterFinished();
                break;
            case 20:
                activity.accountFacade.onSmsSent(this);
                // The poll is queued on this same handler, so it arrives as case 23 about 3 s
                // after the send is confirmed.
                sendEmptyMessageDelayed(23, 3000L);
                break;
            case 21:
                activity.accountFacade.scheduleTimeout(this);
                break;
            case 23:
                activity.loadRegisterPage();
                break;
            case 9:
            case 22:
            case 24:
                // The SMS receiver is cancelled before the dialog is shown, so the dialog follows
                // a finished attempt. The dialog's dismiss listener belongs to the activity, and
                // addDialog adds the dialog to the activity's list.
                activity.accountFacade.cancelSmsReceiver();
                activity.dismissProgress(true);
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(ResourceUtil.getResourceId(activity, "string", "CS_no_network_title"))
                        .setMessage(ResourceUtil.getResourceId(activity, "string", "CS_no_network_content"))
                        .setPositiveButton(android.R.string.ok, null).create();
                dialog.setOnDismissListener(activity.dismissListener);
                activity.addDialog(dialog);
                dialog.show();
                break;
            default:
                break;
        }
    }
}
