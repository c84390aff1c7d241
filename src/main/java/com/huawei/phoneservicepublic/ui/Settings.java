/*
 * Settings screen opened from the help center menu. onCreate wires every row to this activity's
 * onClick. With the forum module on, it also restores the load-image switch, reattaches a
 * logged-in cloud account and builds the LoginCallback used by the account row; without the
 * module, those rows are hidden. onResume refreshes the account name, logout button and switch
 * from PreferenceStore on every return. onStart and onDestroy register and release the shared
 * AppUpdateUiManager state.
 */
package com.huawei.phoneservicepublic.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.ui.about.AboutActivity;
import com.huawei.phoneservicepublic.ui.appupdate.AppUpdateUiManager;
import com.huawei.phoneservicepublic.ui.forumexchange.LoginCallback;
import com.huawei.phoneservicepublic.ui.privacy.PrivacyActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

/**
 * Settings Activity Class
 */
public class Settings extends PhoneServiceActivity implements View.OnClickListener
{

    /**
     * Set in onCreate when the stored account is already logged in, and shared through
     * AppUtils.setCloudAccount.
     */
    private CloudAccount cloudAccount = null;

    private boolean loginPending = false;

    /**
     * Holds the account name under "an", the user ID under "userID" and the load-image flag under
     * "loadimage".
     */
    PreferenceStore sessionPrefs = PreferenceStore.getInstance();

    private TextView aboutView;

    private RelativeLayout accountLayout;

    private TextView accountNameView;

    private RelativeLayout loadImageLayout;

    /**
     * Created only when the forum module is needed; otherwise the account row that would use it is
     * hidden.
     */
    private LoginCallback loginCallback;

    private Button logoutButton;

    private Switch loadImageSwitch;

    private TextView privacyView;

    private View serviceButtonView;

    private TextView hiddenItemOne;

    private TextView hiddenItemTwo;

    private TextView hiddenItemThree;

