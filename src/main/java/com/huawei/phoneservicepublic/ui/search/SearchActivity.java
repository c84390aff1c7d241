/*
 * Runs a search screen whose query box sits in the action bar; the search menu action trims the
 * text and hands it to performSearch, which clears the list, posts delayed and immediate messages
 * to a SearchHandler and starts index work on a shared thread pool. The static helpers take the
 * activity as an argument, and depending on what they are given they add sorted or grouped rows to
 * the adapter, start a network search or an outlet download, or fall back to resetSearchState when
 * offline. The static searchKey is shared by all instances and is read by the sort comparators and
 * getSearchKey. The searching flag blocks a second search until resetSearchState or an empty key
 * clears it. Across recreation the rows, key and typed text are restored only when the locale is
 * unchanged.
 */
package com.huawei.phoneservicepublic.ui.search;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.data.db.CacheDatabase;
import com.huawei.phoneservicepublic.download.DownloadTask;
import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.logic.network.UpdateTools;
import com.huawei.phoneservicepublic.logic.search.IndexSearchTask;
import com.huawei.phoneservicepublic.logic.search.SearchTask;
import com.huawei.phoneservicepublic.logic.search.WaitIndexTask;
import com.huawei.phoneservicepublic.model.ProductInfo;
import com.huawei.phoneservicepublic.model.result.EntryList;
import com.huawei.phoneservicepublic.model.result.KeyMatchComparator;
import com.huawei.phoneservicepublic.model.result.ModelItem;
import com.huawei.phoneservicepublic.model.result.PriorityComparator;
import com.huawei.phoneservicepublic.model.result.ResultGroup;
import com.huawei.phoneservicepublic.model.result.ResultItem;
import com.huawei.phoneservicepublic.model.result.ResultTypes;
import com.huawei.phoneservicepublic.model.result.SearchKeyComparator;
import com.huawei.phoneservicepublic.model.result.SearchResultListAdapter;
import com.huawei.phoneservicepublic.request.OutletsRequest;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.CommonUtils;
import com.huawei.phoneservicepublic.threadpool.ThreadPoolManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends PhoneServiceActivity {
    /**
     * Made visible only by resetSearchState, and then only when the adapter holds no rows.
     */
    private TextView emptyView = null;

    /**
     * Found inside the custom action bar view, so it stays null when getActionBar returns null;
     * onResume checks for that.
     */
    EditText searchInput = null;
    /**
     * Text written back into the edit box by onResume; it is captured in onSaveInstanceState and
     * restored in onCreate.
     */
    private String inputContent = "";

    private ImageView clearButton = null;
    private ListView resultList = null;
    SearchResultListAdapter resultAdapter = null;
    LinearLayout resultLayout = null;

    ProgressBar progressBar = null;
    TextView loadingText = null;
    Handler searchHandler = null;
    /**
     * Set when the search action starts a search; cleared by resetSearchState, by an empty key,
     * and on every onCreate path.
     */
    boolean searching = false;
    /**
     * Taken from the "PriorityType" extra (default 2); it sets the adapter's display type and the
     * group order in showGroupedResults.
     */
    int priorityType = 2;

    private static final String TAG = "SearchActivity";

    /**
     * Static, so the value outlives one instance; onCreate sets it to "" on a fresh start or a
     * locale change and restores it otherwise.
     */
    static String searchKey = "";

    public static String getSearchKey() {
        return searchKey;
    }

    /**
     * getActiveNetworkInfo returns null with no network. When connected, the query is stored on
     * the activity, where startOutletsDownload later reads it, and -101 is sent to the handler;
     * otherwise the search ends through resetSearchState.
     */
    static void requestOnlineSearch(SearchActivity activity, String query, Handler handler) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            activity.query = query;
            handler.sendEmptyMessage(-101);
        } else {
            activity.resetSearchState();
        }
    }

    @SuppressWarnings("unchecked")
    static void showResults(SearchActivity activity, List list) {
        // Sorts the caller's list in place against the current static key, then appends it; the
        // adapter is not cleared here, because performSearch clears it before a search starts.
        Collections.sort(list, new SearchKeyComparator(searchKey));
        activity.resultAdapter.addResults(list);
        activity.resultAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    static void showResultsWithTotal(SearchActivity activity, List list, int total) {
        // Same as showResults but sorted with KeyMatchComparator, and the total is passed on to
        // the adapter.
        Collections.sort(list, new KeyMatchComparator(searchKey));
        activity.resultAdapter.addResults(list, total);
        activity.resultAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    static void showGroupedResults(SearchActivity activity, List list, String key) {
        List<ResultGroup> groups = new ArrayList<>(20);
        int currentType = -1;
        ResultGroup group = null;
        // items of the same type that follow each other form one group
        for (ModelItem found : (List<ModelItem>) list) {
            ResultItem item = new ResultItem(found);
            // A change of type closes the current group, which gets the key, and opens a new one;
            // the first item always opens one because currentType starts at -1.
            if (currentType != item.getType()) {
                currentType = item.getType();
                if (group != null) {
                    group.setKey(key);
                    groups.add(group);
                }
                group = new ResultGroup();
            }
            ResultItem copy = new ResultItem(item);
            if (group != null) {
                group.addItem(copy);
            }
        }
        // The last open group is added here because the loop only adds a group when the next type
        // differs.
        if (group != null) {
            group.setKey(key);
            groups.add(group);
        }
        // Groups are ordered by PriorityComparator using this activity's priorityType before any
        // row is added.
        Collections.sort(groups, new PriorityComparator(activity.priorityType));
        for (ResultGroup current : groups) {
            // A hidden group contributes no title, items or more entry.
            if (!current.isHidden()) {
                int type = current.getType();
                // The title resource has underscores replaced by spaces, and its two placeholders
                // are filled with the type name and the group count.
                activity.resultAdapter.addGroupTitle(type,
                        MessageFormat.format(activity.getApplicationContext().getString(R.string.related_record_size).replace("_", " "),
                        ResultTypes.getTypeName(activity.getApplicationContext(), type),
                        Integer.toString(current.getCount())));
                // the first four items of a group are listed, the rest behind a "more" entry
                int shown = 0;
                for (ResultItem item : current.getItems()) {
                    if (shown == 0) {
                        // With an anchor the link becomes url#anchor, so "page.html" with anchor
                        // "s2" gives "page.html#s2"; String.valueOf turns a null url into "null".
                        if (TextUtils.isEmpty(item.getAnchor())) {
                            activity.resultAdapter.addFirstItem(item.getType(), item.getTitle(), item.getUrl());
                        } else {
                            activity.resultAdapter.addFirstItem(item.getType(), item.getTitle(),
                                    String.valueOf(item.getUrl()) + '#' + item.getAnchor());
                        }
                        shown++;
                        continue;
                    }
                    // Items two to four use addItem, and only the first uses addFirstItem.
                    if (shown < 4) {
                        if (TextUtils.isEmpty(item.getAnchor())) {
                            activity.resultAdapter.addItem(item.getType(), item.getTitle(), item.getUrl());
                        } else {
                            activity.resultAdapter.addItem(item.getType(), item.getTitle(),
                                    String.valueOf(item.getUrl()) + '#' + item.getAnchor());
                        }
                        shown++;
                        continue;
                    }
                    // Reached at the fifth item only; for a count of 9 this adds one entry
                    // labelled with 5, passes the group to the adapter and stops the loop.
                    activity.resultAdapter.addMoreItem(item.getType(),
                            MessageFormat.format(activity.getString(R.string.more_record), Integer.toString(current.getCount() - 4)),
                            current);
                    break;
                }
            }
        }
        activity.resultAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters: clear the old results and hide the keyboard before the worker is started, so
     * no stale rows remain when new results arrive. 2001 is posted after 500 ms in every branch.
     */
    final void performSearch(String searchText) {
        // Set before any worker starts, so the comparators in the static helpers sort against this
        // text.
        searchKey = searchText;
        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        searchHandler.sendEmptyMessageDelayed(2001, 500);
        // The raw query text is reported as the "searchKey" event, followed by a module report.
        HiAnalyticsReporter.reportEvent(this, "searchKey", searchText);
        HiAnalyticsReporter.reportModule(this);
        // With no feature the handler gets 1001 and no index is searched. While the index is
        // updating or an update flag is set, WaitIndexTask runs with mode 0 or 1 and the spinner
        // shows; otherwise the query goes straight to the index.
        if (!AppUtils.hasAnyFeature()) {
            // Message.obtain reuses a pooled message instead of allocating one.
            Message msg = Message.obtain();
            msg.what = 1001;
            searchHandler.sendMessage(msg);
        } else {
            if (SystemInit.isUpdating()) {
                ThreadPoolManager.getInstance().execute(new WaitIndexTask(searchHandler, 0));
                resultLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
            } else if (UpdateTools.isAnyFlagSet()) {
                ThreadPoolManager.getInstance().execute(new WaitIndexTask(searchHandler, 1));
                resultLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
            } else {
                submitQuery(searchText, searchHandler);
            }
        }
    }


    /**
     * The task gets the application context, not the activity, and posts its outcome to the given
     * handler.
     */
    final void submitQuery(String query, Handler handler) {
        ThreadPoolManager.getInstance().execute(new IndexSearchTask(query, handler,
                getApplicationContext()));
    }

    /**
     * Same network check as requestOnlineSearch, but when connected it runs SearchTask on the pool
     * for the key.
     */
    static void startRemoteSearch(SearchActivity activity, String key, Handler handler) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            ThreadPoolManager.getInstance().execute(new SearchTask(key, handler));
        } else {
            activity.resetSearchState();
        }
    }

    /**
     * Rows already shown stay visible; the empty view appears only when the adapter has none.
     * Clearing searching lets the next search action through.
     */
    final void resetSearchState() {
        if (resultAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        resultLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        searching = false;
    }

    /**
     * The same list instance is cleared and refilled and then returned on every load, so a caller
     * keeping it sees its contents replaced on the next call.
     */
    ArrayList<ProductInfo> searchResults = new ArrayList<ProductInfo>();
    String query = "";
    /**
     * -1 until onCreate restores it from saved state on the same-locale path; onSaveInstanceState
     * saves it.
     */
    int total = -1;

    /**
     * Reads every row of centerservicesearch_tab, with no filter or order, into ProductInfo
     * objects; each getString index is a position in the projection below, for example 5 is "name"
     * and 11 is "range".
     */
    final ArrayList<ProductInfo> loadSearchResultsFromDb() {
        Cursor cursor = null;
        SQLiteDatabase db = null;

        // The list is cleared on every load, online or not, so the table's rows replace what it held.
        if (AppUtils.isNetworkAvailable(this)) {
            Logger.info(TAG, "----the network is available=----");
        }
        searchResults.clear();
        try {
            db = CacheDatabase.openWritableDatabase(this);
            if (db != null) {
                cursor = db.query("centerservicesearch_tab", new String[]{
                        "_id", "country",
                        "province", "city",
                        "district", "name",
                        "addr", "phone",
                        "longi", "lati", "length",
                        "range"

                }, null, null, null, null, null);
                // On an empty table moveToFirst fails and isAfterLast is true, so the loop adds
                // nothing and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ProductInfo product = new ProductInfo();
                    product.setSerial(cursor.getString(5));
                    product.setTitle(cursor.getString(0));
                    product.setModel(cursor.getString(7));
                    Logger.info(TAG, "---------------" + cursor.getString(6));
                    product.setType(cursor.getString(6));
                    product.setOptions(cursor.getString(8), cursor.getString(9));
                    product.setDate(cursor.getString(10));
                    product.setBrand(cursor.getString(11));
                    searchResults.add(product);
                    cursor.moveToNext();
                }
                // Closed here on success; the isClosed check in finally keeps it from being closed
                // twice.
                cursor.close();
            }
        } catch (SQLiteException e) {
            // Errors are only logged, so the list holds whatever rows were read before the
            // failure.
            CommonUtils.logException(e, TAG);
        } catch (Exception e) {
            CommonUtils.logException(e, TAG);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // The database is closed on every path, so each call opens it again.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return searchResults;
    }

    OutletsRequest serviceRequest;

    /**
     * Builds the outlet request, adding a country code only when one is set, with flag "1" and the
     * query saved by requestOnlineSearch. It then runs DownloadTask on a new thread rather than
     * the pool, with id 11, the request and the zip file name.
     */
    static void startOutletsDownload(SearchActivity activity) {
        activity.serviceRequest = new OutletsRequest(activity);
        String serviceCountry = AppUtils.getBlankValue();
        if (!TextUtils.isEmpty(serviceCountry)) {
            activity.serviceRequest.setCountryCode(serviceCountry);
        }
        activity.serviceRequest.setFlag("1");
        activity.serviceRequest.setQuery(activity.query);
        activity.serviceRequest.build();
        activity.searchHandler.obtainMessage().obj = activity.searchHandler;
        new Thread(new DownloadTask(activity.searchHandler, 11, activity.serviceRequest, activity,
                "centerservicesearch.zip")).start();
    }

    /**
     * Three paths: a fresh start resets everything, recreation after a locale change keeps only
     * priorityType, and recreation with the same locale restores the rows, key, typed text and
     * total.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            priorityType = getIntent().getIntExtra("PriorityType", 2);
            searching = false;
            resultAdapter = new SearchResultListAdapter(this);
            resultAdapter.setDisplayType(priorityType);
            searchKey = "";
            inputContent = "";
        } else {
            // If "locale" is missing this is null, and newLocale.equals(null) is false, so the
            // state is treated as changed and the old rows are discarded.
            Locale oldLocale = (Locale) savedInstanceState.getSerializable("locale");
            Locale newLocale = getResources().getConfiguration().locale;
            //judge the oldLocale is not the same as newLocale?
            if (!newLocale.equals(oldLocale)) {
                priorityType = savedInstanceState.getInt("mPriorityType");
                searching = false;
                resultAdapter = new SearchResultListAdapter(this);
                resultAdapter.setDisplayType(priorityType);
                searchKey = "";
                inputContent = "";
            } else {
                priorityType = savedInstanceState.getInt("mPriorityType");
                total = savedInstanceState.getInt("total");
                searching = false;
                // The restored EntryList seeds the new adapter, so the rows come back without
                // searching again.
                EntryList serviceList = (EntryList) savedInstanceState.getSerializable("mlst");
                resultAdapter = new SearchResultListAdapter(this, serviceList, priorityType);
                searchKey = savedInstanceState.getString("key", "");
                inputContent = savedInstanceState.getString("inputContent", "");
            }
        }
        // resultAdapter was set on every path above, so setAdapter below never gets null.
        setContentView(R.layout.search_main);
        emptyView = (TextView) findViewById(R.id.empty);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayShowCustomEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setCustomView(R.layout.search_action_bar);
            // The edit box and clear button belong to the custom action bar layout, so they are
            // only found after setCustomView.
            searchInput = (EditText) findViewById(R.id.search_edit);
            searchInput.setHint(R.string.search_hint);
            searchInput.setOnKeyListener(new SearchKeyListener(this));
            clearButton = (ImageView) findViewById(R.id.search_clear);
            clearButton.setOnClickListener(new SearchClearListener(this));
        }
        resultList = (ListView) findViewById(R.id.phonetical_list);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // footer view at the end of the list
        View footerView = inflater.inflate(R.layout.search_wlinkadd, null, false);
        // The footer is added before setAdapter, which older platform versions require.
        resultList.addFooterView(footerView);
        resultLayout = (LinearLayout) findViewById(R.id.loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        loadingText = (TextView) findViewById(R.id.search_loading);
        resultList.setAdapter(resultAdapter);
        // do not show the divider
        resultList.setDividerHeight(0);
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
        // Created after every view it may touch has been assigned.
        searchHandler = new SearchHandler(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        //Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_action, menu);
        return true;
    }

    /**
     * A menu key release that was not cancelled is consumed and never reaches the superclass
     * handler; every other key goes on to it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_MENU == keyCode && KeyEvent.ACTION_UP == event.getAction()
                && !event.isCanceled()) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Only the display priority changes; the current rows, key and typed text stay as they are,
     * and a missing extra gives 2.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        priorityType = intent.getIntExtra("PriorityType", 2);
        resultAdapter.setDisplayType(priorityType);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search_menu_action_search:
                /**
                 * Local search function
                 */
                if (!searching) {
                    searching = true;
                    /**
                     * Get the input search key
                     */
                    String searchKey = searchInput.getText().toString().trim();
                    if (Logger.isLoggable(Log.VERBOSE)) {
                        Log.i(TAG, "Search key: " + searchKey);
                    }
                    if (!TextUtils.isEmpty(searchKey)) {
                        performSearch(searchKey);
                    } else {
                        searching = false;
                    }
                }
                break;
            case android.R.id.home:
                // Hides the keyboard, then blocks the UI thread for 50 ms before finishing.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                SystemClock.sleep(50);
                finish();
                break;
            default:
                // Unhandled items return the superclass result, and the two handled cases fall
                // through to return true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // restore the text entered by the user in the edit box
        if (searchInput != null && !searchInput.getText().toString().equals(inputContent)) {
            searchInput.setText(inputContent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The locale is saved so that onCreate can tell whether the recreation came from a
        // language change.
        outState.putSerializable("locale", this.getResources().getConfiguration().locale);
        outState.putSerializable("mlst", resultAdapter.getResultList());
        outState.putInt("mPriorityType", priorityType);
        outState.putBoolean("mSearchStatus", searching);
        outState.putInt("total", total);
        outState.putString("key", searchKey);
        // Saved to the field as well as the bundle, so onResume restores this text if the instance
        // is kept.
        inputContent = searchInput.getText().toString();
        outState.putString("inputContent", searchInput.getText().toString());
        super.onSaveInstanceState(outState);
    }
}
