/*
 * Handles a user pick in the city spinner: it stores the chosen name on the activity, saves its
 * index under "select_city" and enables the search button.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class CitySelectedListener implements AdapterView.OnItemSelectedListener {
        final CenterServiceDescriptionActivity activity;

        CitySelectedListener(CenterServiceDescriptionActivity activity) {
            this.activity = activity;
        }

    @Override
        public final void onItemSelected(AdapterView<?> parent, View selectedItemView,
                                   int position, long id) {
            activity.cityName=parent.getSelectedItem().toString();
            // commit() writes synchronously, so the index is saved before the search button
            // becomes usable.
            activity.getSharedPreferences("select_city", Context.MODE_PRIVATE).edit().putInt("select_city", position).commit();
            activity.searchButton.setEnabled(true);
        }

    @Override
        public final void onNothingSelected(AdapterView<?> paramAdapterView) {
        }
    }
