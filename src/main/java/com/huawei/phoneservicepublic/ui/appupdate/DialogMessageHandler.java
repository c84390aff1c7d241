/*
 * Turns the result code of an update check into on-screen feedback on the manager's current
 * context. The check dialog is always closed first. Everything else happens only for user-started
 * checks. Code 1 opens the update dialog when AppUpdateManager has an update entry. Code 2, and
 * code 1 without an entry, show the no-update toast. Code 7 shows the network-error toast.
 */
package com.huawei.phoneservicepublic.ui.appupdate;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;

/**
 * the handler to process update message
 */
final class DialogMessageHandler
extends Handler
{
    /**
     * referred object
     */
    final AppUpdateUiManager manager;

    /**
     * constructor, cache parameters
     * @param manager host object
     */
    DialogMessageHandler(final AppUpdateUiManager manager)
    {
        this.manager = manager;
    }

    /**
     * method to deal result
     * @param msg the message received
     */
    @Override
    public final void handleMessage(final Message msg)
    {
        int what = msg.what;

        // cancel checking dialog
        try
        {
            // Runs for every code, background checks included, so the waiting dialog closes
            // whenever a result arrives.
            if (this.manager.checkDialog != null)
            {
                this.manager.checkDialog.dismiss();
                this.manager.checkDialog = null;
            }
        }
        catch (Exception e)
        {
            Log.e("AppUpdateUiManager", "dismiss check dialog error");
        }

        // only show dialog if user initiated
        if (this.manager.userInitiated)
        {
            // find new version
            if (1 == what)
            {
                // check whether an update entry exists
                if (AppUpdateManager.getInstance().hasUpdateEntry())
                {
                    // Passing false shows the new-version icon on the settings screen before the
                    // dialog opens.
                    this.manager.updateSettingsIcon(false);

                    // open update dialog
                    try
                    {
                        // A dialog build or show failure is only logged, so the user then sees
                        // neither dialog nor toast.
                        Dialog dialog = this.manager.createUpdateDialog();

                        if (dialog != null)
                        {
                            dialog.show();
                        }

                    }
                    catch (Exception e)
                    {
                        Log.e("open dialog error", "open dialog error");
                    }
                }
                else
                {
                    Toast.makeText(this.manager.context,
                                   this.manager.context.getString(R.string.newupdate_no),
                                   Toast.LENGTH_SHORT).show();
                }
            }

            // no new
            if (2 == what)
            {
                Toast.makeText(this.manager.context,
                               this.manager.context.getString(R.string.newupdate_no),
                               Toast.LENGTH_SHORT).show();
            }

            // Other codes produce no toast or dialog. userInitiated is not reset here, so it holds
            // until the next checkVersion or setManualCheck.
            if (7 == what)
            {
                Toast.makeText(this.manager.context,
                               this.manager.context.getString(R.string.newupdate_networkerror),
                               Toast.LENGTH_SHORT).show();
            }
        }
    }
}
