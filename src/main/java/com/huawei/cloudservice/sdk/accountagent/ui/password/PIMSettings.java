/*
 * Shows and edits the signed-in account's gender, birthday and country. onCreate stores the
 * session from the Intent, loads the resource tables and posts message 13 to SettingsHandler. An
 * AccountQueryRequest reply arrives on queryHandler and fills the views through showUserInfo. Each
 * change in the dialog listeners edits the shared userInfo and is sent whole by onUserInfoChanged.
 * setCurrentDialog keeps at most one of this screen's dialogs open.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.AccountQueryRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.UpdateUserInfoRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.facade.CloudBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The account info screen (opened by showAccountInfo): name, gender, birthday and country, read
 * with an account query; each change is saved to the server at once.
 */
public class PIMSettings extends CloudBaseActivity
{
    /**
     * These static tables are reloaded in every onCreate. countryNames and countryCodes are
     * parallel arrays: index i of one belongs to index i of the other.
     */
    static CharSequence[] countryNames;
    static CharSequence[] countryCodes;
    static CharSequence[] genderNames;
    /** DatePicker months start at 0, birth dates at 1. */
    static final int monthOffset = 1;

    /**
     * Starts empty and is replaced by the query result. It is the single object that updates send.
     */
    UserInfo userInfo = new UserInfo();
    TextView birthdayText;
    TextView countryText;
    TextView genderText;
    String accountName;
    final BirthdayDateSetListener birthdayListener = new BirthdayDateSetListener(this);
    final CountrySelectionListener countryListener = new CountrySelectionListener(this);
    final GenderDialogListener genderListener = new GenderDialogListener(this);
    final Handler handler = new SettingsHandler(this);
    /**
     * Any message here, whatever its what, means the query finished, so it always goes to
     * showUserInfo.
     */
    private final Handler queryHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            showUserInfo();
        }
    };
    /**
     * The dialog now on screen, which setCurrentDialog dismisses before taking a new one.
     */
    private Dialog currentDialog;
    private AccountQueryRequest queryRequest;

    /** A birth date as the server keeps it: yyyyMMdd. */
    static String buildBirthDate(PIMSettings settings, int year, int month, int day)
    {
        // The month is written as given, so a 0-based DatePicker month needs monthOffset added
        // first. Year 1990, month 3, day 7 gives "19900307".
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /** A yyyyMMdd birth date in the device's date format; null when there is none. */
    static String formatBirthday(PIMSettings settings, String birthDate)
    {
        // Empty or null input returns null, so the birthday view shows no text.
        if (TextUtils.isEmpty(birthDate))
        {
            return null;
        }
        try
        {
            // Parses with a fixed US pattern, then formats in the device's date format. For
            // example, "19900307" shows as that device's form of 7 March 1990.
            return DateFormat.getDateFormat(settings).format(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(birthDate));
        }
        catch (ParseException e)
        {
            // Unparseable text is treated like no birthday.
            return null;
        }
    }

    /** Reads the user's info (the first of the four query flags). */
    static void requestUserInfo(PIMSettings settings, String userId, String accountName)
    {
        // The request is kept on the activity because showUserInfo reads its result code and user
        // info from this same object.
        settings.queryRequest = new AccountQueryRequest();
        settings.queryRequest.setUserId(userId);
        settings.queryRequest.setQueryRangeFlag("1000");
        // The reply Message comes from queryHandler, so finishing the request leads to
        // showUserInfo.
        settings.sendRequest(settings.queryRequest, settings.queryHandler.obtainMessage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("userId");
        accountName = getIntent().getStringExtra("username");
        // The session is saved before any view is built, and onUserInfoChanged later reads the
        // user id from it.
        saveUserData(userId, accountName, getIntent().getStringExtra("serviceToken"));
        countryNames = getResources().getTextArray(ResourceUtil.getResourceId(this, "array", "CS_country"));
        countryCodes = getResources().getTextArray(ResourceUtil.getResourceId(this, "array", "CS_national_code"));
        genderNames = getResources().getTextArray(ResourceUtil.getResourceId(this, "array", "CS_sex"));
        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_pim_settings"));
        ((TextView) findViewById(ResourceUtil.getResourceId(this, "id", "CS_pim_account_name"))).setText(accountName);
        genderText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "text_sex"));
        birthdayText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "text_birthday"));
        countryText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "text_country"));
        findViewById(ResourceUtil.getResourceId(this, "id", "rLayout_sex")).setOnClickListener(new SexDialogClickListener(this));
        findViewById(ResourceUtil.getResourceId(this, "id", "rLayout_birthday")).setOnClickListener(new BirthdayDialogClickListener(this));
        findViewById(ResourceUtil.getResourceId(this, "id", "rLayout_country")).setOnClickListener(new CountryDialogClickListener(this));
        findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_back")).setOnClickListener(new FinishClickListener(this));
        // Posting message 13 means that step runs after onCreate returns, when the views and
        // tables above are ready.
        handler.sendEmptyMessage(13);
    }

    /** Shows the info an account query returned. */
    void showUserInfo()
    {
        // A failed query or an empty result leaves the views and userInfo unchanged.
        if (queryRequest.getResultCode() != 0 || queryRequest.getUserInfo() == null)
        {
            return;
        }
        userInfo = queryRequest.getUserInfo();
        String gender = userInfo.getGender();
        // Gender is a digit string used as an index into genderNames. "1" shows genderNames[1]. A
        // value past the table, a negative, or text is not shown.
        if (!TextUtils.isEmpty(gender) && TextUtils.isDigitsOnly(gender) && Integer.parseInt(gender) < genderNames.length)
        {
            genderText.setText(genderNames[Integer.parseInt(gender)]);
        }
        birthdayText.setText(formatBirthday(this, userInfo.getBirthDate()));
        // The country matches without regard to case. The loop does not stop, so the last match
        // wins, and no match leaves countryText as it was.
        for (int i = 0; i < countryCodes.length; i++)
        {
            if (countryCodes[i].toString().equalsIgnoreCase(userInfo.getNationalCode()))
            {
                countryText.setText(countryNames[i]);
            }
        }
    }

    /** Saves the changed info to the server. */
    void onUserInfoChanged()
    {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.setUserId(getSessionUserId());
        // The whole userInfo is sent, not just the changed field.
        request.setUserInfo(userInfo);
        // No reply Message is given, so nothing on this screen reacts to the update's result.
        sendRequest(request, null);
    }

    void setCurrentDialog(Dialog dialog)
    {
        // A dialog still showing is dismissed before the new one is stored, so two of these
        // dialogs never stack.
        if (currentDialog != null && currentDialog.isShowing())
        {
            currentDialog.dismiss();
        }
        currentDialog = dialog;
        addDialog(dialog);
    }
}
