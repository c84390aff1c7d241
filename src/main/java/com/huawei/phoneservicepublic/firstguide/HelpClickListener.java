/*
 * Handles the OK button on the guide's last page. It records that the first run is done and calls
 * disablePrivacy on the preference store. It then opens the help centre, marked as coming from the
 * guide, and closes the guide.
 */
package com.huawei.phoneservicepublic.firstguide;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.ui.HelpCenterActivity;

final class HelpClickListener implements OnClickListener
{
    final GuidePagerAdapter adapter;
    
    HelpClickListener(GuidePagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v)
    {
        PreferenceStore.getInstance().markNotFirstTime();
        PreferenceStore.getInstance().disablePrivacy();

        Intent intent = new Intent(adapter.activity, HelpCenterActivity.class);
        // The extra tells HelpCenterActivity that it was opened from the guide.
        intent.putExtra("fromFirstGuide", true);
        adapter.activity.startActivity(intent);
        // Finishing after startActivity leaves the help centre in place of the guide.
        adapter.activity.finish();
    }
}
