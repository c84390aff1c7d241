/*
 * LocationListener calls onLocationChanged with every non-null fix.
 */
package com.huawei.phoneservicepublic.maps;

import com.baidu.location.BDLocation;

/**
 * Receives the position fixes a LocationListener takes from the location client.
 */
public interface LocationCallback {
    void onLocationChanged(BDLocation location);
}
