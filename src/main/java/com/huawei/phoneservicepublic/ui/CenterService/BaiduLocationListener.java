/*
 * Receives location fixes from the Baidu SDK. On the first fix that carries an address and
 * non-zero coordinates, it stores the province and coordinates on the activity, stops locating and
 * posts message -10 so the handler starts the service-data download.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import com.baidu.location.BDLocation;
import com.huawei.phoneservicepublic.maps.LocationCallback;

final class BaiduLocationListener implements LocationCallback {
    final CenterServiceDescriptionActivity activity;

    BaiduLocationListener(CenterServiceDescriptionActivity activity) {
        this.activity = activity;
    }

@Override
    public final void onLocationChanged(BDLocation location) {
        if (location.hasAddr()){
            activity.gpsProvince = location.getProvince();
            CenterServiceDescriptionActivity.latitude = location.getLatitude();
            CenterServiceDescriptionActivity.longitude = location.getLongitude();
            // The locationRequested flag makes the trigger fire once. Later fixes still overwrite
            // the static coordinates but post nothing.
            if (CenterServiceDescriptionActivity.latitude != 0 && CenterServiceDescriptionActivity.longitude != 0
                    && !activity.locationRequested) {
                activity.stopLocation();
                activity.locationRequested = true;
                activity.handler.sendEmptyMessage(-10);
            }
        }
    }
}
