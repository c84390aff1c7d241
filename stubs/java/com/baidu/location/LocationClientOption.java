// Stand-in for the Baidu location SDK's request options (com.baidu.location.LocationClientOption).
// Only the scan span changes what the stand-in LocationClient does; the other settings are ignored.
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;

    public void setPriority(int priority) {
    }

    public void setAddrType(String addrType) {
    }

    /**
     * Ignored here; the SDK returns fixes in the requested coordinate system.
     */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000 a single fix is delivered. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
