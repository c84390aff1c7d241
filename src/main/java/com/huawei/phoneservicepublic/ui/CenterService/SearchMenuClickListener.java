/*
 * Any item in the popup menu opens SearchActivity with PriorityType 4 and then closes the menu.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.huawei.phoneservicepublic.ui.search.SearchActivity;

final class SearchMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final CenterServiceDescriptionActivity activity;

    SearchMenuClickListener(CenterServiceDescriptionActivity activity) {
        this.activity = activity;
    }

@Override
    public final boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        // REORDER_TO_FRONT brings an existing SearchActivity instance forward instead of stacking
        // a second one. Returning true marks the click as handled.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("PriorityType", 4);
        activity.startActivity(intent);
        activity.popupMenu.dismiss();
        return true;
    }
}
