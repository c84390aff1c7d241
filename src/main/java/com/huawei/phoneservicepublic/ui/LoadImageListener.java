/*
 * Saves the switch's state as the "loadimage" preference through PreferenceStore.
 */
package com.huawei.phoneservicepublic.ui;

import android.widget.CompoundButton;

import com.huawei.phoneservicepublic.storage.PreferenceStore;

final class LoadImageListener implements CompoundButton.OnCheckedChangeListener {
    final Settings settings;

    LoadImageListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Both checking and unchecking are saved, so the stored value follows the switch.
        PreferenceStore.setLoadImage("loadimage", Boolean.valueOf(checked));
    }
}
