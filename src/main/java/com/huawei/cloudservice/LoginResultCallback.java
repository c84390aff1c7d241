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

/**
 * Account manager callback that turns the login result into a login-success broadcast limited to
 * this package, then closes the activity.
 */
class LoginResultCallback
  implements AccountManagerCallback<Bundle>
{
  final DummyActivity activity;
  
  LoginResultCallback(DummyActivity paramDummyActivity)
  {
    this.activity = paramDummyActivity;
  }
  
  @Override
  public void run(AccountManagerFuture<Bundle> paramAccountManagerFuture)
  {
    try
    {
      // getResult blocks until the account manager answers and throws the three caught exceptions
      // on cancel, authenticator or I/O failure.
      Bundle localResult = paramAccountManagerFuture.getResult();
      String userId = (String)localResult.get("userId");
      int siteId = localResult.getInt("siteId", 0);
      String deviceId = (String)localResult.get("deviceId");
      String deviceType = (String)localResult.get("deviceType");
      // A missing deviceId falls back to the local device id, and then to an empty string, so the
      // broadcast never carries a null deviceId.
      if (deviceId == null)
      {
        deviceId = DeviceInfoUtil.getDeviceId(this.activity);
        if (deviceId == null) {
          deviceId = "";
        }
      }
      // deviceType has no empty-string fallback and may still be null.
      if (deviceType == null) {
        deviceType = DeviceInfoUtil.getDeviceType(this.activity, DeviceInfoUtil.getDeviceId(this.activity));
      }
      LogUtil.e("HwID_SDK_log[1.3.7.11]:DummyActivity", "UserIdCallBack: accountName=" + this.activity.accountName);
      // Nothing is broadcast unless the activity already holds both an account name and a service
      // token, but the activity still finishes.
      if ((this.activity.accountName != null) && (this.activity.serviceToken != null))
      {
        Bundle localBundle = new Bundle();
        localBundle.putString("serviceToken", this.activity.serviceToken);
        localBundle.putString("accountName", this.activity.accountName);
        localBundle.putString("userId", userId);
        localBundle.putInt("siteId", siteId);
        localBundle.putString("deviceId", deviceId);
        localBundle.putString("deviceType", deviceType);
        Intent localIntent = new Intent("com.huawei.cloudserive.loginSuccess");
        // Setting the package keeps the broadcast from reaching other apps.
        localIntent.setPackage(this.activity.getPackageName());
        localIntent.putExtra("bundle", localBundle);
        localIntent.putExtra("isUseSDK", false);
        this.activity.sendBroadcast(localIntent);
      }
    }
    catch (OperationCanceledException localOperationCanceledException)
    {
      localOperationCanceledException.printStackTrace();
      LogUtil.logException("HwID_SDK_log[1.3.7.11]:DummyActivity", "OperationCanceledException / " + localOperationCanceledException.toString(), localOperationCanceledException);
      return;
    }
    catch (AuthenticatorException localAuthenticatorException)
    {
      localAuthenticatorException.printStackTrace();
      LogUtil.logException("HwID_SDK_log[1.3.7.11]:DummyActivity", "AuthenticatorException / " + localAuthenticatorException.toString(), localAuthenticatorException);
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      LogUtil.logException("HwID_SDK_log[1.3.7.11]:DummyActivity", "IOException / " + localIOException.toString(), localIOException);
      return;
    }
    finally
    {
      // Runs on success, on each caught failure and on any uncaught exception, so the activity
      // never stays open.
      this.activity.finish();
    }
  }
}
