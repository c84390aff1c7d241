/*
 * Callbacks for account errors, a finished account list, and login or logout with an int.
 */
package com.huawei.cloudservice;

public interface LoginHandler {
    void onError(ErrorStatus errorStatus);

    void onFinish(CloudAccount[] cloudAccountArr);

    void onLogin(CloudAccount[] cloudAccountArr, int i);

    void onLogout(CloudAccount[] cloudAccountArr, int i);
}
