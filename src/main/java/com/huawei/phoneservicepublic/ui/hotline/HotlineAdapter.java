/*
 * SimpleAdapter over the hotline_list_item layout that disables one row.
 */
package com.huawei.phoneservicepublic.ui.hotline;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.huawei.phoneservicepublic.R;

import java.util.List;
import java.util.Map;

final class HotlineAdapter extends SimpleAdapter {

    final HotlineActivity activity;

    HotlineAdapter(HotlineActivity activity, Context context,
            List<? extends Map<String, ?>> data, String[] from, int[] to) {
        super(context, data, R.layout.hotline_list_item, from, to);
        this.activity = activity;
    }

    // The second row is informational only and cannot be clicked
    @Override
    public final boolean isEnabled(int position) {
        // A disabled row gets no click callback or selection highlight. Every other position,
        // including any beyond the two rows, stays enabled.
        return (position != 1);
    }
}
