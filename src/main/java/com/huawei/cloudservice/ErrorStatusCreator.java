/*
 * Rebuilds ErrorStatus objects from a Parcel for Android's Parcelable mechanism. createFromParcel
 * delegates to readErrorStatus, which reads an int error code and then a description string, and
 * newArray returns an empty typed array.
 */
package com.huawei.cloudservice;

import android.os.Parcel;
import android.os.Parcelable;

class ErrorStatusCreator
  implements Parcelable.Creator
{
  public ErrorStatus readErrorStatus(Parcel parcel)
  {
    ErrorStatus errorStatus = new ErrorStatus();
    // Fields are read in a fixed order, the int code before the string, and that order must match
    // how the status was written.
    errorStatus.errorCode = parcel.readInt();
    errorStatus.errorDesc = parcel.readString();
    return errorStatus;
  }
  
  public ErrorStatus[] newErrorStatusArray(int size)
  {
    return new ErrorStatus[size];
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return readErrorStatus(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newErrorStatusArray(size);
  }
}
