/*
 * Shows every result of one search category and loads more on demand. loadIntent turns the intent
 * extras written by SearchItemClickListener into an EntryList: a header, a first styled entry,
 * further subtitled entries and an optional "more" entry. onCreate or onNewIntent then copies that
 * list into the adapter. Taps go to MoreSearchItemClickListener, which starts a page request with
 * key, handler and page. MoreSearchHandler appends the sorted page, increments page and clears
 * searching. These fields, title and adapter are package-visible because the listener and handler
 * read and write them.
 */
package com.huawei.phoneservicepublic.ui.search;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.model.ProductInfo;
import com.huawei.phoneservicepublic.model.result.EntryList;
import com.huawei.phoneservicepublic.model.result.ItemGroup;
import com.huawei.phoneservicepublic.model.result.ListEntry;
import com.huawei.phoneservicepublic.model.result.ModelCollection;
import com.huawei.phoneservicepublic.model.result.ModelGroup;
import com.huawei.phoneservicepublic.model.result.ModelItem;
import com.huawei.phoneservicepublic.model.result.SearchMoreResultListAdapter;
import com.huawei.phoneservicepublic.server.forum.ForumArticle;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;

import java.text.MessageFormat;

public class SearchMoreActivity extends PhoneServiceActivity {
    
    /**
     * Set by the item listener while a page request runs and cleared by MoreSearchHandler, so
     * requests never overlap.
     */
    boolean searching = false;
    /**
     * The first request asks for page 2, and each delivered page advances it by one.
     */
    int page = 2;        
    /**
     * custom view
     */
    private TextView titleView = null;
    
    /**
     * title and search key
     */
    String title = null;
    /**
     * When the intent has no "key" extra, this stays null and the item listener ignores the "more"
     * entry.
     */
    String key = null;
    
    /**
     * list view
     */
    private ListView listView = null;
    /**
     * Filled from resultStore at creation and on new intents, then extended page by page by
     * MoreSearchHandler.
     */
    SearchMoreResultListAdapter adapter = null;
    
    /**
     * result store of list view
     */
    private EntryList resultStore = null;
    
    /**
     * total result of latest search
     */
    private int total = -1;
    
    /**
     * handler
     */
    Handler handler = new MoreSearchHandler(this);
    
