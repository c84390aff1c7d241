/*
 * On a province pick, records the index as pendingIndex and under "select_province", resets the
 * saved city index to 0, stores the province name and posts message 24 so the handler reloads and
 * shows the city list.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
        final CenterServiceDescriptionActivity activity;

        ProvinceSelectedListener(CenterServiceDescriptionActivity activity) {
            this.activity = activity;
        }

    @Override
        public final void onItemSelected(AdapterView<?> parent, View selectedItemView,
                                   int position, long id) {
            activity.pendingIndex = position;
            activity.getSharedPreferences("select_province", Context.MODE_PRIVATE).edit().putInt("select_province", position).commit();
            // The saved city index is reset to 0, so after a province change the first city entry
            // becomes the stored choice.
            activity.getSharedPreferences("select_city", Context.MODE_PRIVATE).edit().putInt("select_city", 0).commit();
            activity.provinceName=parent.getSelectedItem().toString();
            activity.handler.sendEmptyMessage(24);
        }

    @Override
        public final void onNothingSelected(AdapterView<?> paramAdapterView) {
        }
    }
