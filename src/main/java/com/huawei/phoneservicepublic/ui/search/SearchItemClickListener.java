/*
 * Handles taps on the grouped result list of the main search screen. "More" entries (show type 2)
 * open SearchMoreActivity with the key and the tapped category's results packed into intent
 * extras. Content entries (show type 1 or 3) open the matching content screen, chosen by the
 * entry's position value. The extras written here are the contract read by
 * SearchMoreActivity.loadIntent. A "forum" or "servicecenter" marker string tells it how to cast
 * the "list" or "sc" extra. Only the forum branch supplies "total", which SearchHandler stored
 * from the forum result count.
 */
package com.huawei.phoneservicepublic.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.phoneservicepublic.maps.NearByMapAcitivity;
import com.huawei.phoneservicepublic.model.ProductInfo;
import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.model.result.ItemGroup;
import com.huawei.phoneservicepublic.model.result.ListEntry;
import com.huawei.phoneservicepublic.model.result.ModelCollection;
import com.huawei.phoneservicepublic.model.result.ModelGroup;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.ui.faq.FaqActivity;
import com.huawei.phoneservicepublic.ui.forumexchange.ForumExchangeActivity;
import com.huawei.phoneservicepublic.ui.userguide.UserGuideActivity;
import com.huawei.phoneservicepublic.ui.useskill.UseSkillActivity;
import com.huawei.phoneservicepublic.util.Logger;

import java.util.List;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    
    /**
     * owner activity
     */
    final SearchActivity activity;

    /**
     * constructor
     * @param activity
     *          activity to initialize
     */
    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Positions without an entry give null and are ignored.
        ListEntry entry = activity.resultAdapter.getResultEntry(position);
        if (null != entry) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Log.i("SearchActivity", "showType: " + Integer.toString(entry.getType())
                        + "; content: " + entry.getText()
                        + "; contentType: " + Integer.toString(entry.getPosition())
                        + "; url: " + entry.getSubtitle());
            }
            int showType = entry.getType();
            // Show types other than 1, 2 and 3 are ignored.
            if (1 != showType && 3 != showType) {
                if (2 == showType) {
                    // "more" entry: open the full result list of its category
                    int contentType = entry.getPosition();
                    if (5 == contentType) {
                        Intent intent = new Intent();
                        intent.setClass(activity, SearchMoreActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("key", SearchActivity.searchKey);
                        // Only this branch passes "total". SearchMoreActivity uses it for its
                        // header count and to decide whether to add its own "more" entry.
                        intent.putExtra("total", activity.total);
                        Logger.d("SearchActivity", "will searchforumlist ");
                        ItemGroup group = new ItemGroup();
                        // The payload must be a List of forum items. It is wrapped in an ItemGroup
                        // so it travels as one Serializable.
                        group.setItems((List) entry.getPayload());
                        Logger.d("SearchActivity", "searchforumlist success");
                        Bundle bundle = new Bundle();
                        bundle.putString("forum", "forum");
                        // Stored under "list" like the local branch. The "forum" marker is what
                        // tells the receiver to cast it to ItemGroup rather than ModelGroup.
                        bundle.putSerializable("list", group);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (4 == contentType) {
                        Intent intent = new Intent();
                        intent.setClass(activity, SearchMoreActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("key", SearchActivity.searchKey);
                        ModelCollection collection = new ModelCollection();
                        // The payload list is wrapped in a ModelCollection. With no "total" extra,
                        // the receiver's total stays -1, so its header shows the collection count
                        // and no extra "more" entry is added.
                        collection.setModels((List) entry.getPayload());
                        Bundle bundle = new Bundle();
                        bundle.putString("servicecenter", "servicecenter");
                        bundle.putSerializable("sc", collection);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, SearchMoreActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("key", SearchActivity.searchKey);
                        // Local categories already carry a ModelGroup payload. SearchMoreActivity
                        // takes the category type from its first item, so the group must not be
                        // empty.
                        ModelGroup group = (ModelGroup) entry.getPayload();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", group);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            } else if (1 == entry.getPosition()) { 
                // use skill
                Intent intent = new Intent();
                intent.setClass(activity, UseSkillActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PreferenceStore.getInstance();
                // The URL is component directory 8 plus the subtitle; directories 7 and 6 serve
                // the user guide and FAQ branches below.
                String dir = String.valueOf(PreferenceStore.getComponentDir(8));
                intent.putExtra("url", new StringBuilder(dir).append(entry.getSubtitle()).toString());
                intent.putExtra("fromSearch", true);
                activity.startActivity(intent);
            } else if (2 == entry.getPosition()) {
                Intent intent = new Intent();
                intent.setClass(activity, UserGuideActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PreferenceStore.getInstance();
                String dir = String.valueOf(PreferenceStore.getComponentDir(7));
                intent.putExtra("url", new StringBuilder(dir).append(entry.getSubtitle()).toString());
                intent.putExtra("fromSearch", true);
                activity.startActivity(intent);
            } else if (3 == entry.getPosition()) { // entry from common faq
                Intent intent = new Intent();
                intent.setClass(activity, FaqActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PreferenceStore.getInstance();
                String dir = String.valueOf(PreferenceStore.getComponentDir(6));
                intent.putExtra("url", new StringBuilder(dir).append(entry.getSubtitle()).toString());
                intent.putExtra("fromSearch", true);
                activity.startActivity(intent);
            } else if (5 == entry.getPosition()) {
                Intent intent = new Intent(activity, ForumExchangeActivity.class); 
                intent.putExtra("userurl",      
                        new StringBuilder(String.valueOf(ServerUrls.cnUiUrl)).append(entry.getSubtitle()).append("&mobile=yes").toString()); 
                activity.startActivity(intent);
            } else if (4 == entry.getPosition()) {
                // The payload must be a ProductInfo. It is handed to the map screen together with
                // the isFromSearch flag.
                ProductInfo productInfo = (ProductInfo)entry.getPayload();
                Intent intent = new Intent();
                intent.setClass(activity, NearByMapAcitivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("sc", productInfo);
                bundle.putBoolean("isFromSearch", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
