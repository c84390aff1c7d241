/*
 * Adapts the location client's listener interface to LocationCallback, dropping null fixes, so the
 * callback always receives a real location.
 */
package com.huawei.phoneservicepublic.maps;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * The listener registered with the location client: forwards every fix to its callback.
 */
public class LocationListener implements BDLocationListener {
    private final LocationCallback callback;

    public LocationListener(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            callback.onLocationChanged(location);
        }
    }
}
