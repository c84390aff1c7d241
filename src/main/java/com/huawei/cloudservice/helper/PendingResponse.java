/*
 * Carries a request, the helper's result message and the request context together as a message's
 * obj, so BaseHelper.handleResponse can retrieve all three when the response arrives.
 */
package com.huawei.cloudservice.helper;

import android.content.Context;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseHttpRequest;

class PendingResponse
{
  Context context;
  Message message;
  BaseHttpRequest request;
  
  public PendingResponse(BaseHttpRequest request, Message message, Context context)
  {
    this.request = request;
    this.message = message;
    this.context = context;
  }
}
