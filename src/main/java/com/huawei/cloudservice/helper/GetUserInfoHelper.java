/*
 * Validates and submits an account query. getUserInfo checks the user ID and a four-character
 * query range flag and throws ParamsErrorException if either is bad. When both pass, it builds an
 * authenticated AccountQueryRequest and submits it through BaseHelper.startRequest with a message
 * for GetUserInfoHandler.
 */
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
  
  public GetUserInfoHelper(Context context)
  {
    super(context);
  }
  
  /**
   * The checks run in order and throw on the first failure: an empty userId first, then an empty
   * flag, then a malformed flag.
   */
  private void checkParams(String userId, String queryRangeFlag)
    throws ParamsErrorException
  {
    if (TextUtils.isEmpty(userId)) {
      throw new ParamsErrorException("userId is invalid");
    }
    if (TextUtils.isEmpty(queryRangeFlag)) {
      throw new ParamsErrorException("queryRangeFlag is empty");
    }
    if (!isValidQueryRange(queryRangeFlag)) {
      throw new ParamsErrorException("queryRangeFlag is invalid:" + queryRangeFlag);
    }
  }
  
  // Valid flags are exactly four characters, each '0' or '1'.
  private boolean isValidQueryRange(String queryRangeFlag)
  {
    boolean valid = false;
    if (queryRangeFlag != null)
    {
      valid = false;
      // Example: "1010" passes, "10102" fails the length check, and "10a0" returns false at its
      // third character.
      if (queryRangeFlag.length() == 4)
      {
        char[] arrayOfChar = queryRangeFlag.toCharArray();
        int j = arrayOfChar.length;
        int i = 0;
        while (i < j)
        {
          char c = arrayOfChar[i];
          if ((c != '0') && (c != '1')) {
            return false;
          }
          i += 1;
        }
        valid = true;
      }
    }
    return valid;
  }
  
  public void getUserInfo(String userId, String queryRangeFlag, CloudRequestHandler cloudRequestHandler)
    throws ParamsErrorException
  {
    LogUtil.log("HwID_SDK_log[1.3.7.11]:GetUserInfoHelper", "getUserInfoRequest start");
    // This runs before callback and request are assigned, so a rejected call leaves the helper's
    // previous callback and request in place.
    checkParams(userId, queryRangeFlag);
    this.callback = cloudRequestHandler;
    this.request = new AccountQueryRequest();
    this.request.setUserId(userId);
    this.request.setQueryRangeFlag(queryRangeFlag);
    this.request.setNeedAuth(true);
    startRequest(this.context, this.request, this.resultHandler.obtainMessage(), cloudRequestHandler);
  }
}
