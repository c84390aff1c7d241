/*
 * Empties the search box of its owning search screen when the bound view is clicked.
 */
package com.huawei.phoneservicepublic.ui.search;

import android.view.View;

final class SearchClearListener implements View.OnClickListener {
    
    /**
     * owner activity
     */
    final SearchActivity activity;
    
    /**
     * constructor
     * @param activity
     *          activity to initialize
     */
    SearchClearListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only the text is cleared; results and the searching flag stay as they are.
        activity.searchInput.setText("");
    }

}
