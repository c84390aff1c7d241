/*
 * Shows a content screen by setting the inherited contentType before handing creation to
 * ContentActivity, then lets both the back key and the action-bar up arrow close it.
 * HiAnalyticsReporter is called on every pause and resume.
 */
package com.huawei.phoneservicepublic.ui.servicepolicy;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.ui.ContentActivity;

public class ServicePolicyActivity extends ContentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the parent's
        // creation code runs.
        contentType = 5;
        super.onCreate(savedInstanceState);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        // Only a first, non-repeated back press finishes here and is reported as handled;
        // held-down repeats and every other key go to the parent.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            retVal = super.onKeyDown(keyCode, event);
        } else {
            finish();
            retVal = true;
        }
        return retVal;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                retVal = true;
                break;
        }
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
    protected void onResume() {
        super.onResume();
        HiAnalyticsReporter.reportLaunch(this);
    }
}
