/*
 * Receives page-search results on the main thread and appends them to the owning more-results
 * list. Message 1009 sorts and adds the page and advances the page counter, then falls into 1010,
 * so both outcomes clear the activity's searching flag.
 */
package com.huawei.phoneservicepublic.ui.search;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.model.result.ItemKeywordComparator;

import java.util.Collections;
import java.util.List;

final class MoreSearchHandler extends Handler {
    
    /**
     * owner
     */
    final SearchMoreActivity activity;
    
    /**
     * constructor
     * @param activity
     *          activity to attach
     */
    MoreSearchHandler(SearchMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1009:
                // Sorts the delivered list in place by the activity title before the adapter sees
                // it; msg.arg1 is passed on unchanged.
                Collections.sort((List) msg.obj, new ItemKeywordComparator(activity.title));
                activity.adapter.addItems((List) msg.obj, msg.arg1);
                activity.adapter.notifyDataSetChanged();
                activity.setPage(activity.page + 1);
                // falls through: the page search is over
            case 1010:
                activity.searching = false;
                break;
            default:
                break;
        }
    }

}
