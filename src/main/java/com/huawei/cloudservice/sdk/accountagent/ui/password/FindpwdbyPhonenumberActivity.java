/*
 * Collects the phone number for a password reset. It prefills the number from authAccount and the
 * calling code from AccountUtil. A later pick in the country screen replaces that code.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/** Forgotten password: the phone number of the account and its country (chosen in SelectCountryActivity). */
public class FindpwdbyPhonenumberActivity extends Activity
{
    /**
     * Package-visible, though UsernameFocusListener gets the activity, not the field.
     */
    EditText usernameEdit;
    private TextView countryCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_findpwd_phonenumber"));
        usernameEdit = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_phone_number"));
        usernameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
        // A missing authAccount extra sets null, which leaves the field empty.
        usernameEdit.setText(getIntent().getStringExtra("authAccount"));
        countryCodeText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "CS_country_code"));
        // Starts with the default calling code, so the field shows a value before the user chooses
        // a country.
        countryCodeText.setText(AccountUtil.getCountryCallingCode(this));
        countryCodeText.setOnClickListener(new CountrySelectClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with RESULT_OK updates the code. A backed-out picker returns another
        // result code and no data, so data is never read then.
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            countryCodeText.setText(data.getStringExtra("callingCode"));
        }
    }
}
