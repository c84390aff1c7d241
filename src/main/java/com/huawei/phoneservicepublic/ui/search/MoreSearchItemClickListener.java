/*
 * Routes taps on the more-results list. Entries of show type 1 or 3 open the matching content
 * screen, chosen by the entry's position value. Entries of show type 2 request the next page of
 * results through a background SearchPageTask. The activity's searching flag is shared with
 * MoreSearchHandler: it is set here before a request and cleared there when a 1009 or 1010 message
 * arrives, so a tap during a load is ignored.
 */
package com.huawei.phoneservicepublic.ui.search;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.search.SearchPageTask;
import com.huawei.phoneservicepublic.maps.NearByMapAcitivity;
import com.huawei.phoneservicepublic.model.ProductInfo;
import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.model.result.ListEntry;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.ui.faq.FaqActivity;
import com.huawei.phoneservicepublic.ui.forumexchange.ForumExchangeActivity;
import com.huawei.phoneservicepublic.ui.userguide.UserGuideActivity;
import com.huawei.phoneservicepublic.ui.useskill.UseSkillActivity;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.threadpool.ThreadPoolManager;

final class MoreSearchItemClickListener implements AdapterView.OnItemClickListener {
    
    /**
     * owner activity
     */
    final SearchMoreActivity activity;
    
    /**
     * constructor
     * @param activity
     *          activity to initialize
     */
    MoreSearchItemClickListener(SearchMoreActivity activity) {
        this.activity = activity;
    }    
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions without an entry give null, and such taps do nothing.
        ListEntry entry = activity.adapter.getEntry(position);
        Logger.d("SearchMoreActivity", " onItemClick position:" + position);
        if (null != entry) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.i("SearchMoreActivity", "showType: " + Integer.toString(entry.getType())
                        + "; content: " + entry.getText()
                        + "; contentType: " + Integer.toString(entry.getPosition())
                        + "; url: " + entry.getSubtitle());
            }
            
            // A show type other than 1, 2 or 3 matches neither branch and is ignored.
            int showType = entry.getType();
            if (1 != showType && 3 != showType) {
                // "more" entry: load the next page of results
                if (2 == showType && null != activity.key) {
                    if (!activity.searching) {
                        // Set before the connectivity check so a repeated tap cannot start a
                        // second task while this one is pending.
                        activity.searching = true;
                        
                        ConnectivityManager connectivityManager
                            = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                        // Only a connected active network starts the task. With no network the
                        // toast is shown and the flag is reset right here, because no handler
                        // message will follow.
                        if (null != activeNetInfo && activeNetInfo.isConnected()) {
                            // The task reports back through activity.handler with the current
                            // page. page only grows when a 1009 message arrives, so until one
                            // does, the next tap asks for the same page again.
                            ThreadPoolManager.getInstance().execute(new SearchPageTask(activity.key, activity.handler, activity.page));
                        } else {
                            Toast.makeText(activity, R.string.networkconnect_failed, Toast.LENGTH_SHORT).show();
                            activity.searching = false;
                        }
                    }
                }
            } else {
                Logger.d("SearchMoreActivity", "item.getContentType():" + entry.getPosition());
                // Position values 1 to 5 pick the target screen; any other value opens nothing.
                if (1 == entry.getPosition()) { 
                	Logger.d("SearchMoreActivity", "position:" + position);
                    // use skill
                    Intent intent = new Intent();
                    intent.setClass(activity, UseSkillActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    PreferenceStore.getInstance();
                    // The URL is the component directory for index 8 followed by the entry
                    // subtitle, e.g. directory "D/" and subtitle "x" give "D/x".
                    String dir = String.valueOf(PreferenceStore.getComponentDir(8));
                    intent.putExtra("url", new StringBuilder(dir).append(entry.getSubtitle()).toString());
                    intent.putExtra("fromSearch", true);
                    activity.startActivity(intent);
                } else if (5 == entry.getPosition()) {
                	Logger.d("SearchMoreActivity", "TYPE_FORUM()");
                    Intent intent = new Intent(activity, ForumExchangeActivity.class); 
                    // The subtitle is appended directly to the UI base URL and followed by
                    // "&mobile=yes".
                    intent.putExtra("userurl",      
                            new StringBuilder(String.valueOf(ServerUrls.cnUiUrl)).append(entry.getSubtitle()).append("&mobile=yes").toString()); 
                    activity.startActivity(intent);
                } else if (2 == entry.getPosition()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, UserGuideActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    PreferenceStore.getInstance();
                    // Same URL rule as the use-skill branch, with component directory index 7.
                    String dir = String.valueOf(PreferenceStore.getComponentDir(7));
                    intent.putExtra("url", new StringBuilder(dir).append(entry.getSubtitle()).toString());
                    intent.putExtra("fromSearch", true);
                    activity.startActivity(intent);
                } else if (3 == entry.getPosition()) { // entry from faq
                    Intent intent = new Intent();
                    intent.setClass(activity, FaqActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    PreferenceStore.getInstance();
                    // Same URL rule, with component directory index 6.
                    String dir = String.valueOf(PreferenceStore.getComponentDir(6));
                    intent.putExtra("url", new StringBuilder(dir).append(entry.getSubtitle()).toString());
                    intent.putExtra("fromSearch", true);
                    activity.startActivity(intent);
                } else if (4 == entry.getPosition()) {
                    // near_by_map
                    Intent intent = new Intent();
                    intent.setClass(activity, NearByMapAcitivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // Position 4 entries must carry a ProductInfo payload; any other payload type
                    // fails the cast with a ClassCastException.
                    ProductInfo productInfo = (ProductInfo)entry.getPayload();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sc", productInfo);
                    bundle.putBoolean("isFromSearch", true);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
