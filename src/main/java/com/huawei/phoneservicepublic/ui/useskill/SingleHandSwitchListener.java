/*
 * Writes the single-hand switch position into the system setting, then sends an explicit broadcast
 * to a fixed component so it learns of the change.
 */
package com.huawei.phoneservicepublic.ui.useskill;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.CompoundButton;

final class SingleHandSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AssistantActivity activity;

    SingleHandSwitchListener(AssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Support is checked again on every toggle; when unsupported the switch is disabled and
        // nothing is written.
        if (!AssistantActivity.isSingleHandSupported()) {
            this.activity.modeSwitch.setEnabled(false);
            Log.e("AssistantActivity", "The single hand mode is closed for users.Disable it!");
            return;
        }
        try {
            // The write can throw, such as a SecurityException without permission, and then no
            // broadcast is sent. A successful write fires the activity's observer, whose
            // setChecked with the same value does not call this listener again.
            Settings.System.putInt(this.activity.getContentResolver(), "single_hand_switch", isChecked ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent("com.android.huawei.ACTION_SINGLE_HAND_SWITCH_SETTING_CHANGED");
        intent.setComponent(new ComponentName("com.huawei.android.toolbox", "com.huawei.android.toolbox.ToolBoxProvider"));
        this.activity.sendBroadcast(intent);
    }
}
