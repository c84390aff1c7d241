/*
 * Turns a change-password outcome into a callback. Result code 0 reports success as a bundle with
 * result_code true. The wrong-old-password code 70002023 and the unknown-account code 70002001 get
 * localized texts, and any other error passes the server's code and description through. It reads
 * the helper's request and callback fields, so it relies on changePassword having set both before
 * the request was submitted.
 */
package com.huawei.cloudservice.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class ChangePasswordHandler
  extends Handler
{
  final ChangePasswordHelper helper;
  
  ChangePasswordHandler(ChangePasswordHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    // With no callback set the outcome is dropped silently.
    if (this.helper.callback != null) {
      if (this.helper.request.getResultCode() == 0)
      {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result_code", true);
        this.helper.callback.onFinish(bundle);
      }
      else if (70002023 == this.helper.request.getErrorCode())
      {
        ErrorStatus errorStatus = new ErrorStatus();
        errorStatus.setErrStatus(this.helper.request.getErrorCode(), this.helper.context.getString(ResourceUtil.getResourceId(this.helper.context, "string", "CS_error_old_pwd_message")));
        this.helper.callback.onError(errorStatus);
      }
      else if (70002001 == this.helper.request.getErrorCode())
      {
        ErrorStatus errorStatus = new ErrorStatus();
        errorStatus.setErrStatus(this.helper.request.getErrorCode(), this.helper.context.getString(ResourceUtil.getResourceId(this.helper.context, "string", "CS_username_not_exist")));
        this.helper.callback.onError(errorStatus);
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
