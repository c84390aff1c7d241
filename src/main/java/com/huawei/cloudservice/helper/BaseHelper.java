/*
 * Base class for request helpers. startRequest stores the caller's handler in callback and wraps
 * the request, the subclass's result message and the context in a PendingResponse. That
 * PendingResponse becomes the obj of a what-1 message on this helper's handler, and the request is
 * then submitted through RequestManager with the helper's account. When the message is delivered,
 * BaseHelperHandler calls handleResponse, which turns token, HTTP and server errors into
 * ErrorStatus objects for callback and otherwise forwards the result message. Because each
 * startRequest overwrites callback, a helper reports to the handler of its latest request.
 */
package com.huawei.cloudservice.helper;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseHttpRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.CancellableRequestThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.HttpErrorUtil;
import com.huawei.cloudservice.sdk.accountagent.biz.http.RequestManager;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class BaseHelper
{
  /**
   * Passed to RequestManager.submitRequest as is; it is not assigned in the code here and stays
   * null unless set before startRequest.
   */
  protected Account account;
  protected CloudRequestHandler callback = null;
  protected Context context = null;
  /**
   * Built during field initialization with the no-argument Handler constructor, so it is bound to
   * the Looper of the thread that constructs the helper, and handleResponse runs on that thread.
   */
  private Handler handler = new BaseHelperHandler(this);
  protected String tag = null;
  
  public BaseHelper(Context context)
  {
    this.context = context;
  }
  
  /**
   * responseCode is the HTTP response code and resultCode the request's result code. A response code in the
   * list gives network-connection text keyed by that code. Any other code gives server-error text
   * keyed by the result code.
   */
  private ErrorStatus buildErrorStatus(Context requestContext, int responseCode, int resultCode)
  {
    ErrorStatus errorStatus = new ErrorStatus();
    // Example: responseCode 1002 yields an ErrorStatus with code 1002 and the network-connect
    // text, and resultCode is ignored.
    if ((1005 == responseCode) || (1002 == responseCode) || (1001 == responseCode) || (1003 == responseCode) || (2002 == responseCode) || (3000 == responseCode) || (1006 == responseCode) || (2001 == responseCode))
    {
      errorStatus.setErrStatus(responseCode, requestContext.getString(ResourceUtil.getResourceId(requestContext, "string", "CS_network_connect_error")));
      return errorStatus;
    }
    String message;
    // Every branch loads the same server-network string, so the resulting status differs only by
    // carrying resultCode as its code.
    switch (resultCode)
    {
    case 70001101: 
    case 70001102: 
    case 70001104: 
    case 70001105: 
    case 70001301: 
    case 70001302: 
    case 70001303: 
      message = requestContext.getString(ResourceUtil.getResourceId(requestContext, "string", "CS_server_network_error"));
      break;
    default: 
      message = requestContext.getString(ResourceUtil.getResourceId(requestContext, "string", "CS_server_network_error"));
      break;
    }
    errorStatus.setErrStatus(resultCode, message);
    return errorStatus;
  }
  
  private boolean isTokenInvalidated(Message msg)
  {
    // A null message counts as not invalidated; getInt returns 0 when responseCode is absent from
    // the data.
    return (msg != null) && (3000 == msg.getData().getInt("responseCode"));
  }
  
  // Reports token, network and server errors to the callback; otherwise forwards the helper's own message.
  void handleResponse(Message msg)
  {
    PendingResponse pending = (PendingResponse)msg.obj;
    Message resultMessage = pending.message;
    BaseHttpRequest request = pending.request;
    Context requestContext = pending.context;
    HttpErrorUtil.fillErrorInfo(msg, request);
    // The checks run in priority order: an invalidated token is reported as 3005, then any non-200
    // response the request has not handled itself, then a nonzero server result. The subclass's
    // result message is sent only when none of these applies.
    if (isTokenInvalidated(msg))
    {
      LogUtil.e("HwID_SDK_log[1.3.7.11]:BaseHelper", "auth token is invalidated");
      ErrorStatus errorStatus = new ErrorStatus(3005, "the token invalidate");
      if (this.callback != null) {
        this.callback.onError(errorStatus);
      }
    }
    else if ((HttpURLConnection.HTTP_OK != msg.getData().getInt("responseCode")) && (!request.isErrorHandled()))
    {
      // Example: responseCode 1002 is reported as a network-connect error, while any other non-200
      // code is reported under the request's resultCode.
      int responseCode = msg.getData().getInt("responseCode");
      int resultCode = request.getResultCode();
      LogUtil.e("HwID_SDK_log[1.3.7.11]:BaseHelper", "network is unavailable, code = " + msg.getData().getInt("responseCode"));
      ErrorStatus errorStatus = buildErrorStatus(requestContext, responseCode, resultCode);
      if (this.callback != null) {
        this.callback.onError(errorStatus);
      }
    }
    else
    {
      ArrayList ignoredCodes = request.getIgnoredCodes();
      // A nonzero result is an error unless its error code is in the request's ignored list or the
      // request already handled it. Ignored codes fall through to the result message, so the
      // subclass handler reports them.
      if ((request.getResultCode() != 0) && (!ignoredCodes.contains(request.getErrorCode())) && (!request.isErrorHandled()))
      {
        // Error code 70002013 always maps to status 3006 with fixed text, whatever localized
        // message exists.
        if (request.getErrorCode() == 70002013)
        {
          ErrorStatus errorStatus = new ErrorStatus(3006, "The user relieve the device");
          if (this.callback != null) {
            this.callback.onError(errorStatus);
          }
        }
        else
        {
          LogUtil.e("HwID_SDK_log[1.3.7.11]:BaseHelper", "errorCode = " + request.getErrorCode() + ", errorDesc = " + request.getErrorDesc());
          String errorMessage = HttpErrorUtil.getErrorMessage(requestContext, request.getErrorCode());
          // When a localized message exists it is used, with 70002044 remapped to code 3007;
          // otherwise the generic server-unavailable text is paired with the raw error code.
          if (!TextUtils.isEmpty(errorMessage))
          {
            if (70002044 == request.getErrorCode())
            {
              ErrorStatus errorStatus = new ErrorStatus(3007, errorMessage);
              if (this.callback != null) {
                this.callback.onError(errorStatus);
              }
            }
            else
            {
              ErrorStatus errorStatus = new ErrorStatus(request.getErrorCode(), errorMessage);
              if (this.callback != null) {
                this.callback.onError(errorStatus);
              }
            }
          }
          else
          {
            String unavailableMessage = requestContext.getString(ResourceUtil.getResourceId(requestContext, "string", "CS_server_unavailable_message"));
            ErrorStatus errorStatus = new ErrorStatus(request.getErrorCode(), unavailableMessage);
            if (this.callback != null) {
              this.callback.onError(errorStatus);
            }
          }
        }
      }
      else if (resultMessage != null) {
        // This is reached only when no error branch applied, so each error reaches callback once,
        // through this class or through the subclass handler but not both.
        resultMessage.sendToTarget();
      }
    }
  }
  
  protected CancellableRequestThread startRequest(Context requestContext, BaseHttpRequest request, Message resultMessage, CloudRequestHandler cloudRequestHandler)
  {
    this.callback = cloudRequestHandler;
    // What value 1 is the only code that BaseHelperHandler routes to handleResponse.
    Message msg = this.handler.obtainMessage(1);
    msg.obj = new PendingResponse(request, resultMessage, requestContext);
    // The returned thread lets a caller cancel the request; the subclasses here discard it.
    return RequestManager.submitRequest(requestContext, request, msg, this.account);
  }
}
