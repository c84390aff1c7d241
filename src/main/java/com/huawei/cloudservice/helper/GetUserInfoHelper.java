package com.huawei.cloudservice.helper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.helper.exception.ParamsErrorException;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.AccountQueryRequest;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

public class GetUserInfoHelper
  extends BaseHelper
{
  private Handler resultHandler = new GetUserInfoHandler(this);
  AccountQueryRequest request;
  
  public GetUserInfoHelper(Context paramContext)
  {
    super(paramContext);
  }
  
  /**
   * Throws before any request is built or callback stored, so invalid input never reaches the
   * network.
   */
  private void checkParams(String paramString1, String paramString2)
    throws ParamsErrorException
  {
    if (TextUtils.isEmpty(paramString1)) {
      throw new ParamsErrorException("userId is invalid");
    }
    if (TextUtils.isEmpty(paramString2)) {
      throw new ParamsErrorException("queryRangeFlag is empty");
    }
    if (!isValidQueryRange(paramString2)) {
      throw new ParamsErrorException("queryRangeFlag is invalid:" + paramString2);
    }
  }
  
  // Valid flags are exactly four characters, each '0' or '1'.
  private boolean isValidQueryRange(String paramString)
  {
    boolean bool2 = false;
    boolean bool1 = bool2;
    if (paramString != null)
    {
      bool1 = bool2;
      // For example, "1010" passes, "101" fails here, and "10a0" fails in the loop below.
      if (paramString.length() == 4)
      {
        char[] arrayOfChar = paramString.toCharArray();
        int j = arrayOfChar.length;
        int i = 0;
        while (i < j)
        {
          char c = arrayOfChar[i];
          if ((c != '0') && (c != '1')) {
            return bool2;
          }
          i += 1;
        }
        bool1 = true;
      }
    }
    return bool1;
  }
  
  /**
   * Throws ParamsErrorException right away for an empty userId or a bad flag. Results arrive later
   * through the callback.
   */
  public void getUserInfo(String paramString1, String paramString2, CloudRequestHandler paramCloudRequestHandler)
    throws ParamsErrorException
  {
    LogUtil.log("HwID_SDK_log[1.3.7.11]:GetUserInfoHelper", "getUserInfoRequest start");
    checkParams(paramString1, paramString2);
    this.callback = paramCloudRequestHandler;
    this.request = new AccountQueryRequest();
    this.request.setUserId(paramString1);
    this.request.setQueryRangeFlag(paramString2);
    this.request.setNeedAuth(true);
    startRequest(this.context, this.request, this.resultHandler.obtainMessage(), paramCloudRequestHandler);
  }
}