    /**
     * load intent to global variable value
     */
    private void loadIntent(Intent intent) {
        key = intent.getStringExtra("key");
        // Stays -1 unless the forum branch of SearchItemClickListener supplied "total".
        total = intent.getIntExtra("total", -1);
        // Joins the caption, the "more" text and the key. MoreSearchHandler also uses it as the
        // keyword for sorting new pages.
        title = new StringBuilder(SearchMoreActivity.this.getString(R.string.search_caption))
        .append(getString(R.string.search_more)).append(key).toString();
        try {
            // In each branch the first entry is added styled and all later ones subtitled.
            boolean isFirstPosition = true;
            // Markers are checked in order, so an intent with both "forum" and "servicecenter" is
            // treated as forum. With neither marker, "list" must hold a ModelGroup.
            if (null != intent.getStringExtra("forum")) {
                ItemGroup group = (ItemGroup) intent.getSerializableExtra("list");
                resultStore.clear();
                // Header: the search_result pattern with underscores turned into spaces, filled
                // with the category label and the intent's total.
                resultStore.addPlain(5, 
                        MessageFormat.format(getString(R.string.search_result).
                        replace("_", " "), getTypeLabel(5), Integer.toString(total)));
                for (ForumArticle entry : group.getItems()) {
                    if (isFirstPosition) {
                        isFirstPosition = false;
                        resultStore.addStyled(5, entry.getTitle(), entry.getUrl(), entry);
                    } else {
                        resultStore.addSubtitled(5, entry.getTitle(), entry.getUrl(), entry);
                    }
                }
            } else if (null != intent.getStringExtra("servicecenter")) {
                ModelCollection collection = (ModelCollection) intent.getSerializableExtra("sc");
                resultStore.clear();
                // Here the header count comes from the collection, not from total.
                resultStore.addPlain(4, 
                        MessageFormat.format(getString(R.string.search_result).
                        replace("_", " "), getTypeLabel(4), Integer.toString(collection.getCount())));
                for (ProductInfo entry : collection.getModels()) {
                    if (isFirstPosition) {
                        isFirstPosition = false;
                        // Service-center entries have no subtitle; the ProductInfo is kept as
                        // payload for the map screen.
                        resultStore.addStyled(4, entry.getSerial(), null, entry);
                    } else {
                        resultStore.addSubtitled(4, entry.getSerial(), null, entry);
                    }
                }
            } else {
                ModelGroup group = (ModelGroup) intent.getSerializableExtra("list");
                resultStore.clear();
                // The category type comes from the first item, so the group needs at least one
                // item. Each entry then uses its own item's id.
                int type = group.getItems().get(0).getId();
                resultStore.addPlain(type, MessageFormat.format(getString(R.string.search_result).
                        replace("_", " "), getTypeLabel(type), Integer.toString(group.getSize())));
                for (ModelItem item : group.getItems()) {
                    if (isFirstPosition) {
                        isFirstPosition = false;
                        
                        if (TextUtils.isEmpty(item.getDescription())) {
                            resultStore.addStyled(item.getId(), item.getName(), item.getCategory(), null);
                        } else {
                            // With a description, the subtitle becomes category#description, e.g.
                            // category "c" and description "d" give "c#d".
                            resultStore.addStyled(item.getId(), item.getName(), new StringBuilder(
                                    String.valueOf(item.getCategory())).append('#').append(item.getDescription()).toString(), null);
                        }
                    } else {
                        if (TextUtils.isEmpty(item.getDescription())) {
                            resultStore.addSubtitled(item.getId(), item.getName(), item.getCategory(), null);
                        } else {
                            resultStore.addSubtitled(item.getId(), item.getName(), new StringBuilder(
                                    String.valueOf(item.getCategory())).append('#').append(item.getDescription()).toString(), null);
                        }
                    }
                }
            }

            // The store holds the header plus the shown items, so left is total minus the shown
            // items. E.g. total 25 with a header and 10 items gives 25 - 11 + 1 = 15. With total
            // at -1, left is never positive and no "more" entry is added.
            int left = total - resultStore.getSize() + 1;
            if (left > 0)
                resultStore.addPayload(5, 
                        MessageFormat.format(getString(R.string.search_more_category), 
                                Integer.toString(left)), resultStore);
        } catch (Resources.NotFoundException exception) {
            // resource not found
        }
    }
    
    public final void setPage(int page) {
        this.page = page;
    }
    
    /**
     * Categories 2, 3, 4 and 5 get their own labels; 1 and every other value use the
     * title_helpcenter_01 label.
     */
    private String getTypeLabel(int type) {
        String typeLabel;
        switch (type) {
        case 2:
            typeLabel = getString(R.string.title_helpcenter_02);
            break;
        case 3:
            typeLabel = getString(R.string.familiar_question);
            break;
        case 4:
            typeLabel = getString(R.string.title_helpcenter_04);
            break;
        case 5:
            typeLabel = getString(R.string.title_helpcenter_05);
            break;
        default:
            typeLabel = getString(R.string.title_helpcenter_01);
            break;
        }
        return typeLabel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Store and adapter are created before loadIntent, which clears and fills the store.
        resultStore = new EntryList();
        adapter = new SearchMoreResultListAdapter(SearchMoreActivity.this, this);
        loadIntent(getIntent());

        setContentView(R.layout.activity_searchmore);
        
        // Without an action bar, titleView stays null, which onNewIntent checks before setting the
        // title.
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(R.layout.actionbar_search);
            titleView = (TextView) findViewById(R.id.abs_title);
            titleView.setText(title);
        }
        
        // Entries are copied one by one from the store into the adapter.
        for (ListEntry entry : resultStore.getEntries())
            adapter.addEntry(entry);

        listView = (ListView) findViewById(R.id.searchmore_listview);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new MoreSearchItemClickListener(this));
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With the reorder-to-front flag, an existing instance gets the new intent here. The list
        // is rebuilt from scratch, while page and searching keep their earlier values.
        loadIntent(intent);
        if (null != titleView) {
            titleView.setText(title);
        }
        adapter.clear();
        for (ListEntry entry : resultStore.getEntries())
            adapter.addEntry(entry);

        adapter.notifyDataSetChanged();
    }
    
    /**
     * closes the page on the action bar home button
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
        case android.R.id.home :
            finish();
            break;
        default :
            // Every other item goes to the base activity, and its result is returned.
            processed = super.onOptionsItemSelected(item);
            break;
        }
        return processed;
    }
}
