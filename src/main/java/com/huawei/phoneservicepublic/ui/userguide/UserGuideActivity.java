/*
 * Shows the user guide as a ContentActivity with an up arrow and a custom action-bar view, and
 * offers a search menu item that brings SearchActivity forward. The menu comes from a shared
 * layout with the back and put-on-desktop groups hidden. The click and query listener methods do
 * nothing beyond their return values, and HiAnalyticsReporter is called on each pause and resume.
 */
package com.huawei.phoneservicepublic.ui.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.ui.ContentActivity;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.util.AppUtils;

public class UserGuideActivity extends ContentActivity implements View.OnClickListener, SearchView.OnQueryTextListener {
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent sees it during its own creation; actionBar is
        // the parent's field and may be null afterwards.
        contentType = 7;
        super.onCreate(savedInstanceState);
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contentactivity_menu, menu);
        menu.setGroupVisible(R.id.group_back, false);
        menu.setGroupVisible(R.id.group_put_on_desktop, false);
        AppUtils.isAlwaysEnabled();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent searchActivityIntent = new Intent();
                searchActivityIntent.setClass(this, SearchActivity.class);
                // REORDER_TO_FRONT reuses a SearchActivity already in the task instead of stacking
                // a new one; the PriorityType extra travels with the launch.
                searchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                searchActivityIntent.putExtra("PriorityType", 2);
                startActivity(searchActivityIntent);
                retVal = true;
                break;
        }
        // Any item other than search, including the up arrow, is left to the parent.
        if (!retVal) {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiAnalyticsReporter.reportOnce(this);
        HiAnalyticsReporter.reportModule(this);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        HiAnalyticsReporter.reportLaunch(this);
    }
}
