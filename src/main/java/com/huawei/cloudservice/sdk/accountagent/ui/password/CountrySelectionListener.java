/*
 * Applies a choice from the country dialog: it closes the dialog, shows the chosen name, stores
 * the matching national code in the user info, then reports the change.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.DialogInterface;

/**
 * Listener for country selection
 *
 */
class CountrySelectionListener implements DialogInterface.OnClickListener {
    final PIMSettings settings;

    CountrySelectionListener(PIMSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which indexes both countryNames and countryCodes, so the two arrays must stay parallel;
        // a code such as " cn " is stored as "CN".
        String selectedCountry = PIMSettings.countryNames[which].toString();
        settings.countryText.setText(selectedCountry);
        settings.userInfo.setNationalCode(PIMSettings.countryCodes[which].toString()
                .toUpperCase().trim());
        settings.onUserInfoChanged();
    }
}
