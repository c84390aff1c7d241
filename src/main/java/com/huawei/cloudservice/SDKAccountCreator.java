/*
 * Rebuilds SDKAccount objects from a Parcel for Android's Parcelable mechanism. readSDKAccount
 * reads five strings and then the int site ID, and newArray returns an empty typed array.
 */
package com.huawei.cloudservice;

import android.os.Parcel;
import android.os.Parcelable;

class SDKAccountCreator
  implements Parcelable.Creator
{
  public SDKAccount readSDKAccount(Parcel parcel)
  {
    SDKAccount sdkAccount = new SDKAccount();
    // The read order is accountName, deviceId, deviceType, serviceToken, userId, siteId, and it
    // must match the order in which the parcel was written.
    sdkAccount.accountName = parcel.readString();
    sdkAccount.deviceId = parcel.readString();
    sdkAccount.deviceType = parcel.readString();
    sdkAccount.serviceToken = parcel.readString();
    sdkAccount.userId = parcel.readString();
    sdkAccount.siteId = parcel.readInt();
    return sdkAccount;
  }
  
  public SDKAccount[] newSDKAccountArray(int size)
  {
    return new SDKAccount[size];
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return readSDKAccount(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newSDKAccountArray(size);
  }
}
