/*
 * Holds the last login time and address as two strings and carries them through a Parcel.
 * writeToParcel and CREATOR use the same order: time, then address.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

import android.os.Parcel;
import android.os.Parcelable;

/** When and from where the user last logged in. */
public class UserLoginInfo implements Parcelable
{
    public static final Parcelable.Creator<UserLoginInfo> CREATOR = new Parcelable.Creator<UserLoginInfo>()
    {
        @Override
        public UserLoginInfo createFromParcel(Parcel in)
        {
            UserLoginInfo value = new UserLoginInfo();
            // Must mirror writeToParcel; both values are strings, so a swapped order would go
            // unnoticed and exchange them.
            value.lastLoginTime = in.readString();
            value.lastLoginIP = in.readString();
            return value;
        }

        @Override
        public UserLoginInfo[] newArray(int size)
        {
            return new UserLoginInfo[size];
        }
    };

    /**
     * Both values stay as the text they were given; no time parsing is done here.
     */
    private String lastLoginTime;
    private String lastLoginIP;

    public String getLastLoginTime() { return lastLoginTime; }
    public void setLastLoginTime(String lastLoginTime) { this.lastLoginTime = lastLoginTime; }
    public String getLastLoginIP() { return lastLoginIP; }
    public void setLastLoginIP(String lastLoginIP) { this.lastLoginIP = lastLoginIP; }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(lastLoginTime);
        dest.writeString(lastLoginIP);
    }
}
