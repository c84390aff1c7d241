/*
 * Lists service outlets near a city passed in by intent. onCreate picks a theme, binds the views
 * and builds the title from the province and city extras, then either shows the no-network view or
 * posts -101 to SearchResultHandler. startSearch builds an OutletsRequest for the city and runs a
 * DownloadTask on a new thread with the handler, code 11 and a zip file name. loadSearchResults
 * reads cached rows from a local table into the shared results list.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.app.ActionBar;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.model.ProductInfo;
import com.huawei.phoneservicepublic.request.OutletsRequest;
import com.huawei.phoneservicepublic.data.db.CacheDatabase;
import com.huawei.phoneservicepublic.download.DownloadTask;
import com.huawei.phoneservicepublic.ui.BaseActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity {

    TextView titleView;

    ImageView iconView;

    OutletsRequest searchRequest;

    ListView resultList;

    /**
     * Shared across loads and cleared only when a network is available, so an offline call to
     * loadSearchResults appends the cached rows again to whatever it already holds.
     */
    ArrayList<ProductInfo> results = new ArrayList<ProductInfo>();

    LinearLayout loadingLayout;

    LinearLayout emptyLayout;

    LinearLayout noNetworkLayout;

    /**
     * Created during field initialisation, on the thread that constructs the activity, before
     * onCreate runs.
     */
    Handler handler = new SearchResultHandler(this);

    String logTag = "----searchResultActivity---";

    String city = "";

    private String province = "";

    private Button searchButton;

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Looks up the EMUI theme by name; getIdentifier returns 0 when it is absent, and Holo
        // Light is used instead. The theme is set before super.onCreate and setContentView so it
        // applies to the inflated layout.
        int aTheme = getResources().getIdentifier("androidhwext:style/Theme.Emui",
                null, null);
        if (aTheme != 0) {
            super.setTheme(aTheme);
        } else {
            super.setTheme(android.R.style.Theme_Holo_Light);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_center_service);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        titleView = (TextView) this.findViewById(R.id.search_title);
        titleView.getPaint().setFakeBoldText(true);
        searchButton = (Button) findViewById(R.id.re_btn);
        searchButton.setOnClickListener(new RetryClickListener(this));
        iconView = (ImageView) this.findViewById(R.id.search_icon);
        noNetworkLayout = (LinearLayout) findViewById(R.id.re_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_text_layout);
        resultList = (ListView) this.findViewById(R.id.result_list);
        loadingLayout = (LinearLayout) this.findViewById(R.id.lla_progress);

        ActionBar actionBar = getActionBar();
        // The caller must supply the "province" extra, because it is dereferenced in the
        // comparison below.
        city = getIntent().getStringExtra("city");
        province = getIntent().getStringExtra("province");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.rs_search_center_service));
        }
        // When both values are equal, the name appears once before the suffix. Otherwise province
        // and city are joined with no separator.
        if (province.equals(city)) {
            titleView.setText(city + getResources().getString(R.string.rs_outlets_nearby));
        } else {
            titleView.setText(province + city + getResources().getString(R.string.rs_outlets_nearby));
        }

        if (!AppUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            handler.sendEmptyMessage(-101);
        }
    }

    /**
     * Reads the cached search results from the local database.
     *
     * @return the loaded results
     */
    final ArrayList<ProductInfo> loadSearchResults() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        if (AppUtils.isNetworkAvailable(SearchResultActivity.this)) {
            results.clear();
        }
        try {
            db = CacheDatabase.openWritableDatabase(this);
            if (db != null) {
                // Column order fixes the indexes read below: 0 _id, 5 name, 6 addr, 7 phone, 8
                // longi, 9 lati, 10 length, 11 range.
                String cols[] = new String[]{
                        "_id", "country", "province",
                        "city", "district", "name",
                        "addr", "phone", "longi", "lati", "length", "range"
                };
                cursor = db.query("centerservicesearch_tab", cols, null, null, null, null, null);
                // On an empty table the cursor is already after the last row, so the loop adds
                // nothing.
                cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                ProductInfo productInfo = new ProductInfo();
                // Each row maps to ProductInfo by position: _id to title, name to serial, phone to
                // model, addr to type, longi and lati to options, length to date, and range to
                // brand.
                productInfo.setTitle(cursor.getString(0));
                productInfo.setSerial(cursor.getString(5));
                productInfo.setModel(cursor.getString(7));
                productInfo.setType(cursor.getString(6));
                productInfo.setOptions(cursor.getString(8), cursor.getString(9));
                productInfo.setDate(cursor.getString(10));
                productInfo.setBrand(cursor.getString(11));
                results.add(productInfo);
                cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (SQLiteException e) {
            CommonUtils.logException(e, logTag);
        }catch(Exception e) {
            CommonUtils.logException(e, logTag);
        } finally {
            // Closes the cursor only if the in-loop close was skipped, for example by an exception
            // mid-loop, and always closes an open database.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        // Returns the field itself, so callers see any later clear or append.
        return results;
    }

    /**
     * Builds the search request for the selected city and starts the download.
     */
    void startSearch() {
        searchRequest = new OutletsRequest(this);
        // The country code is set only when the helper returns a non-empty value. Flag "1" and the
        // city are always set, and build() runs before the request goes to the thread.
        String countryCode = AppUtils.getBlankValue();
        if (!TextUtils.isEmpty(countryCode)) {
            searchRequest.setCountryCode(countryCode);
        }
        searchRequest.setFlag("1");
        searchRequest.setCity(city);
        searchRequest.build();
        handler.obtainMessage().obj = handler;
        // The download runs on its own thread. Because it receives the handler created on the UI
        // thread, anything it posts is handled there.
        new Thread(new DownloadTask(handler, 11, searchRequest, this,
                "centerservicesearch.zip")).start();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar Up arrow takes the same path as Back and finishes the activity.
            case android.R.id.home:
                onBackPressed();
                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
