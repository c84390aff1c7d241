/*
 * Delivers a user-info query result. On result code 0 it packs the request's user info, login
 * info, device-info list and account-info list into a bundle under userInfo, loginInfo, deviceInfo
 * and userAccountInfo, then passes it to onFinish. Otherwise it reports the server's error code
 * and description to onError, and without a callback it does nothing.
 */
package com.huawei.cloudservice.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserLoginInfo;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.util.ArrayList;

class GetUserInfoHandler
  extends Handler
{
  final GetUserInfoHelper helper;
  
  GetUserInfoHandler(GetUserInfoHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    LogUtil.log("HwID_SDK_log[1.3.7.11]:GetUserInfoHelper", "deal getUserInfoRequest");
    if (this.helper.callback != null) {
      if (this.helper.request.getResultCode() == 0)
      {
        UserInfo userInfo = this.helper.request.getUserInfo();
        UserLoginInfo userLoginInfo = this.helper.request.getUserLoginInfo();
        // The cast is needed because putParcelableArrayList accepts only an ArrayList; any other
        // list type would throw ClassCastException here.
        ArrayList deviceInfoList = (ArrayList)this.helper.request.getDeviceInfoList();
        ArrayList userAccountInfoList = this.helper.request.getUserAccountInfoList();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", userInfo);
        bundle.putParcelable("loginInfo", userLoginInfo);
        bundle.putParcelableArrayList("deviceInfo", deviceInfoList);
        bundle.putParcelableArrayList("userAccountInfo", userAccountInfoList);
        this.helper.callback.onFinish(bundle);
      }
      else
      {
        ErrorStatus errorStatus = new ErrorStatus();
        errorStatus.setErrStatus(this.helper.request.getErrorCode(), this.helper.request.getErrorDesc());
        this.helper.callback.onError(errorStatus);
      }
    }
    super.handleMessage(msg);
  }
}
