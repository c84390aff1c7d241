package com.huawei.cloudservice.helper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ChangePasswordRequest;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.encrypt.PasswordEncrypter;

/**
 * Validates and submits a password change. changePassword stores the caller's handler and checks
 * the account name and both passwords. If they pass, it builds a ChangePasswordRequest with both
 * passwords encrypted and device details filled in, then submits it through
 * BaseHelper.startRequest with a message for ChangePasswordHandler. Validation failures are
 * reported to the callback synchronously with codes 1 to 4, and in that case no request is sent.
 */
public class ChangePasswordHelper
  extends BaseHelper
{
  private String encryptedNewPassword;
  private Handler resultHandler = new ChangePasswordHandler(this);
  ChangePasswordRequest request;
  
  public ChangePasswordHelper(Context context)
  {
    super(context);
  }
  
  /**
   * The checks stop at the first failure and report it to callback, which must be non-null because
   * it is called without a check. Example: with a valid account, old password "12345" has five
   * characters, so it fails the length check with code 2.
   */
  private boolean checkPasswords(String accountName, String oldPassword, String newPassword)
  {
    boolean valid = false;
    ErrorStatus errorStatus;
    if ((TextUtils.isEmpty(accountName)) || (!AccountUtil.isAlphanumericAccount(accountName)))
    {
      errorStatus = new ErrorStatus(1, "account is invalid");
      this.callback.onError(errorStatus);
    }
    else if ((TextUtils.isEmpty(oldPassword)) || (!AccountUtil.isPrintableAscii(oldPassword)) || (oldPassword.length() < 6))
    {
      errorStatus = new ErrorStatus(2, "old password is invalid");
      this.callback.onError(errorStatus);
    }
    else if ((TextUtils.isEmpty(newPassword)) || (!AccountUtil.isPrintableAscii(newPassword)) || (newPassword.length() < 6))
    {
      errorStatus = new ErrorStatus(3, "new password is invalid");
      this.callback.onError(errorStatus);
    }
    else if (newPassword.equals(oldPassword))
    {
      errorStatus = new ErrorStatus(4, "new password and old password are the same");
      this.callback.onError(errorStatus);
    }
    else
    {
      valid = true;
    }
    return valid;
  }
  
  public void changePassword(String accountName, String oldPassword, String newPassword, CloudRequestHandler cloudRequestHandler)
  {
    // This is set before validation so checkPasswords can report failures; startRequest later
    // stores the same handler again.
    this.callback = cloudRequestHandler;
    if (checkPasswords(accountName, oldPassword, newPassword))
    {
      // Both passwords are encrypted with the context before being placed on the request, so the
      // request is never given plain text.
      this.encryptedNewPassword = PasswordEncrypter.encrypter(this.context, newPassword);
      this.request = new ChangePasswordRequest();
      this.request.setAccountName(accountName);
      this.request.setOldPassword(PasswordEncrypter.encrypter(this.context, oldPassword));
      this.request.setNewPassword(this.encryptedNewPassword);
      this.request.setAccountType(AccountUtil.getAccountType(accountName));
      this.request.setReqClientType("0");
      // these error codes are reported by ChangePasswordHandler
      this.request.addErrorCode(70002023);
      this.request.addErrorCode(70002001);
      // getDeviceId is read twice, once for the request and once to derive the device type.
      this.request.setDeviceId(DeviceInfoUtil.getDeviceId(this.context));
      this.request.setDeviceType(DeviceInfoUtil.getDeviceType(this.context, DeviceInfoUtil.getDeviceId(this.context)));
      // The message comes from resultHandler, so ChangePasswordHandler runs only when
      // BaseHelper.handleResponse finds no error to report itself.
      startRequest(this.context, this.request, this.resultHandler.obtainMessage(), cloudRequestHandler);
    }
  }
}
