/*
 * Runs the quick sign-up screen. On create it either shows a layout with a policy checkbox and
 * Next and Cancel buttons, or, when a stored SMS auth code is found, sends a user SMS auth request
 * with a freshly generated, encrypted password. startRegister may first fetch an account through a
 * registration request, then asks QuickLoginHelper for an SMS code; each request carries a Message
 * obtained from the RegisterHandler and tagged by its what code. onRegisterFinished sends a
 * successful reply to a confirm screen or a login screen under request code 18. When that screen
 * returns 19, onActivityResult broadcasts the login-success intent prepared earlier.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.SmsGatewayRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.RequestFactory;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.UserSmsAuthRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.facade.QuickLoginHelper;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsUtil;
import com.huawei.cloudservice.sdk.accountagent.util.encrypt.PasswordEncrypter;

public class QuickRegisterActivity extends LoginBaseActivity
{
    /**
     * Static, so the count is shared by every instance and survives the activity being recreated.
     * It is reset to 0 after the fifth retry and when a new screen (not a recreated one) opens.
     */
    private static int retryCount = 0;
    
    /**
     * Created in onCreate before any other method runs; its getAccount, setVerifyToken and
     * updateAccount calls carry state between startRegister, handleRegisterResponse and
     * loadRegisterPage.
     */
    QuickLoginHelper accountFacade;
    
    Button nextButton;
    
    private Button cancelButton;
    
    private TextView policyTextView;
    
    private CheckBox policyCheckBox;
    
    /**
     * Set once the register layout is shown. It decides whether loadRegisterPage shows the layout
     * or sends the auth request, and whether error 70002039 shows the layout or schedules a retry.
     */
    boolean initialized = false;
    
    private String account;
    
    /**
     * Plain generated password; the encrypted form goes into request, while this plain one goes
     * into the login bundle and the confirm screen's extras.
     */
    private String password;
    
    /**
     * Messages obtained from it tag requests: 3 goes with registerRequest and 11 with request.
     * handleRegisterResponse also sends it 9, and onRegisterFinished sends it 23 after a delay.
     */
    Handler handler = new RegisterHandler(this);
    
    /**
     * Shared by every alert dialog this screen shows.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogDismissListener(this);
    /**
     * The auth request last sent; onRegisterFinished reads its result and error codes, so it must
     * be the request tagged with message 11.
     */
    private UserSmsAuthRequest request;
    private SmsGatewayRequest registerRequest;
    private String registerAppName;
    private Intent loginSuccessIntent;
    
    
    /**
     * 创建提示对话框
     * 
     * @param onDismissListener
     *            onDismissListener
     * @param messageId
     *            messageId
     * @param titleId
     *            titleId
     * @return Dialog
     */
    private AlertDialog createAlertDialog(DialogInterface.OnDismissListener onDismissListener, int messageId, int titleId)
    {
        // OK has no listener, so it only closes the dialog, after which the given dismiss listener
        // runs; addDialog hands the dialog to the base activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(messageId));
        builder.setTitle(getString(titleId));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(onDismissListener);
        addDialog(dialog);
        return dialog;
    }
    
    /**
     * Wraps the view's current text, so it must run after that text is set, as initViews does.
     */
    private void setPolicyLink(TextView textView, ClickableSpan clickableSpan)
    {
        SpannableString spannableString = new SpannableString(textView.getText());
        int start = textView.getText().toString().indexOf(getString(ResourceUtil.getResourceId(this, "string", "CS_huawei_policy")));
        spannableString.setSpan(clickableSpan, start, start
            + getString(ResourceUtil.getResourceId(this, "string", "CS_huawei_policy")).toString().length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it the span
        // is not clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    /**
     * 网络可用时加载注册界面，否则提示并退出
     */
    private void loadRegisterPageIfOnline()
    {
        // Without a network the activity closes as Back does, sending the loginCancel broadcast.
        if (AccountUtil.isNetworkConnected(this))
        {
            loadRegisterPage();
        }
        else
        {
            Toast.makeText(this,
                getString(ResourceUtil.getResourceId(this, "string", "CS_no_network_content")),
                Toast.LENGTH_LONG).show();
            onBackPressed();
        }
    }
    
    private void initViews()
    {
        policyCheckBox = (CheckBox)findViewById(ResourceUtil.getResourceId(this, "id", "policy_ck"));
        nextButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "next_btn"));
        cancelButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "cancel_btn"));
        policyTextView = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "qr_policy_tv"));

        // The service-policy string is a format that takes the policy name as its argument, which
        // is why setPolicyLink can find that name in the text.
        policyTextView.setText(getString(ResourceUtil.getResourceId(this, "string", "CS_service_policy"),
        		getString(ResourceUtil.getResourceId(this, "string", "CS_huawei_policy"))));
        setPolicyLink(policyTextView, new PolicyClickableSpan(this));


        cancelButton.setOnClickListener(new CancelClickListener(this));
    	nextButton.setOnClickListener(new NextClickListener(this));
    	policyCheckBox.setOnCheckedChangeListener(new PolicyCheckListener(this));        
    }

    final void startRegister()
    {
        // Without a ready SIM only the alert appears; no progress starts and no request is sent.
        if (!AccountUtil.isSimReady(this))
        {
            createAlertDialog(dismissListener,
            		ResourceUtil.getResourceId(this, "string", "CS_no_network_content"),
            		ResourceUtil.getResourceId(this, "string", "CS_no_network_title")).show();
        }
        else
        {
            showProgress(null);
            // An empty account means none is known yet, so a registration request must fetch one
            // first; otherwise the SMS code is requested at once for the service token type.
            if (TextUtils.isEmpty(accountFacade.getAccount()))
            {
                requestRegister();
            }
            else
            {
                accountFacade.requestSmsCode(handler, account);
            }
        }
    }
    
    private void requestRegister()
    {
        setAllowDismiss(false);
        // The field must be set before sending, because handleRegisterResponse reads its result
        // code once the reply arrives.
        registerRequest = (SmsGatewayRequest)RequestFactory.createSimpleRequest(this, account);
        sendRequest(registerRequest, handler.obtainMessage(3));
    }
    
    /**
     * Reads registerRequest, so it assumes requestRegister has run and its reply has arrived.
     */
    final void handleRegisterResponse()
    {
        if (registerRequest.getResultCode() == 0)
        {
            accountFacade.updateAccount(registerRequest);
            // If the reply still leaves the account empty, message 9 goes to the handler instead
            // of an SMS code request.
            if (TextUtils.isEmpty(accountFacade.getAccount()))
            {
                handler.sendEmptyMessage(9);
            }
            else
            {
                accountFacade.requestSmsCode(handler, account);
            }
        }
        else
        {
            createAlertDialog(dismissListener,
            		ResourceUtil.getResourceId(this, "string", "CS_no_network_content"),
            		ResourceUtil.getResourceId(this, "string", "CS_no_network_title")).show();
        }
    }

    final void loadRegisterPage()
    {
        // The stored auth code becomes the verify token; a non-empty one skips the layout and goes
        // straight to the auth request.
        accountFacade.setVerifyToken(SmsUtil.loadAuthCode(this));
        // Shows the layout only on the first pass without a token. Once initialized is set, every
        // call sends the auth request, even with an empty token.
        if (!initialized && TextUtils.isEmpty(accountFacade.getVerifyToken()))
        {
            this.setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_quick_register"));
            this.initViews();
            this.initialized = true;
        }
        else
        {
        	//生成密码并发起注册请求
            password = SmsUtil.generateRepeatingSmsCode();
            // Each call generates a new password, so a retry sends a different one than the
            // attempt before it.
            request = accountFacade.buildRequest(account,
                PasswordEncrypter.encrypter(this, password));
            this.setDismissPending(false);
            sendRequest(this.request, handler.obtainMessage(11));
        }
    }
    /**
     * Three outcomes by the request's codes. Result 0 is success. Error 70002039 either shows the
     * layout the first time or retries. Anything else clears the stored auth code and shows the
     * alert.
     */
    final void onRegisterFinished()
    {
        
        LogUtil.e("HwID_SDK_log[1.3.7.11]:QuickRegisterActivity", "onProgressEnds(): " + request.getResultCode());
        if (request.getResultCode() == 0)
        {
            
            dismissProgress(true);
            // With the auth code cleared, the next fresh start finds no token and shows the layout
            // instead of reusing the code.
            SmsUtil.clearAuthCode(this);
            accountFacade.setCountryCodePrefix("");
            // This local account is the phone number from the reply and hides the field of the
            // same name within this method; huaweiId is the same number with its country code
            // stripped.
            String account = request.getPhoneNumber();
            String huaweiId = accountFacade.stripCountryCode(account);
            String registerFlag = request.getRegisterFlag();
            // The intent is built now but only sent from onActivityResult, once the screen started
            // under request code 18 returns result 19. It is kept in the saved state, so a
            // recreated activity still has it.
            loginSuccessIntent = new Intent("com.huawei.cloudserive.loginSuccess");
            loginSuccessIntent.putExtras(accountFacade.buildLoginBundle(request, password, true));
            loginSuccessIntent.setPackage(this.getPackageName());

            
            // Flag "1" (logged as register success) opens the confirm screen showing the id and
            // password. Flag "0" opens the login screen. Any other flag leaves this screen open
            // with progress dismissed.
            if ("1".equals(registerFlag))
            {
                LogUtil.e("HwID_SDK_log[1.3.7.11]:QuickRegisterActivity", "register succ!");
                Intent intent = new Intent(QuickRegisterActivity.this, QuickRegisterConfirmActivity.class);
                intent.putExtra("huaweiid", huaweiId);
                intent.putExtra("password", password);
                intent.putExtra("ori_phoneNum", account);
                startActivityForResult(intent, 18);
            }
            else if ("0".equals(registerFlag))
            {
                LogUtil.e("HwID_SDK_log[1.3.7.11]:QuickRegisterActivity", "login succ!");
                Intent intent = new Intent(QuickRegisterActivity.this, QuickLoginActivity.class);
                intent.putExtra("registerAppName", registerAppName);
                startActivityForResult(intent, 18);
            }
            
        }
        else if(request.getErrorCode()==70002039)
        {
            // If this error comes back before the layout exists, the user gets the layout instead
            // of a retry.
            if (!initialized)
            {
                dismissProgress(true);
                LogUtil.e("HwID_SDK_log[1.3.7.11]:QuickRegisterActivity", "init layout");
                this.setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_quick_register"));
                this.initViews();
                this.initialized = true;
            }
            else
            {
                // Trace: counts 0 to 4 each increment and schedule message 23 after 3000 ms, so
                // there are at most five retries. At 5 the alert shows and the count drops back to
                // 0.
                if (retryCount < 5)
                {
                    retryCount++;
                    LogUtil.e("HwID_SDK_log[1.3.7.11]:QuickRegisterActivity", "retry userSmsAuth :" + retryCount);
                    handler.sendEmptyMessageDelayed(23,3000);
                }
                else
                {
                    LogUtil.e("HwID_SDK_log[1.3.7.11]:QuickRegisterActivity", "request reach the max times");
                    dismissProgress(true);
                    retryCount = 0;
                    createAlertDialog(dismissListener,
                            ResourceUtil.getResourceId(this, "string", "CS_no_network_content"),
                            ResourceUtil.getResourceId(this, "string", "CS_no_network_title")).show();
                }
            }
            
        }
        else
        {
            // Clearing the code here means a relaunch starts from the layout rather than resending
            // with the old code.
            SmsUtil.clearAuthCode(this);
            dismissProgress(true);
            createAlertDialog(dismissListener,
            		ResourceUtil.getResourceId(this, "string", "CS_no_network_content"),
            		ResourceUtil.getResourceId(this, "string", "CS_no_network_title")).show();
        }
        
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 19 on request 18 sends the login-success broadcast and closes; any other
        // result leaves this screen open.
        if (requestCode == 18 && resultCode == 19)
        {
            this.sendBroadcast(loginSuccessIntent);
            finish();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // The cancel broadcast carries isUseSDK true and completed false; setPackage limits
        // delivery to receivers in this app's package.
        Intent intent = new Intent("com.huawei.cloudserive.loginCancel");
        intent.putExtra("isUseSDK", true);
        intent.putExtra("completed", false);
        intent.setPackage(this.getPackageName());
        // Opened from the login screen, Back returns to it and that screen's login still runs.
        if (!getIntent().getBooleanExtra("isFromLogin", false))
        {
            this.sendBroadcast(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView. loadRegisterPageIfOnline can set the layout within this same
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LogUtil.e("HwID_SDK_log[1.3.7.11]:QuickRegisterActivity", "sdk quickregister");
        // account and accountFacade must both be set before loadRegisterPageIfOnline, which may send a
        // request with them at once.
        account = getServiceTokenType();
        accountFacade = new QuickLoginHelper(this);
        // The app's visible label, passed to the login screen as registerAppName.
        registerAppName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        if (savedInstanceState != null)
        {
            loginSuccessIntent = savedInstanceState.getParcelable("loginSuccessIntent");
        }
        else
        {
            retryCount = 0;
        }

        this.loadRegisterPageIfOnline();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("loginSuccessIntent", loginSuccessIntent);
    }

}
