package com.huawei.cloudservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ErrorStatus.
 */
class ErrorStatusCreator
  implements Parcelable.Creator
{
  public ErrorStatus readErrorStatus(Parcel paramParcel)
  {
    ErrorStatus localErrorStatus = new ErrorStatus();
    // Reads the int code, then the description; the writing side must write them in this same
    // order.
    localErrorStatus.errorCode = paramParcel.readInt();
    localErrorStatus.errorDesc = paramParcel.readString();
    return localErrorStatus;
  }
  
  public ErrorStatus[] newErrorStatusArray(int paramInt)
  {
    return new ErrorStatus[paramInt];
  }
  
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return readErrorStatus(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newErrorStatusArray(paramInt);
  }
}
