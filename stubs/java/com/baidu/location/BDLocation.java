// Stand-in for the Baidu location SDK's position fix (com.baidu.location.BDLocation): latitude,
// longitude and the province of the address, as LocationClient delivers them.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String province;

    public BDLocation(double latitude, double longitude, String province) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
    }

    /** True when the fix carries an address (here: a province). */
    public boolean hasAddr() {
        return province != null;
    }

    public String getProvince() {
        return province;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
