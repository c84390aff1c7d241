/*
 * Opens SelectCountryActivity for a result when the country button on the find-password-by-phone
 * screen is clicked.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.Intent;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.ui.login.SelectCountryActivity;

/**
 * Click listener for country selection button
 *
 */
class CountrySelectClickListener implements View.OnClickListener {
    final FindpwdbyPhonenumberActivity activity;

    CountrySelectClickListener(FindpwdbyPhonenumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent selectIntent = new Intent(activity, SelectCountryActivity.class);
        // The activity receives the chosen country in onActivityResult under request code 100, so
        // its handler must check for that same number.
        activity.startActivityForResult(selectIntent, 100);
    }
}
