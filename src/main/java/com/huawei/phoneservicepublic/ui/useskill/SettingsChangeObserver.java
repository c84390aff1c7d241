/*
 * Re-reads the switch state whenever the observed setting changes, using the page key held by
 * AssistantActivity, and skips the update while there is no switch.
 */
package com.huawei.phoneservicepublic.ui.useskill;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsChangeObserver extends ContentObserver {
    final AssistantActivity activity;

    SettingsChangeObserver(AssistantActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (this.activity.modeSwitch != null && this.activity.pageInfo != null) {
            this.activity.updateSwitchState(this.activity.pageInfo.getKey());
        }
    }
}
