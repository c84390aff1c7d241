/*
 * Opens the birthday date picker when its button is clicked, starting on the user's stored birth
 * date, or on today when there is none or it can't be read back. The chosen date goes to the
 * settings' birthdayListener, and the dialog is registered with setCurrentDialog before it is
 * shown.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.Dialog;
import android.text.format.DateFormat;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.text.ParseException;
import java.util.Date;

/**
 * Click listener for birthday selection button
 *
 */
class BirthdayDialogClickListener implements View.OnClickListener {
    final PIMSettings settings;

    BirthdayDialogClickListener(PIMSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        String birthday = PIMSettings.formatBirthday(settings, settings.userInfo.getBirthDate());
        // Today's date is the fallback start, kept when birthday is null or parsing fails.
        Date date = new Date();
        if (birthday != null) {
            try {
                // The stored date is formatted for display and then parsed with the device's
                // locale date format, so formatBirthday's output must match that format or the
                // picker opens on today.
                date = DateFormat.getDateFormat(settings).parse(birthday);
            } catch (ParseException e) {
                /* keep the current date */
            }
        }
        Dialog birthdayDialog = AccountUtil.createDatePickerDialog(settings,
                ResourceUtil.getResourceId(settings, "string", "CS_choose_birthday_dialog_title"),
                date, settings.birthdayListener);
        settings.setCurrentDialog(birthdayDialog);
        birthdayDialog.show();
    }

}
