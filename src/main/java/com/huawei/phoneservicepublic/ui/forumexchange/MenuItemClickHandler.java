/*
 * Handles the forum screen's popup menu, mapping each item id to an action: open search, reload
 * the current page, exit, or open settings. Returning false for unknown ids leaves the click to
 * other handling.
 */
package com.huawei.phoneservicepublic.ui.forumexchange;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.ui.Settings;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {

    final ForumExchangeActivity activity;

    MenuItemClickHandler(ForumExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_item_search:
                Intent intentsearch = new Intent();
                intentsearch.setClass(activity, SearchActivity.class);
                // REORDER_TO_FRONT brings an existing search activity forward instead of stacking
                // a new one. The PriorityType extra of 5 is passed on as is.
                intentsearch.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentsearch.putExtra("PriorityType", 5);
                activity.startActivity(intentsearch);
                break;
            case R.id.menu_item_refresh:
                Logger.info("--ForumExchangeActivity--", "refresh url:\n"
                        + activity.webView.getUrl());
                activity.webView.reload();
                break;
            case R.id.menu_item_exit:
                // The pending user-info refresh is removed before finishing so it cannot run after
                // the activity is gone, and the update flags are reset on exit.
                activity.handler.removeCallbacks(activity.infoRefreshTask);
                AppUtils.resetUpdateFlags();
                activity.finish();
                break;
            case R.id.menu_item_setting:
                Intent intentSetting = new Intent();
                intentSetting.setClass(activity, Settings.class);
                activity.startActivity(intentSetting);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
