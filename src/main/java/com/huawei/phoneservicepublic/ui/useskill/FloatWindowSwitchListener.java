/*
 * Pushes the floating-window switch position to a content provider through ContentResolver.call,
 * with method "set" and argument "1" or "0".
 */
package com.huawei.phoneservicepublic.ui.useskill;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;
import android.widget.CompoundButton;

final class FloatWindowSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AssistantActivity activity;

    FloatWindowSwitchListener(AssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch is disabled during the synchronous call; a failure is only logged, so the
        // switch keeps its new position regardless.
        buttonView.setEnabled(false);
        ContentResolver resolver = this.activity.getContentResolver();
        try {
            resolver.call(Uri.parse("content://com.huawei.android.FloatTasksContentProvider"), "set", isChecked ? "1" : "0", null);
        } catch (Exception e) {
            Log.e("AssistantActivity", "Catch exception while enable Suspend Button!");
        }
        buttonView.setEnabled(true);
    }
}
