/*
 * Shows the app's version name from AppUtils and a release date in the about layout, and turns the
 * action-bar home arrow into a return to Settings.
 */
package com.huawei.phoneservicepublic.ui.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;
import com.huawei.phoneservicepublic.ui.Settings;
import com.huawei.phoneservicepublic.util.AppUtils;

/**
 * Activity showing the application version and its release date.
 */
public class AboutActivity extends PhoneServiceActivity {
    private TextView versionNameView = null;
    private TextView releaseDateView = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.about);

        // Shows the up arrow, whose press reaches onOptionsItemSelected as android.R.id.home.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        versionNameView = (TextView) findViewById(R.id.about_app_version);

        releaseDateView = (TextView) findViewById(R.id.about_app_version_release_date);

        String versionName = AppUtils.getAppVersionName(this);

        String releaseDate = AppUtils.getVersionReleaseDate();

        versionNameView.setText(versionName);
        releaseDateView.setText(releaseDate);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            Intent intent = new Intent(this, Settings.class);
            // CLEAR_TOP brings an existing Settings instance in the task to the front and removes
            // the activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing as well keeps this screen off the back stack even when there was no
            // Settings instance below it to clear.
            finish();
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
