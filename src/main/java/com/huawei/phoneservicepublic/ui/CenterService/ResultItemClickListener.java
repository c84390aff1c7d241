/*
 * Opens the map screen for a tapped search result. The chosen ProductInfo goes in as a
 * serializable extra under "sc", with "isFromSearch" set to true.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.phoneservicepublic.maps.NearByMapAcitivity;
import com.huawei.phoneservicepublic.model.ProductInfo;

/**
 * the search result item click listener
 */
final class ResultItemClickListener
implements AdapterView.OnItemClickListener
{
    /**
     * handler instance
     */
    final SearchResultHandler handler;

    /**
     * the only constructor
     */
    ResultItemClickListener(final SearchResultHandler handler)
    {
        this.handler = handler;
    }

    /**
     * the implementation of action
     */
    @Override
    public final void onItemClick(final AdapterView<?> parent,
            final View view, final int position, final long id)
    {
        // get selected data object
        ProductInfo selectedItem = this.handler.activity.results.get(position);

        // The position indexes the activity's results list, the same list the result adapter was
        // built from, so the row and the record match.
        Intent dtIntent = new Intent();
        dtIntent.setClass(this.handler.activity, NearByMapAcitivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("sc", selectedItem);
        bd.putBoolean("isFromSearch", true);
        dtIntent.putExtras(bd);
        this.handler.activity.startActivity(dtIntent);
    }
}
