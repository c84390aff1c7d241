/*
 * Explains that the phone number already has an account, naming the app passed as registerAppName.
 * OK sets result 19 and closes.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/** Quick register found the phone number's existing account: OK logs it in (result 19). */
public class QuickLoginActivity extends Activity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_quick_login"));
        TextView intro = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "CS_introduce_tv"));
        // The intro string is a format string, and the registerAppName extra fills its
        // placeholder. A missing extra passes null as that argument.
        intro.setText(getString(ResourceUtil.getResourceId(this, "string", "CS_quickregister_login_intro"),
                getIntent().getStringExtra("registerAppName")));
        findViewById(ResourceUtil.getResourceId(this, "id", "CS_ok_btn")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Result 19 carries no data Intent, so the caller learns only the code.
        setResult(19);
        finish();
    }
}
