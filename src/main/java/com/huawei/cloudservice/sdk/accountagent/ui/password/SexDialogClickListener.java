/*
 * Shows a single-choice dialog of PIMSettings.genderNames when the sex field is clicked, with -1
 * passed as the selected index. The settings' genderListener handles the chosen index, and the
 * dialog is registered with setCurrentDialog before it is shown.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.Dialog;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/**
 * Click listener that pops up the sex selection dialog
 *
 */
class SexDialogClickListener implements View.OnClickListener {
    final PIMSettings settings;

    SexDialogClickListener(PIMSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        Dialog sexDialog = AccountUtil.createSingleChoiceDialog(settings,
                ResourceUtil.getResourceId(settings, "string", "CS_choose_sex_dialog_title"),
                PIMSettings.genderNames, -1, settings.genderListener);
        settings.setCurrentDialog(sexDialog);
        sexDialog.show();
    }

}
