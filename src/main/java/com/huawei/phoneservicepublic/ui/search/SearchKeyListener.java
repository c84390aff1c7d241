/*
 * Starts a search when Enter is pressed in the search box. The activity's searching flag keeps a
 * second search from starting while one runs.
 */
package com.huawei.phoneservicepublic.ui.search;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.phoneservicepublic.util.Logger;

final class SearchKeyListener implements View.OnKeyListener {
    
    /**
     * owner activity
     */
    final SearchActivity activity;
    
    /**
     * constructor
     * @param activity
     *          activity to initialize 
     */
    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            int action = event.getAction();
            if (KeyEvent.ACTION_DOWN == action) {
                // While a search is running, Enter is still consumed but does nothing. After
                // performSearch the flag stays set, so later presses are ignored until
                // activity.searching is cleared.
                if (!activity.searching) {
                    activity.searching = true;
                    String searchKey = activity.searchInput.getText().toString().trim();
                    if (Logger.isLoggable(Log.VERBOSE)) {
                        Log.i("SearchActivity", "Search key: " + searchKey);
                    }
                    if (!TextUtils.isEmpty(searchKey)) {
                        activity.performSearch(searchKey);
                    } else {
                        // Input that is empty after trimming starts nothing, so the flag is
                        // released at once.
                        activity.searching = false;
                    }
                }
                return true;
            } else if (KeyEvent.ACTION_UP == action) {
                // The key release is consumed as well, so neither half of the Enter press reaches
                // the view's default handling.
                return true;
            }
        }
        return false;
    }

}
