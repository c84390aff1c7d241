/*
 * Applies a choice from the gender dialog to the label and the user info, then reports the change
 * to PIMSettings.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.DialogInterface;

/**
 * Listener for gender selection
 *
 */
class GenderDialogListener implements DialogInterface.OnClickListener {
    final PIMSettings settings;

    GenderDialogListener(PIMSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        settings.genderText.setText(PIMSettings.genderNames[which]);
        // The chosen index goes into the view tag and, as text, into the user info; picking index
        // 1 stores gender "1", so the order of genderNames defines the stored values.
        settings.genderText.setTag(which);
        settings.userInfo.setGender(String.valueOf(which));
        settings.onUserInfoChanged();
    }

}
