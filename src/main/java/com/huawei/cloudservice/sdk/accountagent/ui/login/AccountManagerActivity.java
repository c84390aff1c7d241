/*
 * Lets the user pick which stored account to sign in with, and reports the outcome by broadcast to
 * listeners in the same app package. onCreate reads the account list and the popLogin flag from
 * the launching intent. Every onResume shows managed dialog 1, which onCreateDialog builds from
 * that list plus a trailing entry for choosing another account, and onPause dismisses it. A login
 * result that later arrives through onNewIntent becomes a loginSuccess or loginCancel broadcast,
 * after which the activity finishes.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class AccountManagerActivity extends LoginBaseActivity {
    AlertDialog accountDialog;
    boolean loginCompleted = false;
    /**
     * Starts empty, so the dialog still gets its trailing entry when the launching intent carries
     * no account list.
     */
    String[] accounts = new String[0];
    /**
     * Set only when the current signed-in user appears in accounts; otherwise it stays null.
     */
    String selectedAccount;
    boolean popLogin = false;
    private DialogInterface.OnClickListener cancelListener = new CancelAccountListener(this);
    private DialogInterface.OnClickListener confirmListener = new ConfirmAccountListener(this);

    private void readExtras() {
        popLogin = getIntent().getBooleanExtra("popLogin", false);
        if (getIntent().hasExtra("accountsname")) {
            accounts = getIntent().getStringArrayExtra("accountsname");
        }
    }

    /**
     * Unlike broadcastLoginSuccess, this does not finish the activity.
     */
    final void broadcastLoginCancel() {
        Intent intent = new Intent("com.huawei.cloudserive.loginCancel");
        intent.putExtra("isUseSDK", true);
        intent.putExtra("completed", false);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Marks the result as a switch to a stored account (isChangeAccount true), unlike the result
     * built in onNewIntent, then closes this screen.
     */
    protected void broadcastLoginSuccess(String account) {
        Intent intent = new Intent("com.huawei.cloudserive.loginSuccess");
        intent.setPackage(getPackageName());
        intent.putExtra("isUseSDK", true);
        intent.putExtra("isChangeAccount", true);
        intent.putExtra("currAccount", account);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content or dialog window is attached, because a window feature can
        // only be requested at that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.readExtras();
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        switch (dialogId) {
            case 1:
                // One slot more than accounts, for the extra entry; for example, two accounts give
                // three items, with that entry at index 2.
                String[] accountNames = new String[(this.accounts.length + 1)];
                System.arraycopy(this.accounts, 0, accountNames, 0, this.accounts.length);
                accountNames[accountNames.length - 1] = getString(ResourceUtil.getResourceId(this, "string", "CS_choose_another"));
                // This is the item count, not the last index: for two accounts it is 3, while the
                // extra entry sits at index 2.
                int selection = accountNames.length;
                String currAccount = CloudAccount.getCurrLoginUserName();
                int selectionIndex = 0;
                // Preselects the current user's row. If no row matches, row 0 stays checked and
                // selectedAccount is left unset; with duplicate names, the last match wins.
                for (int i = 0; i < this.accounts.length; i++) {
                    if (currAccount != null && currAccount.equals(this.accounts[i])) {
                        this.selectedAccount = currAccount;
                        selectionIndex = i;
                    }
                }
                this.accountDialog = AccountUtil.createThemedDialogBuilder(this).setTitle(ResourceUtil.getResourceId(this, "string", "CS_choose_account")).setOnKeyListener(new AccountKeyListener(this)).setSingleChoiceItems(accountNames, selectionIndex, new AccountChoiceListener(this, selection)).create();
                this.accountDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel), this.cancelListener);
                this.accountDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(android.R.string.ok), this.confirmListener);
                // Outside touches do not close the chooser, so the user has to answer through a
                // button or a key.
                this.accountDialog.setCanceledOnTouchOutside(false);
                return this.accountDialog;
            default:
                return null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying the completed extra are handled; any other new intent is ignored.
        if (intent.hasExtra("completed")) {
            Intent resultIntent = new Intent();
            if (intent.getBooleanExtra("completed", false)) {
                resultIntent.setAction("com.huawei.cloudserive.loginSuccess");
                resultIntent.setPackage(getPackageName());
                resultIntent.putExtra("isUseSDK", true);
                resultIntent.putExtra("isChangeAccount", false);
                resultIntent.putExtra("currAccount", intent.getStringExtra("accountName"));
                // Copies every extra of the incoming intent into the broadcast, overriding any
                // same-named value set above.
                resultIntent.putExtras(intent);
                sendBroadcast(resultIntent);
                finish();
                return;
            }
            resultIntent.setAction("com.huawei.cloudserive.loginCancel");
            resultIntent.putExtra("isUseSDK", true);
            resultIntent.setPackage(getPackageName());
            sendBroadcast(resultIntent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (this.accountDialog != null && this.accountDialog.isShowing()) {
            this.accountDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // showDialog reuses the dialog built on the first call, so onCreateDialog is not rerun
        // after the dismiss in onPause.
        showDialog(1);
        super.onResume();
    }
}
