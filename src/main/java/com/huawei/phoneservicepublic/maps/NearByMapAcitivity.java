/*
 * onCreate reads the outlet from the intent, finishes at once if it is missing, fills the text
 * views through text(), and hides or disables the parts whose values are empty. onClick later
 * dials from the same outlet field. The outlet's serial is shown as the centre name.
 */
package com.huawei.phoneservicepublic.maps;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.model.ProductInfo;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;

/**
 * Detail of one service outlet (extra "sc"): name, address, phone, distance, and a call button.
 * As the lists show them, the outlet's type is its address, its model its phone and its date the
 * distance in km.
 */
public class NearByMapAcitivity extends PhoneServiceActivity implements View.OnClickListener {

    /**
     * Set in onCreate; the call button gets its listener only after this is known to be non-null.
     */
    ProductInfo outlet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapshowactivity);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        outlet = (ProductInfo) getIntent().getSerializableExtra("sc");
        if (outlet == null) {
            // Returning after finish stops the code below from reading a null outlet.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.centerservice_name)).setText(text(outlet.getSerial()));
        ((TextView) findViewById(R.id.address_textview)).setText(text(outlet.getType()));
        ((TextView) findViewById(R.id.centerservice_tel)).setText(text(outlet.getModel()));
        String distance = text(outlet.getDate());
        // An empty or blank date hides the whole distance row instead of showing a bare "km";
        // otherwise, for example, " 3.5 " is shown as 3.5km.
        if (distance.length() == 0) {
            findViewById(R.id.range_layout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.centerservice_range)).setText(distance + "km");
        }
        View call = findViewById(R.id.centerdervice_call);
        // With no number the button is disabled, so the dial intent is not started from it.
        if (text(outlet.getModel()).length() == 0) {
            call.setEnabled(false);
        }
        call.setOnClickListener(this);
    }

    private static String text(String value) {
        // Null and empty both give "", and other values lose leading and trailing spaces, so
        // callers can use length() to detect missing data.
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    /** The call button opens the dialer with the outlet's number. */
    @Override
    public void onClick(View view) {
        // ACTION_DIAL only fills in the number in the dialer; nothing is called without the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text(outlet.getModel())));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
