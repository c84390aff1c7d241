/*
 * Shows the new account's id and initial password, both read from the launching intent, with a
 * start-use button and a change-password button. Its result is 19 from creation on, which is the
 * code the quick register screen waits for under request code 18. When a screen started under 25
 * returns 33, it sets 19 again and closes.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class QuickRegisterConfirmActivity extends Activity{
	
    String originalPhone;

    String huaweiId;

    String password;
    
    /**
     * These extra keys must match the ones QuickRegisterActivity puts: huaweiid, password and
     * ori_phoneNum.
     */
    private final String HUAWEI_ID_KEY = "huaweiid";
    
    private final String PASSWORD_KEY = "password";
    
    private final String ORI_PHONE_KEY = "ori_phoneNum";

    private Button startUseButton;

    private Button changePasswordButton;

    private TextView huaweiIdTextView;

    private TextView passwordTextView;
    
    /**
     * 25 and 33 are the request and result codes onActivityResult matches; 19 is the code the
     * quick register screen checks for.
     */
    private final int REQUESTCODE = 25;
    
    private final int RESULTCODE = 33;
    
    private final int SUCCESSRESULTCODE = 19;
    
    /**
     * Reads the extras before filling the views; a missing extra is null, and the label is then
     * followed by the text "null".
     */
    private void initViews(){
        originalPhone = getIntent().getStringExtra(ORI_PHONE_KEY);
        huaweiId = getIntent().getStringExtra(HUAWEI_ID_KEY);
        password = getIntent().getStringExtra(PASSWORD_KEY);
        startUseButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "CS_start_use_btn"));
        changePasswordButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "CS_change_password_btn"));
        huaweiIdTextView = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "CS_quickregister_hwid_tv"));
        passwordTextView = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "CS_quickregister_showpswd_tv"));
        huaweiIdTextView.setText(getString(ResourceUtil.getResourceId(this, "string", "CS_quickregister_hwid"))+huaweiId);
        passwordTextView.setText(getString(ResourceUtil.getResourceId(this, "string", "CS_quickregister_initpswd"))+password);
        
        startUseButton.setOnClickListener(new StartUseClickListener(this));
        changePasswordButton.setOnClickListener(new ChangePasswordClickListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves this screen open, with result 19 already set from onCreate.
        if(requestCode == REQUESTCODE && resultCode == RESULTCODE){
            this.setResult(SUCCESSRESULTCODE);
            this.finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_quick_register_confirm"));
        this.initViews();
        // The account exists from here on, so leaving with the back key also returns 19.
        this.setResult(SUCCESSRESULTCODE);
    }
    
}
