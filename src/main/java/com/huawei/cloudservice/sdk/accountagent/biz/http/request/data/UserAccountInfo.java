/*
 * Holds an account's type, state and name as strings and passes them through a Parcel.
 * writeToParcel writes type, state and name, and CREATOR reads them back in that order into a
 * fresh instance.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

import android.os.Parcel;
import android.os.Parcelable;

/** One account name of a user (accountType 2 is a phone number; accountState 1 is verified). */
public class UserAccountInfo implements Parcelable
{
    public static final Parcelable.Creator<UserAccountInfo> CREATOR = new Parcelable.Creator<UserAccountInfo>()
    {
        @Override
        public UserAccountInfo createFromParcel(Parcel in)
        {
            UserAccountInfo value = new UserAccountInfo();
            // A Parcel has no field names, so this order must match writeToParcel; swapping two
            // reads would put the state into accountType without any error.
            value.accountType = in.readString();
            value.accountState = in.readString();
            value.userAccount = in.readString();
            return value;
        }

        @Override
        public UserAccountInfo[] newArray(int size)
        {
            return new UserAccountInfo[size];
        }
    };

    /**
     * Kept as strings, so a check for type 2 compares against the text "2".
     */
    private String accountType;
    private String accountState;
    private String userAccount;

    public String getAccountType() { return accountType; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public String getAccountState() { return accountState; }
    public void setAccountState(String accountState) { this.accountState = accountState; }
    public String getUserAccount() { return userAccount; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so the value is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(accountType);
        dest.writeString(accountState);
        dest.writeString(userAccount);
    }
}
