// Stand-in for the Baidu location SDK's request options (com.baidu.location.LocationClientOption).
// Only the scan span changes what the stand-in LocationClient does; the rest is kept as given.
package com.baidu.location;

public class LocationClientOption {
    private int priority;
    private String addrType;
    private String coorType;
    private int scanSpan;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 a single fix is delivered. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
