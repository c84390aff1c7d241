/*
 * Shows a two-row hotline list. The first row holds the hotline number, charge and time text and a
 * call icon; the second holds a service-network row with free-call text and no icon.
 * HotlineAdapter binds the row maps through the parallel itemKeys and itemResIds arrays, and
 * HotlineItemClickListener handles taps. The options menu offers search and up navigation, and
 * resume and pause report to analytics.
 */
package com.huawei.phoneservicepublic.ui.hotline;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotlineActivity extends PhoneServiceActivity implements SearchView.OnQueryTextListener {

    /**
     * Each key pairs by position with the view id at the same index in itemResIds, so both arrays
     * must keep the same order and length. The spellings must match the map keys used in onCreate.
     */
    private final String[] itemKeys = new String[] {"phoneNum", "charge", "time", "verticlal_line", "button"};
    private final int[] itemResIds = new int[] {R.id.phone_num, R.id.charge, R.id.time, R.id.vertical_line, R.id.button};
    private ListView listView;
    private SimpleAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_activity);
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        listView = (ListView) findViewById(R.id.hotline_list);

        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        // Row order matters: HotlineAdapter disables position 1 and HotlineItemClickListener acts
        // only on position 0, so this row must stay first.
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("phoneNum", getString(R.string.hotline_number1));
        item.put("charge", getString(R.string.charge));
        item.put("time", getString(R.string.time));
        item.put("verticlal_line", null);
        item.put("button", R.drawable.ic_call);
        data.add(item);

        // This row carries no call icon resource and is the one the adapter disables.
        item = new HashMap<String, Object>();
        item.put("phoneNum", getString(R.string.main_menu_sub_tab_service_net));
        item.put("charge", getString(R.string.free_call));
        item.put("time", getString(R.string.time));
        item.put("verticlal_line", null);
        item.put("button", null);
        data.add(item);
        // The activity is passed twice, once as the owning activity and once as the Context the
        // adapter inflates rows with.
        adapter = new HotlineAdapter(this, this, data, itemKeys, itemResIds);
        listView.setFooterDividersEnabled(false);
        listView.setAdapter(adapter);
        itemClickListener = new HotlineItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        // Only the event and extend groups are hidden; other items in options_menu stay visible.
        menu.setGroupVisible(R.id.event, false);
        menu.setGroupVisible(R.id.extend, false);
        AppUtils.isAlwaysEnabled();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_search:
                Intent intentsearch = new Intent();
                intentsearch.setClass(this, SearchActivity.class);
                intentsearch.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intentsearch);
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics are sent on pause, pairing with reportLaunch in onResume.
        HiAnalyticsReporter.reportOnce(this);
        HiAnalyticsReporter.reportModule(this);
    }

    /**
     * Both query callbacks return false, leaving the SearchView's default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String searchText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String searchText) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        HiAnalyticsReporter.reportLaunch(this);
    }
}
