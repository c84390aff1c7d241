/*
 * Carries an error code and its description between SDK parts. It is Parcelable so it can travel
 * in intents or bundles, written as the int and then the string.
 */
package com.huawei.cloudservice;

import android.os.Parcel;
import android.os.Parcelable;

/** An SDK error: its code and a description. */
public class ErrorStatus implements Parcelable
{
    /**
     * Whatever reads this parcel must take the int before the string, the order writeToParcel
     * uses.
     */
    public static final Parcelable.Creator CREATOR = new ErrorStatusCreator();

    int errorCode;

    String errorDesc;

    /**
     * Leaves the code at 0 and the description null until setErrStatus is called.
     */
    public ErrorStatus()
    {
    }

    public ErrorStatus(int errorCode, String errorDesc)
    {
        setErrStatus(errorCode, errorDesc);
    }

    public void setErrStatus(int errorCode, String errorDesc)
    {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorReason()
    {
        return errorDesc;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(errorCode);
        dest.writeString(errorDesc);
    }

    @Override
    public String toString()
    {
        return "ErrorStatus[" + errorCode + ", " + errorDesc + "]";
    }
}
