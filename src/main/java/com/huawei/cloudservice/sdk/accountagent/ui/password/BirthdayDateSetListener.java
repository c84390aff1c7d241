/*
 * Receives the date chosen in the birthday picker, stores it in the shared PIMSettings user info
 * and on-screen text, then tells PIMSettings that user info changed.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Listener for date selection dialog
 *
 */
class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PIMSettings settings;

    BirthdayDateSetListener(PIMSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker reports the month counting from zero, so PIMSettings.monthOffset is added
        // before buildBirthDate; the label, the stored value and the change notice are then
        // updated in that order.
        String birthday = PIMSettings.buildBirthDate(settings, year,
                (PIMSettings.monthOffset + monthOfYear), dayOfMonth);
        settings.birthdayText.setText(PIMSettings.formatBirthday(settings, birthday));
        settings.userInfo.setBirthDate(birthday);
        settings.onUserInfoChanged();
    }
}
