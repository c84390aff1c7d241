/*
 * Asks the user to re-enter the password of an already signed-in account, then sends it to the
 * server to be checked. onCreate opens a dialog with a read-only account name, a password field
 * and a show-password box. The OK button stays disabled until updateOkButton accepts the input.
 * sendCheckRequest fills the shared PasswordCheckRequest and sends it with a message from
 * PasswordHandler. setShowing changes the dialog's private showing flag, so a click can keep the
 * dialog open and the dialog can later be closed for real. sendCancel broadcasts the cancel and
 * ends the screen.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.PasswordCheckRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.lang.reflect.Field;

public class CheckLoginedPassword extends LoginBaseActivity {
    String accountName;
    Button okButton;
    EditText passwordInput;
    AlertDialog passwordDialog;
    /**
     * Created in showPasswordDialog; sendCheckRequest reuses this one object and needs it
     * non-null, so the dialog must be built first.
     */
    PasswordCheckRequest request;
    EditText userNameInput;
    private CheckBox showPasswordCheck;
    private DialogInterface.OnClickListener cancelListener = new CancelPasswordListener(this);
    private DialogInterface.OnClickListener confirmListener = new ConfirmPasswordListener(this);
    private CompoundButton.OnCheckedChangeListener showPasswordListener = new ShowPasswordListener(this);
    private final TextWatcher passwordWatcher = new PasswordTextWatcher(this);
    private Handler handler = new PasswordHandler(this);

    void sendCheckRequest(String account, String password) {
        setAllowDismiss(false);
        this.request.setUserName(account);
        this.request.setPassword(password);
        this.request.setAccountType(AccountUtil.getAccountType(account));
        this.request.setClientType(AccountUtil.getRequestClientType(this));
        this.request.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_loading")));
        this.request.addErrorCode(70002003);
        // Message what 0 from the handler carries the response back to PasswordHandler.
        sendRequest(this.request, this.handler.obtainMessage(0));
    }

    private void showPasswordDialog() {
        // Each time the dialog is built, it gets a fresh request object.
        this.request = new PasswordCheckRequest();
        this.passwordDialog = new PasswordCheckDialog(this, this);
        this.passwordDialog.setTitle(ResourceUtil.getResourceId(this, "string", "CS_check_password_hint"));
        View view = View.inflate(this, ResourceUtil.getResourceId(this, "layout", "cloudservice_check_logined_dialog"), null);
        this.showPasswordCheck = (CheckBox) view.findViewById(ResourceUtil.getResourceId(this, "id", "display_password"));
        this.showPasswordCheck.setOnCheckedChangeListener(this.showPasswordListener);
        this.userNameInput = (EditText) view.findViewById(ResourceUtil.getResourceId(this, "id", "user_name"));
        this.passwordInput = (EditText) view.findViewById(ResourceUtil.getResourceId(this, "id", "user_password"));
        this.passwordInput.addTextChangedListener(this.passwordWatcher);
        AccountUtil.bindFocusListener(this, this.passwordInput, null);
        String name = getIntent().getStringExtra("authAccount");
        // A name accepted by isNumericUpTo128 goes through stripCountryPrefix before it is shown;
        // any other name is shown as given.
        if (AccountUtil.isNumericUpTo128(name)) {
            name = AccountUtil.stripCountryPrefix(this, name);
        }
        this.userNameInput.setText(name);
        // Not focusable by touch, so the shown name stays fixed and only the password can be
        // typed.
        this.userNameInput.setFocusableInTouchMode(false);
        this.passwordDialog.setCanceledOnTouchOutside(false);
        this.passwordDialog.setView(view);
        this.passwordDialog.setIcon(0);
        this.passwordDialog.setOnKeyListener(new PasswordKeyListener(this));
        this.passwordDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel), this.cancelListener);
        this.passwordDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(android.R.string.ok), this.confirmListener);
        this.passwordDialog.setOnKeyListener(new PasswordDismissKeyListener(this));
        this.passwordDialog.getWindow().setGravity(Gravity.CENTER);
        addDialog(this.passwordDialog);
        this.passwordDialog.show();
        // AlertDialog buttons only exist after show(), so the button is fetched here. Starting it
        // disabled stops an empty password from being confirmed.
        this.okButton = this.passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        this.okButton.setEnabled(false);
    }

    // Sets the dialog's private "mShowing" flag by reflection, so a button click can keep it open or let it close.
    final void setShowing(boolean showing) {
        try {
            if (this.passwordDialog != null) {
                // The field is looked up two classes above the dialog's runtime class, so
                // PasswordCheckDialog's hierarchy must keep that depth below the class that
                // declares mShowing. Any lookup or access failure is only logged.
                Field field = this.passwordDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(this.passwordDialog, showing);
                // With true, the flag is set back first so that dismiss really closes the window.
                // The reference is then dropped, so later calls do nothing.
                if (showing) {
                    this.passwordDialog.dismiss();
                    this.passwordDialog = null;
                }
            }
        } catch (Exception e) {
            LogUtil.logError("CheckLoginedPassword", "Exception: " + e.getMessage(), e);
        }
    }

    final void updateOkButton() {
        // Enabled only for six or more characters that also pass areAllFieldsValid; for example,
        // five characters always leave OK disabled.
        if (this.passwordInput.getText().length() < 6 || !AccountUtil.areAllFieldsValid(this.passwordInput)) {
            this.okButton.setEnabled(false);
        } else {
            this.okButton.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is the entire user interface; no content view is set for the activity.
        showPasswordDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still open when the activity ends is closed through setShowing, so the flag is
        // restored before dismiss.
        if (this.passwordDialog != null && this.passwordDialog.isShowing()) {
            setShowing(true);
        }
    }

    /** Tells the caller the check was cancelled, and closes the prompt and the screen. */
    final void sendCancel() {
        Intent intent = new Intent("com.huawei.cloudserive.checkPsdCancel");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        setShowing(true);
        finish();
    }
}
