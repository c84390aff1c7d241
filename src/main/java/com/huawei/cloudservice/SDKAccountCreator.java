package com.huawei.cloudservice;

import android.os.Parcel;
import android.os.Parcelable;

class SDKAccountCreator
  implements Parcelable.Creator
{
  /**
   * Reads five strings, then the int siteId. The writing side must use exactly this order, or
   * every later field comes back shifted.
   */
  public SDKAccount readSDKAccount(Parcel paramParcel)
  {
    SDKAccount localSDKAccount = new SDKAccount();
    localSDKAccount.accountName = paramParcel.readString();
    localSDKAccount.deviceId = paramParcel.readString();
    localSDKAccount.deviceType = paramParcel.readString();
    localSDKAccount.serviceToken = paramParcel.readString();
    localSDKAccount.userId = paramParcel.readString();
    localSDKAccount.siteId = paramParcel.readInt();
    return localSDKAccount;
  }
  
  public SDKAccount[] newSDKAccountArray(int paramInt)
  {
    return new SDKAccount[paramInt];
  }
  
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return readSDKAccount(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newSDKAccountArray(paramInt);
  }
}
