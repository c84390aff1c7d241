/*
 * Opens the map screen for a tapped service centre, passing the activity's static current
 * coordinates and the chosen ProductInfo as a serializable extra.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.phoneservicepublic.maps.NearByMapAcitivity;
import com.huawei.phoneservicepublic.model.ProductInfo;

public final class ServiceItemClickListener implements AdapterView.OnItemClickListener {

        final CenterServiceDescriptionActivity activity;

        public ServiceItemClickListener(CenterServiceDescriptionActivity activity) {
            this.activity = activity;
        }

    @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes centerServices directly, so that list must be the one the
            // adapter shows. A mismatch picks the wrong entry or throws.
            ProductInfo centerService = activity.centerServices.get(position);

            Intent intent = new Intent();
            intent.setClass(activity, NearByMapAcitivity.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("localLongtitude", CenterServiceDescriptionActivity.longitude);
            bundle.putDouble("localLatitude", CenterServiceDescriptionActivity.latitude);
            bundle.putSerializable("sc", centerService);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

    }
