/*
 * Handles the result of an AccountManager request started from DummyActivity. It reads the user
 * ID, site ID, device ID and device type from the result bundle and fills a missing device ID or
 * type from the local device. When the activity already holds both an account name and a service
 * token, it broadcasts a login-success intent to the activity's own package. The activity is
 * finished on every path, whether the request succeeds or fails.
 */
package com.huawei.cloudservice;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.io.IOException;

class LoginResultCallback
  implements AccountManagerCallback<Bundle>
{
  final DummyActivity activity;
  
  LoginResultCallback(DummyActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run(AccountManagerFuture<Bundle> future)
  {
    try
    {
      // getResult blocks until the account request completes and throws the checked exceptions
      // caught below; siteId defaults to 0 when the key is absent.
      Bundle result = future.getResult();
      String userId = (String)result.get("userId");
      int siteId = result.getInt("siteId", 0);
      String deviceId = (String)result.get("deviceId");
      String deviceType = (String)result.get("deviceType");
      // A missing device ID falls back to the locally read one, then to an empty string, so
      // deviceId is non-null from here on.
      if (deviceId == null)
      {
        deviceId = DeviceInfoUtil.getDeviceId(this.activity);
        if (deviceId == null) {
          deviceId = "";
        }
      }
      // The type is derived from a fresh local device ID rather than the resolved deviceId above,
      // and it is not replaced with a default.
      if (deviceType == null) {
        deviceType = DeviceInfoUtil.getDeviceType(this.activity, DeviceInfoUtil.getDeviceId(this.activity));
      }
      LogUtil.e("HwID_SDK_log[1.3.7.11]:DummyActivity", "UserIdCallBack: accountName=" + this.activity.accountName);
      // Without both values no broadcast is sent and nothing else is reported; the finally block
      // still finishes the activity.
      if ((this.activity.accountName != null) && (this.activity.serviceToken != null))
      {
        Bundle bundle = new Bundle();
        bundle.putString("serviceToken", this.activity.serviceToken);
        bundle.putString("accountName", this.activity.accountName);
        bundle.putString("userId", userId);
        bundle.putInt("siteId", siteId);
        bundle.putString("deviceId", deviceId);
        bundle.putString("deviceType", deviceType);
        Intent intent = new Intent("com.huawei.cloudserive.loginSuccess");
        // setPackage limits delivery to receivers inside the activity's own app.
        intent.setPackage(this.activity.getPackageName());
        intent.putExtra("bundle", bundle);
        intent.putExtra("isUseSDK", false);
        this.activity.sendBroadcast(intent);
      }
    }
    catch (OperationCanceledException e)
    {
      e.printStackTrace();
      LogUtil.logException("HwID_SDK_log[1.3.7.11]:DummyActivity", "OperationCanceledException / " + e.toString(), e);
      return;
    }
    catch (AuthenticatorException e)
    {
      e.printStackTrace();
      LogUtil.logException("HwID_SDK_log[1.3.7.11]:DummyActivity", "AuthenticatorException / " + e.toString(), e);
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      LogUtil.logException("HwID_SDK_log[1.3.7.11]:DummyActivity", "IOException / " + e.toString(), e);
      return;
    }
    finally
    {
      // Runs after success, after each caught exception and on any unchecked exception, so the
      // activity is finished on every path.
      this.activity.finish();
    }
  }
}
