/*
 * Holds a device's id, type and terminal type and carries them between components as a Parcelable.
 * writeToParcel writes the three strings, and CREATOR reads them back into a new instance in the
 * same order.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A device bound to the account: id, id type and terminal model. */
public class DeviceInfo implements Parcelable
{
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>()
    {
        @Override
        public DeviceInfo createFromParcel(Parcel in)
        {
            DeviceInfo value = new DeviceInfo();
            // Reads must follow the write order in writeToParcel exactly; a field added to one
            // method must go in the same position in the other.
            value.deviceID = in.readString();
            value.deviceType = in.readString();
            value.terminalType = in.readString();
            return value;
        }

        @Override
        public DeviceInfo[] newArray(int size)
        {
            return new DeviceInfo[size];
        }
    };

    private String deviceID;
    private String deviceType;
    private String terminalType;

    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getTerminalType() { return terminalType; }
    public void setTerminalType(String terminalType) { this.terminalType = terminalType; }

    @Override
    public int describeContents()
    {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(deviceID);
        dest.writeString(deviceType);
        dest.writeString(terminalType);
    }
}
