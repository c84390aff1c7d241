/*
 * Opens the help category behind a tapped adapter item by looking up its position in the
 * activity's static categoryAdapter and passing the category to HelpCenterActivity.openCategory.
 */
package com.huawei.phoneservicepublic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.util.Logger;

final class HelpCenterItemClickListener implements AdapterView.OnItemClickListener {
    final HelpCenterActivity activity;

    HelpCenterItemClickListener(final HelpCenterActivity hlpCenterActivity) {
        activity = hlpCenterActivity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        Logger.info("HelpCenterActivity","OnItemClick position = "+position);
        // Nothing opens while the adapter is unset or the position is at or past getCount(). For
        // example, position 3 with 3 categories does nothing, and a null category is skipped too.
        if ((HelpCenterActivity.categoryAdapter != null) && (HelpCenterActivity.categoryAdapter.getCount() > position)) {
            final HelpCategory helpCategory = HelpCenterActivity.categoryAdapter.getCategory(position);
            if (helpCategory != null) {
                HelpCenterActivity.openCategory(activity, helpCategory);
            }
        }
    }
}
