/*
 * Builds a ChgSubscriptionRequest from the user ID, service ID, subscription flag and client type,
 * and marks it as needing authentication. It submits the request through BaseHelper.startRequest
 * and routes the result message to ChgSubscriptionHandler. Arguments go to the request unchanged.
 */
package com.huawei.cloudservice.helper;

import android.content.Context;
import android.os.Handler;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ChgSubscriptionRequest;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

public class ChgSubscriptionHelper
  extends BaseHelper
{
  private Handler resultHandler = new ChgSubscriptionHandler(this);
  ChgSubscriptionRequest request;
  
  public ChgSubscriptionHelper(Context context)
  {
    super(context);
  }
  
  public void changeSubscription(String userId, String serviceId, String subscriptionFlag, String clientType, CloudRequestHandler cloudRequestHandler)
  {
    LogUtil.log("HwID_SDK_log[1.3.7.11]:ChgSubscriptionHelper", "ChgSubscriptionRequest start");
    // Stored before the request is built so ChgSubscriptionHandler can reach it; startRequest
    // stores the same handler again.
    this.callback = cloudRequestHandler;
    this.request = new ChgSubscriptionRequest();
    this.request.setUserId(userId);
    this.request.setReqClientType(clientType);
    this.request.setSubscriptionFlag(subscriptionFlag);
    this.request.setServiceId(serviceId);
    this.request.setNeedAuth(true);
    startRequest(this.context, this.request, this.resultHandler.obtainMessage(), cloudRequestHandler);
  }
  
  private void validateParams(String paramString1, String paramString2, String paramString3) {}
}
