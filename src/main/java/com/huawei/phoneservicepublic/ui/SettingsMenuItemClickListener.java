/*
 * Popup menu listener for the help center. Any item opens the Settings screen and then dismisses
 * the activity's popupMenu, and returning true marks the click as handled.
 */
package com.huawei.phoneservicepublic.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

final class SettingsMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final HelpCenterActivity activity;

    SettingsMenuItemClickListener(final HelpCenterActivity popActivity) {
        activity = popActivity;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        final Intent i = new Intent();
        i.setClass(activity, Settings.class);
        activity.startActivity(i);
        activity.popupMenu.dismiss();
        return true;
    }

}
