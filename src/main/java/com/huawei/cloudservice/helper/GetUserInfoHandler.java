package com.huawei.cloudservice.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserLoginInfo;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.util.ArrayList;

/**
 * On result code 0, the callback gets user info, login info, the device list and the account list
 * under "userInfo", "loginInfo", "deviceInfo" and "userAccountInfo". Otherwise it gets the
 * request's error code and description.
 */
class GetUserInfoHandler
  extends Handler
{
  final GetUserInfoHelper helper;
  
  GetUserInfoHandler(GetUserInfoHelper paramGetUserInfoHelper)
  {
    this.helper = paramGetUserInfoHelper;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    LogUtil.log("HwID_SDK_log[1.3.7.11]:GetUserInfoHelper", "deal getUserInfoRequest");
    if (this.helper.callback != null) {
      if (this.helper.request.getResultCode() == 0)
      {
        UserInfo localUserInfo = this.helper.request.getUserInfo();
        UserLoginInfo localUserLoginInfo = this.helper.request.getUserLoginInfo();
        // putParcelableArrayList needs an ArrayList, so any other List type would throw
        // ClassCastException here.
        ArrayList deviceInfoList = (ArrayList)this.helper.request.getDeviceInfoList();
        ArrayList userAccountInfoList = this.helper.request.getUserAccountInfoList();
        Bundle localBundle = new Bundle();
        localBundle.putParcelable("userInfo", localUserInfo);
        localBundle.putParcelable("loginInfo", localUserLoginInfo);
        localBundle.putParcelableArrayList("deviceInfo", deviceInfoList);
        localBundle.putParcelableArrayList("userAccountInfo", userAccountInfoList);
        this.helper.callback.onFinish(localBundle);
      }
      else
      {
        ErrorStatus localErrorStatus = new ErrorStatus();
        localErrorStatus.setErrStatus(this.helper.request.getErrorCode(), this.helper.request.getErrorDesc());
        this.helper.callback.onError(localErrorStatus);
      }
    }
    super.handleMessage(paramMessage);
  }
}
