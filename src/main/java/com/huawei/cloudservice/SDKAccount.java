/*
 * Holds one account's name, user id, device id and type, site id and service token, and exports
 * them as a String map, a Bundle or a Parcel. The string setters drop null, so a setter can only
 * replace a value with another non-null one. The Parcel form writes the fields in a fixed order
 * that the CREATOR has to read back the same way.
 */
package com.huawei.cloudservice;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class SDKAccount implements Parcelable {
    /**
     * Used by the Parcelable machinery to rebuild instances, so its reads must follow the order in
     * writeToParcel.
     */
    public static final Creator CREATOR = new SDKAccountCreator();
    public static final String KEY_ACCOUNT_NAME = "accountName";
    public static final String KEY_DEVICEID = "deviceId";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_SERVICE_TOKEN = "serviceToken";
    public static final String KEY_SITEID = "siteId";
    public static final String KEY_USERID = "userId";
    String accountName = "";
    String deviceId = "";
    String deviceType = "";
    int siteId = 0;
    String serviceToken = "";
    String userId = "";

    public String getServiceToken() {
        return this.serviceToken;
    }

    /**
     * Unlike the string setters there is no filter: any int, including 0 or a negative, is stored.
     */
    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setServiceToken(String serviceToken) {
        if (serviceToken != null) {
            this.serviceToken = serviceToken;
        }
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String accountName) {
        if (accountName != null) {
            this.accountName = accountName;
        }
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        if (userId != null) {
            this.userId = userId;
        }
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        if (deviceId != null) {
            this.deviceId = deviceId;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        if (deviceType != null) {
            this.deviceType = deviceType;
        }
    }

    public int getSiteId() {
        return this.siteId;
    }

    public Map<String, String> toMap() {
        Map<String, String> tokenMap = new HashMap();
        tokenMap.put(KEY_SERVICE_TOKEN, this.serviceToken);
        tokenMap.put(KEY_ACCOUNT_NAME, this.accountName);
        tokenMap.put(KEY_DEVICE_TYPE, this.deviceType);
        tokenMap.put(KEY_DEVICEID, this.deviceId);
        // The map is String-valued, so the site id is stored as its decimal text, e.g. 42 becomes
        // "42". toBundle keeps it as an int instead.
        tokenMap.put(KEY_SITEID, String.valueOf(this.siteId));
        tokenMap.put(KEY_USERID, this.userId);
        return tokenMap;
    }

    public Bundle toBundle() {
        Bundle tokenBundle = new Bundle();
        tokenBundle.putString(KEY_SERVICE_TOKEN, this.serviceToken);
        tokenBundle.putString(KEY_ACCOUNT_NAME, this.accountName);
        tokenBundle.putString(KEY_DEVICE_TYPE, this.deviceType);
        tokenBundle.putString(KEY_DEVICEID, this.deviceId);
        tokenBundle.putInt(KEY_SITEID, this.siteId);
        tokenBundle.putString(KEY_USERID, this.userId);
        return tokenBundle;
    }

    @Override
    public String toString() {
        // The output comes from toMap, so it contains the service token along with the other
        // fields.
        return toMap().toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order or adding fields breaks any reader that expects the current layout.
        dest.writeString(this.accountName);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceType);
        dest.writeString(this.serviceToken);
        dest.writeString(this.userId);
        dest.writeInt(this.siteId);
    }
}
