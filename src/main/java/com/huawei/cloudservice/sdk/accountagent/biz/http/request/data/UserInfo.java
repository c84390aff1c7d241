/*
 * Holds a profile's birth date, national code and gender, the three values UpdateUserInfoRequest
 * sends. It carries them through a Parcel in the order birth date, national code, gender.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A user's profile: birth date (yyyyMMdd), national code and gender. */
public class UserInfo implements Parcelable
{
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>()
    {
        @Override
        public UserInfo createFromParcel(Parcel in)
        {
            UserInfo value = new UserInfo();
            // Reads must keep the write order of writeToParcel; a mismatch would silently shift
            // values between fields.
            value.birthDate = in.readString();
            value.nationalCode = in.readString();
            value.gender = in.readString();
            return value;
        }

        @Override
        public UserInfo[] newArray(int size)
        {
            return new UserInfo[size];
        }
    };

    /**
     * Stored as text in the eight-digit yyyyMMdd form and passed to the server unchanged.
     */
    private String birthDate;
    private String nationalCode;
    private String gender;

    public String getBirthDate() { return birthDate; }
    public void setBirthDate(String birthDate) { this.birthDate = birthDate; }
    public String getNationalCode() { return nationalCode; }
    public void setNationalCode(String nationalCode) { this.nationalCode = nationalCode; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }

    @Override
    public int describeContents()
    {
        // Only strings are written, so the value is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(birthDate);
        dest.writeString(nationalCode);
        dest.writeString(gender);
    }
}
