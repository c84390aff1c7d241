/*
 * Base for login screens that carries login state between activities in intent extras. onCreate
 * reads topActivity, ServiceTokenType, checkRepeatLogin and the loginData map from the starting
 * intent, and saveLoginData fills that map. Every startActivityForResult call, including the one
 * in launchAccountActivity, writes those values back into the outgoing intent. getAccountName
 * reads loginData, so requests sent through BaseActivity use the account being logged in.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.ui.login.AccountManagerActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;

import java.util.HashMap;

/**
 * 本类完成登陆的基类操作
 */
public class LoginBaseActivity extends BaseActivity
{
    /**
     * The Bundle given to onCreate, cleared at the next onResume, so it is non-null only between a
     * recreation and its first resume.
     */
    private Bundle savedState;
    private String topActivity = "";
    private String serviceTokenType;
    /**
     * Defaults to true when the starting intent has no checkRepeatLogin extra.
     */
    private boolean checkRepeatLogin;
    /**
     * Owned by this activity, unlike the static map in CloudBaseActivity; onCreate replaces it
     * with the intent's map when one is present.
     */
    private HashMap loginData = new HashMap();
    private AlertDialog loginDialog;

    /**
     * 将登录类型serviceTokenType、里页面类型topActivity、重复检测标志checkRepeatLogin和登录返回数据loginData 放入intent中，跳转到下一页面
     * 
     */
    private void putLoginExtras(Intent intent)
    {
        // An existing topActivity extra wins; the stored one is added only when the intent lacks
        // it and the stored value is non-empty.
        if (!intent.hasExtra("topActivity") && !TextUtils.isEmpty(topActivity))
        {
            intent.putExtra("topActivity", topActivity);
        }
        // loginData is always replaced, so the current map overrides any map the caller had put
        // in.
        if (intent.hasExtra("loginData"))
        {
            intent.removeExtra("loginData");
        }
        // The raw field is passed and may be null; the cloud default from getServiceTokenType is
        // not applied here.
        intent.putExtra("ServiceTokenType", serviceTokenType);
        intent.putExtra("checkRepeatLogin", checkRepeatLogin);
        intent.putExtra("loginData", loginData);
    }

    /**
     * intent完成activity之间的数据传递
     * 
     */
    protected void launchAccountActivity(Intent intent, boolean isCompleted)
    {
        // The target class comes from getTargetActivityName, which subclasses can override and
        // which is AccountManagerActivity by default.
        intent.setClassName(this, getTargetActivityName());
        if (isCompleted)
        {
            intent.putExtra("completed", true);
        }
        else
        {
            intent.putExtra("completed", false);
        }
        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_CLEAR_TOP alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Goes through this class's startActivityForResult override, so putLoginExtras adds the
        // login data. Request code -1 returns no result.
        startActivityForResult(intent, -1);
    }

    /**
     * 保存登录时的数据，供数据在intent之间传递
     * 
     */
    protected void saveLoginData(String userId, String accountName, String serviceToken)
    {
        if (TextUtils.isEmpty(userId))
        {
            userId = "";
        }
        loginData.put("userId", userId);
        if (TextUtils.isEmpty(accountName))
        {
            accountName = "";
        }
        loginData.put("accountName", accountName);
        if (TextUtils.isEmpty(serviceToken))
        {
            serviceToken = "";
        }
        // After an empty token becomes "", it goes through AccountUtil.buildAccountKey with the
        // token type, which is cloud when none was given.
        serviceToken = AccountUtil.buildAccountKey(serviceToken, getServiceTokenType());
        loginData.put("authToken", serviceToken);
    }

    /**
     * 获取登录时的帐号名称
     * 
     */
    @Override
    protected String getAccountName()
    {
        String name = "";
        if (loginData.containsKey("accountName"))
        {
            name = (String) loginData.get("accountName");
        }
        return name;
    }

    /**
     * 确定登录帐号的类型
     * 
     */
    protected String getServiceTokenType()
    {
        // A null or empty serviceTokenType yields cloud.
        if (!TextUtils.isEmpty(serviceTokenType))
        {
            return serviceTokenType;
        }
        return "cloud";
    }

    /**
     * 确定后续登录跳转的页面
     * 
     */
    protected String getTargetActivityName()
    {
        return AccountManagerActivity.class.getName();
    }

    /**
     * 添加登录需要的参数，创建activity的时候初始化各种参数
     * 
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        topActivity = getIntent().getStringExtra("topActivity");
        serviceTokenType = getIntent().getStringExtra("ServiceTokenType");
        checkRepeatLogin = getIntent().getBooleanExtra("checkRepeatLogin", true);
        Object loginDataObject = getIntent().getSerializableExtra("loginData");
        // A missing extra, or any extra that is not a HashMap, leaves the empty map from the field
        // initializer in place.
        if (loginDataObject instanceof HashMap)
        {
            loginData = (HashMap) loginDataObject;
        }
        if (loginData == null)
        {
            loginData = new HashMap();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // A loginDialog that is showing is closed when the activity pauses.
        if (null != loginDialog && loginDialog.isShowing())
        {
            loginDialog.dismiss();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (savedState != null)
        {
            savedState = null;
        }
       
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        putLoginExtras(intent);
        super.startActivityForResult(intent, requestCode);
    }
}
