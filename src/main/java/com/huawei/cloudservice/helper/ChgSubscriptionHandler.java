/*
 * Reports a subscription change back to the caller. Result code 0 passes the request's serviceFlag
 * in a bundle to onFinish, and any other result passes the server's error code and description to
 * onError. It runs when BaseHelper forwards the helper's result message, and it does nothing if no
 * callback is set.
 */
package com.huawei.cloudservice.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

class ChgSubscriptionHandler
  extends Handler
{
  final ChgSubscriptionHelper helper;
  
  ChgSubscriptionHandler(ChgSubscriptionHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    LogUtil.log("HwID_SDK_log[1.3.7.11]:ChgSubscriptionHelper", "deal ChgSubscriptionRequest");
    if (this.helper.callback != null) {
      if (this.helper.request.getResultCode() == 0)
      {
        String serviceFlag = this.helper.request.getServiceFlag();
        Bundle bundle = new Bundle();
        bundle.putString("serviceFlag", serviceFlag);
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
