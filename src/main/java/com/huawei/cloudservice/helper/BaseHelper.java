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

/**
 * Base for request helpers. Each response goes through this class's handler first, and only then
 * is the subclass's own message delivered.
 */
public class BaseHelper
{
  protected Account account;
  protected CloudRequestHandler callback = null;
  protected Context context = null;
  /**
   * Bound to the constructing thread's Looper, so that thread must have one. Responses are handled
   * on it.
   */
  private Handler handler = new BaseHelperHandler(this);
  protected String tag = null;
  
  public BaseHelper(Context paramContext)
  {
    this.context = paramContext;
  }
  
  /**
   * responseCode is the HTTP response code and resultCode the request's result code. A response code in the
   * list gives network-connection text keyed by that code. Any other code gives server-error text
   * keyed by the result code.
   */
  private ErrorStatus buildErrorStatus(Context paramContext, int responseCode, int resultCode)
  {
    ErrorStatus localErrorStatus = new ErrorStatus();
    if ((1005 == responseCode) || (1002 == responseCode) || (1001 == responseCode) || (1003 == responseCode) || (2002 == responseCode) || (3000 == responseCode) || (1006 == responseCode) || (2001 == responseCode))
    {
      localErrorStatus.setErrStatus(responseCode, paramContext.getString(ResourceUtil.getResourceId(paramContext, "string", "CS_network_connect_error")));
      return localErrorStatus;
    }
    String message;
    switch (resultCode)
    {
    case 70001101: 
    case 70001102: 
    case 70001104: 
    case 70001105: 
    case 70001301: 
    case 70001302: 
    case 70001303: 
      message = paramContext.getString(ResourceUtil.getResourceId(paramContext, "string", "CS_server_network_error"));
      break;
    default: 
      message = paramContext.getString(ResourceUtil.getResourceId(paramContext, "string", "CS_server_network_error"));
      break;
    }
    localErrorStatus.setErrStatus(resultCode, message);
    return localErrorStatus;
  }
  
  private boolean isTokenInvalidated(Message paramMessage)
  {
    // A response code of 3000 marks the auth token as invalidated.
    return (paramMessage != null) && (3000 == paramMessage.getData().getInt("responseCode"));
  }
  
  // Reports token, network and server errors to the callback; otherwise forwards the helper's own message.
  void handleResponse(Message paramMessage)
  {
    PendingResponse localPendingResponse = (PendingResponse)paramMessage.obj;
    Message localMessage = localPendingResponse.message;
    BaseHttpRequest localBaseHttpRequest = localPendingResponse.request;
    Context localContext = localPendingResponse.context;
    // Applied before the checks below read the response code and the request's result and error
    // codes.
    HttpErrorUtil.fillErrorInfo(paramMessage, localBaseHttpRequest);
    // Checked first because 3000 is also in buildErrorStatus's network list. Moving this branch
    // later would report it as a network error instead of 3005.
    if (isTokenInvalidated(paramMessage))
    {
      LogUtil.e("HwID_SDK_log[1.3.7.11]:BaseHelper", "auth token is invalidated");
      ErrorStatus localErrorStatus = new ErrorStatus(3005, "the token invalidate");
      if (this.callback != null) {
        this.callback.onError(localErrorStatus);
      }
    }
    else if ((HttpURLConnection.HTTP_OK != paramMessage.getData().getInt("responseCode")) && (!localBaseHttpRequest.isErrorHandled()))
    {
      // Reached only for non-200 responses of requests that do not handle their own errors.
      int responseCode = paramMessage.getData().getInt("responseCode");
      int resultCode = localBaseHttpRequest.getResultCode();
      LogUtil.e("HwID_SDK_log[1.3.7.11]:BaseHelper", "network is unavailable, code = " + paramMessage.getData().getInt("responseCode"));
      ErrorStatus localErrorStatus = buildErrorStatus(localContext, responseCode, resultCode);
      if (this.callback != null) {
        this.callback.onError(localErrorStatus);
      }
    }
    else
    {
      ArrayList localArrayList = localBaseHttpRequest.getIgnoredCodes();
      // A non-zero result is reported here unless its error code is in the request's handled list
      // or the request handles its own errors. Those cases fall through to the subclass's message.
      if ((localBaseHttpRequest.getResultCode() != 0) && (!localArrayList.contains(localBaseHttpRequest.getErrorCode())) && (!localBaseHttpRequest.isErrorHandled()))
      {
        // Server code 70002013 is reported as 3006. Further down, 70002044 keeps the server text
        // but is reported as 3007.
        if (localBaseHttpRequest.getErrorCode() == 70002013)
        {
          ErrorStatus localErrorStatus = new ErrorStatus(3006, "The user relieve the device");
          if (this.callback != null) {
            this.callback.onError(localErrorStatus);
          }
        }
        else
        {
          LogUtil.e("HwID_SDK_log[1.3.7.11]:BaseHelper", "errorCode = " + localBaseHttpRequest.getErrorCode() + ", errorDesc = " + localBaseHttpRequest.getErrorDesc());
          String errorMessage = HttpErrorUtil.getErrorMessage(localContext, localBaseHttpRequest.getErrorCode());
          // If no text is known for the error code, the generic server-unavailable text is sent
          // with the raw code.
          if (!TextUtils.isEmpty(errorMessage))
          {
            if (70002044 == localBaseHttpRequest.getErrorCode())
            {
              ErrorStatus localErrorStatus = new ErrorStatus(3007, errorMessage);
              if (this.callback != null) {
                this.callback.onError(localErrorStatus);
              }
            }
            else
            {
              ErrorStatus localErrorStatus = new ErrorStatus(localBaseHttpRequest.getErrorCode(), errorMessage);
              if (this.callback != null) {
                this.callback.onError(localErrorStatus);
              }
            }
          }
          else
          {
            String unavailableMessage = localContext.getString(ResourceUtil.getResourceId(localContext, "string", "CS_server_unavailable_message"));
            ErrorStatus localErrorStatus = new ErrorStatus(localBaseHttpRequest.getErrorCode(), unavailableMessage);
            if (this.callback != null) {
              this.callback.onError(localErrorStatus);
            }
          }
        }
      }
      else if (localMessage != null) {
        // The subclass's message is sent only here, so its handler never runs after an error has
        // been reported above.
        localMessage.sendToTarget();
      }
    }
  }
  
  protected CancellableRequestThread startRequest(Context paramContext, BaseHttpRequest paramBaseHttpRequest, Message paramMessage, CloudRequestHandler paramCloudRequestHandler)
  {
    // Replaces any earlier callback, so only the latest request's callback is notified.
    this.callback = paramCloudRequestHandler;
    // BaseHelperHandler treats a message with what 1 as a response.
    Message localMessage = this.handler.obtainMessage(1);
    localMessage.obj = new PendingResponse(paramBaseHttpRequest, paramMessage, paramContext);
    return RequestManager.submitRequest(paramContext, paramBaseHttpRequest, localMessage, this.account);
  }
}
