// Stand-in for the Baidu location SDK's listener type (com.baidu.location.BDLocationListener):
// LocationClient hands each position fix to the listeners registered with it.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
