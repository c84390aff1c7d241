/*
 * Closes the settings screen by finishing the PIMSettings activity when its view is clicked.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

/**
 * Click listener that closes the settings screen
 *
 */
class FinishClickListener implements View.OnClickListener {
    final PIMSettings settings;

    FinishClickListener(PIMSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        settings.finish();
    }
}
