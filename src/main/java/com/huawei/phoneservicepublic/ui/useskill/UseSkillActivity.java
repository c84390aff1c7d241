/*
 * Shows the use-skill content as a ContentActivity with an up arrow and custom view, plus a search
 * item that brings SearchActivity to the front. It hides the back and put-on-desktop menu groups,
 * leaves the click and query callbacks empty, and calls HiAnalyticsReporter on pause and resume.
 */
package com.huawei.phoneservicepublic.ui.useskill;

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

public class UseSkillActivity extends ContentActivity implements View.OnClickListener, SearchView.OnQueryTextListener {
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent's creation code already sees it.
        contentType = 8;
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
        // Starts as true so the search branch reports the item handled; only the default branch
        // replaces it with the parent's answer. The search launch sends PriorityType 1 where the
        // user guide sends 2.
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent searchActivityIntent = new Intent();
                searchActivityIntent.setClass(this, SearchActivity.class);
                searchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                searchActivityIntent.putExtra("PriorityType", 1);
                startActivity(searchActivityIntent);
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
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
