/*
 * Runs the email and password sign-in screen and hands the result to the rest of the app.
 * initViews wires up the inputs and resolves the app channel and client type, either from an
 * optional bundle extra or from AppInfo, then stores both as properties. startLogin fills the
 * shared LoginRequest with the credentials and device details and sends it; the reply is routed to
 * handleLoginResult. On success, handleLoginResult saves the account and either returns to the
 * account activity or broadcasts loginSuccess. On a known error code it marks a field.
 * onBackPressed and onNewIntent report a cancel, or pass on results that come back from other
 * screens.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.LoginRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.AppInfo;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class LoginActivity extends LoginBaseActivity {
    /**
     * Placeholder that initViews replaces on every path before the value is logged or stored.
     */
    String appChannel = "-1";
    private Button loginButton;
    EditText emailInput;
    EditText passwordInput;
    String pendingName;
    private TextView registerView;
    /**
     * Read from the launching intent. When true, results and back presses go to
     * launchAccountActivity instead of being broadcast.
     */
    boolean isFromManager = false;
    private TextView forgetPasswordView;
    String sessionKey = null;
    String tokenType;
    String userName;
    /**
     * Replaced in initViews by the ServiceTokenType extra; when that is empty, startLogin uses
     * AccountUtil.getChannelOrPackageName instead.
     */
    String tokenTypeExtra = "";
    private int siteId = 0;
    /**
     * Sent as the request's channel id and saved with the login; no code here assigns it again.
     */
    private String channelId = "0";
    private String clientType = "0";
    private LoginRequest loginRequest;
    private String serviceToken;
    private String userId = null;
    private View.OnFocusChangeListener focusListener = new EmailFocusListener(this);
    private View.OnClickListener clickListener = new LoginClickListener(this);
    private final TextWatcher emailWatcher = new EmailTextWatcher(this);
    private final TextWatcher passwordWatcher = new LoginPasswordTextWatcher(this);
    private Handler loginHandler = new LoginResultHandler(this);

    /**
     * The span covers the whole current text, so the entire label acts as one link.
     * LinkMovementMethod is what lets a tap reach the span's onClick.
     */
    private void applyClickableSpan(TextView target, ClickableSpan clickSpan) {
        SpannableString spannable = new SpannableString(target.getText());
        spannable.setSpan(clickSpan, 0, target.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(spannable);
        target.setMovementMethod(LinkMovementMethod.getInstance());
    }

    void startLogin(String email, String password) {
        this.loginRequest.setChannelId(this.channelId);
        this.loginRequest.setUserName(email);
        this.loginRequest.setPassword(password);
        this.loginRequest.setImei(DeviceInfoUtil.getImei(this));
        this.loginRequest.setBrand(DeviceInfoUtil.getBrand(this));
        this.loginRequest.setDeviceName(DeviceInfoUtil.getDeviceName(this));
        this.loginRequest.setManufacturer(DeviceInfoUtil.getManufacturer(this));
        this.loginRequest.setPhoneModel(DeviceInfoUtil.getPhoneModel(this));
        this.loginRequest.setOsVersion(DeviceInfoUtil.getOsVersion(this));
        this.loginRequest.setUuid(DeviceInfoUtil.getUuid());
        this.loginRequest.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_logining_message")));
        // A non-empty ServiceTokenType extra wins; otherwise the token type comes from
        // AccountUtil.getChannelOrPackageName.
        this.loginRequest.setTokenType(TextUtils.isEmpty(this.tokenTypeExtra) ? AccountUtil.getChannelOrPackageName(this) : this.tokenTypeExtra);
        this.loginRequest.setLoginChannel(AccountUtil.getLoginChannel(this, getServiceTokenType()));
        this.loginRequest.setClientType(AccountUtil.getRequestClientType(this));
        // These four codes are the same ones handleLoginResult branches on.
        this.loginRequest.addErrorCode(70002003);
        this.loginRequest.addErrorCode(70001201);
        this.loginRequest.addErrorCode(70002001);
        this.loginRequest.addErrorCode(70002044);
        // Message what 1 from loginHandler carries the response back to LoginResultHandler.
        sendRequest(this.loginRequest, this.loginHandler.obtainMessage(1));
    }

    private void initViews() {
        this.loginButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_email_login"));
        // Stays disabled until updateLoginButton accepts both fields.
        this.loginButton.setEnabled(false);
        this.loginButton.setOnClickListener(this.clickListener);
        this.forgetPasswordView = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_forget_password"));
        applyClickableSpan(this.forgetPasswordView, new ForgetPasswordSpan(this));
        this.registerView = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "CS_tv_register"));
        applyClickableSpan(this.registerView, new RegisterSpan(this));
        this.emailInput = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_email_name"));
        this.emailInput.addTextChangedListener(this.emailWatcher);
        this.emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.emailInput.setOnFocusChangeListener(this.focusListener);
        this.passwordInput = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_email_password"));
        this.passwordInput.addTextChangedListener(this.passwordWatcher);
        AccountUtil.bindFocusListener(this, this.passwordInput, null);
        this.isFromManager = getIntent().getBooleanExtra("isFromManager", false);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // With no bundle extra, both values come from AppInfo. With a bundle, a nonzero
        // loginChannel int and a non-empty reqClientType string override them; for example,
        // loginChannel 0 still falls back to AppInfo.
        if (bundle == null) {
            this.appChannel = AppInfo.getAppChannel(this, getServiceTokenType());
            this.clientType = AppInfo.getClientType(this);
        } else {
            int appChannelInt = bundle.getInt("loginChannel");
            if (appChannelInt != 0) {
                this.appChannel = String.valueOf(appChannelInt);
            } else {
                this.appChannel = AppInfo.getAppChannel(this, getServiceTokenType());
            }
            String reqClientTypeString = bundle.getString("reqClientType");
            if (TextUtils.isEmpty(reqClientTypeString)) {
                this.clientType = AppInfo.getClientType(this);
            } else {
                this.clientType = reqClientTypeString;
            }
        }
        // Both values are stored, whichever path chose them.
        AccountUtil.setProperty(this, "loginChannel", this.appChannel);
        AccountUtil.setProperty(this, "reqClientType", this.clientType);
        this.tokenTypeExtra = getIntent().getStringExtra("ServiceTokenType");
        LogUtil.logDebug("HwID_SDK_log[1.3.7.11]:LoginActivity", "mAppChannel=" + this.appChannel + " mClientType=" + this.clientType + " mTokenType=" + this.tokenTypeExtra);
    }

    final void updateLoginButton() {
        // Needs an account of at least 2 characters that passes isAlphanumericAccount, and a
        // password of at least 6 characters that passes areAllFieldsValid. For example, a
        // 1-character account keeps the button off whatever the password is.
        if (this.emailInput.getText().length() < 2 || this.passwordInput.getText().length() < 6 || !AccountUtil.isAlphanumericAccount(this.emailInput.getText().toString()) || !AccountUtil.areAllFieldsValid(this.passwordInput)) {
            this.loginButton.setEnabled(false);
        } else {
            this.loginButton.setEnabled(true);
        }
    }

    final void handleLoginResult() {
        // Result code 0 means success; any other result is judged by its error code.
        if (this.loginRequest.getResultCode() == 0) {
            this.serviceToken = this.loginRequest.getServiceToken();
            // An empty service token is replaced by the value from getFallbackToken.
            if (TextUtils.isEmpty(this.serviceToken)) {
                this.serviceToken = this.loginRequest.getFallbackToken();
            }
            this.userId = this.loginRequest.getUserId();
            this.siteId = this.loginRequest.getSiteId();
            LogUtil.logDebug("HwID_SDK_log[1.3.7.11]:LoginActivity", "userName=" + this.userName + " userId=" + this.userId);
            // If userName, pendingName or userId is empty, the method ends with no saving,
            // reporting or error message, and the screen stays as it is.
            if (!TextUtils.isEmpty(this.userName) && !TextUtils.isEmpty(this.pendingName) && !TextUtils.isEmpty(this.userId)) {
                // The login is only kept and reported when saveLoginInfo returns true. When it
                // returns false, the CS_username_already_login message is shown on the email field
                // and the password is cleared.
                if (AccountUtil.saveLoginInfo(this, this.userName, this.channelId, this.sessionKey, this.pendingName, this.serviceToken, this.userId, this.loginRequest.getSiteId(), DeviceInfoUtil.getDeviceId(this), DeviceInfoUtil.getDeviceType(this, DeviceInfoUtil.getDeviceId(this)))) {
                    saveLoginData(this.loginRequest.getUserId(), this.userName, this.serviceToken);
                    Intent intent = new Intent();
                    intent.putExtra("isUseSDK", true);
                    intent.putExtra("accountName", this.userName);
                    intent.putExtra("serviceToken", this.serviceToken);
                    intent.putExtra("userId", this.userId);
                    intent.putExtra("siteId", this.siteId);
                    intent.putExtra("completed", true);
                    // The device id is read once and reused to get the device type.
                    String deviceId = DeviceInfoUtil.getDeviceId(this);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("deviceType", DeviceInfoUtil.getDeviceType(this, deviceId));
                    LogUtil.logDebug("HwID_SDK_log[1.3.7.11]:LoginActivity", "addAM_UserName:" + this.userName + ",mUserId:" + this.userId);
                    LogUtil.logDebug("HwID_SDK_log[1.3.7.11]:LoginActivity", "mSiteId:" + this.siteId + ",unitedId:" + deviceId + ",DeviceType:" + DeviceInfoUtil.getDeviceType(this, deviceId));
                    // From the account manager, the result intent goes to launchAccountActivity
                    // with true. Its completed and accountName extras are the ones
                    // AccountManagerActivity.onNewIntent reads when a result reaches it.
                    if (this.isFromManager) {
                        launchAccountActivity(intent, true);
                        return;
                    }
                    // Otherwise the same extras become a loginSuccess broadcast limited to this
                    // package, and the screen closes.
                    intent.setAction("com.huawei.cloudserive.loginSuccess");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    finish();
                    return;
                }
                this.emailInput.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_username_already_login")));
                this.emailInput.requestFocus();
                this.emailInput.selectAll();
                this.passwordInput.setText("");
            }
        } else if (this.loginRequest.getErrorCode() == 70002001 || this.loginRequest.getErrorCode() == 70001201 || this.loginRequest.getErrorCode() == 70002003) {
            this.emailInput.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_password_incorrect")));
            this.emailInput.requestFocus();
            this.emailInput.selectAll();
            this.passwordInput.setText("");
        } else if (this.loginRequest.getErrorCode() == 70002044) {
            this.passwordInput.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_bind_devices_excess"), new Object[]{"http://www.hicloud.com/"}));
            this.passwordInput.requestFocus();
            this.passwordInput.setText("");
            this.emailInput.selectAll();
        }
    }

    @Override
    public void onBackPressed() {
        // From the account manager, going back reopens the account activity with false; otherwise
        // a loginCancel broadcast with completed false is sent. In both cases the default back
        // handling then closes this screen.
        if (this.isFromManager) {
            launchAccountActivity(new Intent(), false);
        } else {
            Intent cancelIntent = new Intent("com.huawei.cloudserive.loginCancel");
            cancelIntent.putExtra("isUseSDK", true);
            cancelIntent.putExtra("completed", false);
            cancelIntent.setPackage(getPackageName());
            sendBroadcast(cancelIntent);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountUtil.logAccountAgentVersion(this);
        this.loginRequest = new LoginRequest();
        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_login_activity"));
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intent intentNetwork = new Intent();
        intentNetwork.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Picks the network settings target by platform level: level 14 and up uses the general
        // settings action, levels 10 to 13 a phone settings component, and lower levels the
        // wireless settings component.
        if (Build.VERSION.SDK_INT >= 14) {
            intentNetwork.setAction("android.settings.SETTINGS");
        } else if (Build.VERSION.SDK_INT >= 10) {
            intentNetwork.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
        } else {
            intentNetwork.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
        }
        // Item id 1 carries the intent, so choosing the item opens the selected settings screen in
        // a new task.
        menu.add(0, 1, 0, ResourceUtil.getResourceId(this, "string", "CS_menu_network_setting")).setIcon(ResourceUtil.getResourceId(this, "drawable", "cloudservice_ic_menu_network_setting")).setIntent(intentNetwork);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A returning result with the completed extra is rebroadcast only when this screen was not
        // opened from the account manager. Either way, the activity then finishes.
        if (intent.hasExtra("completed")) {
            if (intent.hasExtra("completed") && !this.isFromManager) {
                Intent successIntent = new Intent();
                if (intent.getBooleanExtra("completed", false)) {
                    successIntent.setAction("com.huawei.cloudserive.loginSuccess");
                    successIntent.setPackage(getPackageName());
                    successIntent.putExtra("isUseSDK", true);
                    successIntent.putExtra("isChangeAccount", false);
                    successIntent.putExtra("currAccount", intent.getStringExtra("accountName"));
                    // Incoming extras are copied over the ones set above, which passes through
                    // fields such as serviceToken and userId.
                    successIntent.putExtras(intent);
                    sendBroadcast(successIntent);
                    finish();
                } else {
                    // On a false result, the incoming intent itself is reused as the cancel
                    // broadcast and keeps its extras.
                    intent.setAction("com.huawei.cloudserive.loginCancel");
                    intent.putExtra("isUseSDK", true);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            }
            finish();
        } else if (intent.hasExtra("tokenInvalidate")) {
            this.passwordInput.setText("");
        } else if (intent.hasExtra("loginWithUserName")) {
            String userName = intent.getExtras().getString("authAccount");
            this.emailInput.setText(userName);
        } else {
            finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After recreation the labels are reset from resources and new spans are bound to this
        // instance, so the links act on the current activity.
        this.forgetPasswordView.setText(ResourceUtil.getResourceId(this, "string", "CS_forget_password"));
        this.registerView.setText(ResourceUtil.getResourceId(this, "string", "CS_register_now"));
        applyClickableSpan(this.forgetPasswordView, new ForgetPasswordSpan(this));
        applyClickableSpan(this.registerView, new RegisterSpan(this));
    }
}
