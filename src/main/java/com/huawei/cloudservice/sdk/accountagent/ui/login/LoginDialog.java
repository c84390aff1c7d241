package com.huawei.cloudservice.sdk.accountagent.ui.login;

/**
 * The login screen as a dialog, opened by popLogin when the host app is not listed in
 * cloudservice_usesdk_packagename; it logs in exactly as LoginActivity does.
 */
public class LoginDialog extends LoginActivity
{
}
