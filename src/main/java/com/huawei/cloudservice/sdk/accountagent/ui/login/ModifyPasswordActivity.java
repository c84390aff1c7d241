/*
 * Shows old, new and confirm password fields, with the old one prefilled when the caller passes a
 * password. The button sends the change through ChangePasswordHelper, with this activity as the
 * CloudRequestHandler. The helper answers through onFinish, which shows a toast, sets result 33
 * and closes. On failure it answers through onError, which puts the reason on the old-password
 * field and keeps the screen open.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.helper.ChangePasswordHelper;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/**
 * Changes the account's password: old, new and the new one again. A change the server accepts ends
 * with result 33 (the confirm screen of quick register waits for it).
 */
public class ModifyPasswordActivity extends Activity implements View.OnClickListener, CloudRequestHandler
{
    EditText oldInput;
    EditText newInput;
    EditText confirmInput;
    /**
     * Read from the AccountInfo bundle; it is null when the caller passes no bundle, and is then
     * sent to the helper as null.
     */
    private String accountName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_modify_password_activity"));
        oldInput = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_old_pwd_edit"));
        newInput = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_new_pwd_edit"));
        confirmInput = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_confirm_pwd_edit"));
        Button modify = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_modify"));
        modify.setOnClickListener(this);
        Bundle account = getIntent().getBundleExtra("AccountInfo");
        accountName = account == null ? null : account.getString("accountName");
        String oldPassword = getIntent().getStringExtra("oldPassword");
        if (oldPassword != null)
        {
            oldInput.setText(oldPassword);
        }
    }

    @Override
    public void onClick(View view)
    {
        String newPassword = newInput.getText().toString();
        // A mismatch stops here with an error on the confirm field and sends nothing. Equal
        // strings go to the server, empty ones included.
        if (!newPassword.equals(confirmInput.getText().toString()))
        {
            confirmInput.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_input_password_is_different")));
            return;
        }
        new ChangePasswordHelper(this).changePassword(accountName, oldInput.getText().toString(), newPassword, this);
    }

    @Override
    public void onFinish(Bundle bundle)
    {
        Toast.makeText(this, ResourceUtil.getResourceId(this, "string", "CS_modify_pwd_succ"), Toast.LENGTH_SHORT).show();
        // The result code is 33 only on this path; closing by Back gives the default canceled
        // result.
        setResult(33);
        finish();
    }

    @Override
    public void onError(ErrorStatus errorStatus)
    {
        oldInput.setError(errorStatus.getErrorReason());
    }
}