    private TextView hiddenItemFour;


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is logged; other results are ignored.
        if (requestCode == 1 && resultCode == 1)
        {
            Logger.debug("Settings", "onActivityResult Succ!");
        }
    }


    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            case R.id.logoutButton:
                // Logout runs on the shared account when one exists, and the local reset below
                // runs even without one.
                if (AppUtils.getCloudAccount() != null)
                {
                    AppUtils.getCloudAccount().logout(this);
                }
                // Restores the guest name, feedback email and stored account, hides logout, turns
                // feedback off, clears cookies and resets update flags.
                accountNameView.setText(getString(R.string.visitor));
                AppUtils.setFeedbackEmail("visitor@mail.example");
                PreferenceStore.setAccountName("an", PreferenceStore.GUEST_ACCOUNT);
                logoutButton.setVisibility(View.INVISIBLE);
                AppUtils.setFeedbackSupported(false);
                AppUtils.clearCookies(this);
                AppUtils.resetUpdateFlags();
                break;
            case R.id.about:
                final Intent intentAbout = new Intent();
                intentAbout.setClass(Settings.this, AboutActivity.class);
                intentAbout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentAbout);
                break;
            case R.id.rl_servicever_text:
                // With no network, the version check is skipped and a short error toast is shown
                // instead.
                if (NetworkManager.getInstance().isNetworkAvailable())
                {
                    AppUpdateUiManager.getInstance().setActivity(this);
                    AppUpdateUiManager.getInstance().checkVersion(true);
                }
                else
                {
                    Toast.makeText(this, getString(R.string.mes_emui_network_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_privacy:
                final Intent intentPrivacy = new Intent();
                intentPrivacy.setClass(Settings.this, PrivacyActivity.class);
                intentPrivacy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentPrivacy);
                break;
            case R.id.account_layout:
                // Login starts only when the stored account is not logged in; tapping the row
                // while logged in does nothing.
                if (!CloudAccount.hasAlreadyLogin(this, sessionPrefs.getAccountName("an")))
                {
                    loginPending = false;
                    // These options go to CloudAccount.getAccountsByType with this app's account
                    // type, and loginCallback receives the result.
                    Bundle options = new Bundle();
                    options.putBoolean("popLogin", true);

                    options.putBoolean("chooseAccount", true);
                    options.putInt("loginChannel", 15000000);
                    CloudAccount.getAccountsByType(this, "com.huawei.phoneservicepublic",
                        options, loginCallback);
                }
                break;
            case R.id.loadimage_layout:
                // The row click flips the switch itself and saves the new state. setChecked also
                // fires the LoadImageListener attached in onCreate.
                loadImageSwitch.setChecked(!loadImageSwitch.isChecked());
                sessionPrefs.setLoadImage("loadimage", Boolean.valueOf(loadImageSwitch.isChecked()));
            default:
                break;
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final ActionBar ab = getActionBar();
        if (null != ab)
        {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.settings_activity);
        logoutButton = (Button) findViewById(R.id.logoutButton);
        accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
        accountNameView = (TextView) findViewById(R.id.accountName);

        serviceButtonView = findViewById(R.id.rl_servicever_text);
        // The version-check row is removed when no APK update is needed.
        if (!AppUtils.isApkUpdateNeeded())
        {
            serviceButtonView.setVisibility(View.GONE);
        }
        aboutView = (TextView) findViewById(R.id.about);
        loadImageSwitch = (Switch) findViewById(R.id.isLoadImage);
        privacyView = (TextView) findViewById(R.id.rl_privacy);
        loadImageLayout = (RelativeLayout) findViewById(R.id.loadimage_layout);

        // The hiddenItem views are looked up only in this branch and stay null otherwise.
        if (!AppUtils.isForumModuleNeeded())
        {
            hiddenItemOne = (TextView) findViewById(R.id.va_title_load);
            hiddenItemTwo = (TextView) findViewById(R.id.accountTitle);

            hiddenItemFour = (TextView) findViewById(R.id.accountEmail);
            hiddenItemThree = (TextView) findViewById(R.id.load_mode);
            hiddenItemOne.setVisibility(View.GONE);
            hiddenItemTwo.setVisibility(View.GONE);

            hiddenItemFour.setVisibility(View.GONE);
            hiddenItemThree.setVisibility(View.GONE);
            loadImageLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
        }

        logoutButton.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        serviceButtonView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        loadImageLayout.setOnClickListener(this);

        if (AppUtils.isForumModuleNeeded())
        {
            // The switch is restored before its listener is attached, so restoring it does not
            // fire LoadImageListener.
            this.loadImageSwitch.setChecked(sessionPrefs.getLoadImage("loadimage"));

            this.loadImageSwitch.setOnCheckedChangeListener(new LoadImageListener(this));

            // The account is found by the stored user ID, which lets the logout in onClick reach
            // it through AppUtils.getCloudAccount.
            if (CloudAccount.hasAlreadyLogin(this, sessionPrefs.getAccountName("an"))
                && cloudAccount == null)
            {
                cloudAccount = CloudAccount.getCloudAccountByUserID(this,
                        sessionPrefs.getAccountName("userID"));
                AppUtils.setCloudAccount(cloudAccount);
            }
            // Built after the lookup, so it receives the restored account, or null when none is
            // logged in.
            loginCallback = new LoginCallback(cloudAccount, logoutButton, accountNameView);
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The singleton manager was given this activity in onClick and a ShowImageHandler in
        // onStart, so its dialogs and callbacks are released here.
        AppUpdateUiManager.getInstance().dismissAll();
        AppUpdateUiManager.getInstance().clearCallbacks();
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean result = false;
        switch (item.getItemId())
        {
            // The home-as-up arrow enabled in onCreate simply closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    @Override
    protected void onResume()
    {
        Log.i("Settings", "settings onResume");
        // Runs on every resume so that login or logout changes show on return; it is skipped
        // without the forum module.
        if (AppUtils.isForumModuleNeeded())
        {
            PreferenceStore.getInstance();
            Log.i("Settings", "settings getAccountName" + sessionPrefs.getAccountName("an"));
            this.loadImageSwitch.setChecked(sessionPrefs.getLoadImage("loadimage"));

            PreferenceStore.getInstance();
            // The guest marker is shown as the localized visitor label instead of the raw stored
            // name.
            if (sessionPrefs.getAccountName("an").equals(PreferenceStore.GUEST_ACCOUNT))
            {
                accountNameView.setText(getString(R.string.visitor));
            }
            else
            {
                PreferenceStore.getInstance();
                accountNameView.setText(sessionPrefs.getAccountName("an"));
            }

            PreferenceStore.getInstance();
            // INVISIBLE hides the logout button but keeps its space in the layout.
            if (CloudAccount.hasAlreadyLogin(this, sessionPrefs.getAccountName("an")))
            {
                logoutButton.setVisibility(View.VISIBLE);
            }
            else
            {
                logoutButton.setVisibility(View.INVISIBLE);
            }
        }

        super.onResume();
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // Each start registers a new ShowImageHandler for new-version notices.
        AppUpdateUiManager.getInstance().notifyNewVersion(new ShowImageHandler(this));
    }
}
