/*
 * Sizes a list view to the combined height of all its rows plus the dividers between them, so
 * every row is shown without the list scrolling by itself.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * the utility methods used to operate ListView
 */
public final class ListViewUtils
{
    /**
     * set list view height automatically
     * @param listView the list view to call command
     */
    public static void setListViewHeightBasedOnChildren(final ListView listView)
    {
        // get ListView adapter
        ListAdapter listAdapter = listView.getAdapter();

        // Without an adapter there is nothing to measure, and the height is left unchanged.
        if (listAdapter == null)
        {
            // pre-condition
            return;
        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++)
        {
            // A null convertView makes the adapter build a fresh row for each position. That row
            // is measured and then discarded.
            View listItem = listAdapter.getView(i, null, listView);

            // Zero for both measure specs means UNSPECIFIED, so each row reports its natural
            // height.
            listItem.measure(0, 0); // calculate child view width and height

            totalHeight += listItem.getMeasuredHeight(); // sum up of child view size
            Log.i("---Utility----", "the listviewItem height is" + listItem.getMeasuredHeight());
        }

        // The list must already have layout params, as it does once added to a parent. For
        // example, three 50 px rows with a 2 px divider give 150 + 2 × 2 = 154 px, and an empty
        // list gets 0.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // dividers only lie between items, so an empty list has none
        params.height = totalHeight
                        + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }
}
