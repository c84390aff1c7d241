/*
 * Shows a single-choice dialog listing PIMSettings.countryNames when the country field is clicked,
 * passing -1 as the selected index. The settings' countryListener handles the chosen index, and
 * the dialog is registered with setCurrentDialog before it is shown.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.Dialog;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/**
 * Click listener for national code selection pop up dialog
 *
 */
class CountryDialogClickListener implements View.OnClickListener {
    final PIMSettings settings;

    CountryDialogClickListener(PIMSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        Dialog countryDialog = AccountUtil.createSingleChoiceDialog(settings,
                ResourceUtil.getResourceId(settings, "string", "CS_choose_country_dialog_title"),
                PIMSettings.countryNames, -1, settings.countryListener);
        settings.setCurrentDialog(countryDialog);
        countryDialog.show();
    }
}
