/*
 * Hosts a WebView that shows one of two help pages, chosen by the "key" extra or restored from
 * saved state, with an action-bar switch that shows and changes the matching phone setting. The
 * resolved page lives in pageInfo, which onCreate, onSaveInstanceState, the web client and the
 * observer all read. The single-hand switch is kept in step by a ContentObserver registered on
 * first use and removed in onDestroy. The page URL comes either from the content source or from
 * the component directory in PreferenceStore, depending on the run-once flag for this app version.
 */
package com.huawei.phoneservicepublic.ui.useskill;

import android.app.ActionBar;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Switch;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.model.page.PageInfo;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.ui.HelpCenterActivity;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

public class AssistantActivity extends PhoneServiceActivity {
    protected ActionBar actionBar;
    Switch modeSwitch;
    /**
     * Guards registerContentObserver so the observer is added at most once however often
     * updateSwitchState runs, and tells onDestroy whether to unregister.
     */
    private boolean observerRegistered = false;
    String skinHexColor = "";
    PageInfo pageInfo = new PageInfo();
    /**
     * Cleared in onCreate; AssistantWebViewClient sets it on the first load error so its fallback
     * reload happens only once.
     */
    boolean errorReceived = false;
    private ContentObserver settingsObserver = new SettingsChangeObserver(this, new Handler());
    protected WebView webView;

    /**
     * Returns the device locale tag when a listed content name equals it ignoring case, else
     * ServerUrls.contentLanguage; a null set also falls back. The tag is returned as given, so
     * "en-US" matching "EN-us" yields "en-US".
     */
    private static String findContentLanguage(int mode) {
        String localeTag = AppUtils.getLocaleTag();
        Set<String> set = SystemInit.listContentNames(mode, 8);
        boolean isLanguageFound = false;
        if (set != null) {
            for (String existName : set) {
                if (existName.equalsIgnoreCase(localeTag)) {
                    isLanguageFound = true;
                    break;
                }
            }
        }
        if (!isLanguageFound) {
            return ServerUrls.contentLanguage;
        }
        return localeTag;
    }

    /**
     * Sets the switch from live system state for the given key and does nothing without a switch.
     * Any other key leaves it unchecked; only the single-hand branch changes whether it is
     * enabled.
     */
    void updateSwitchState(String mode) {
        boolean checked = false;
        if (modeSwitch != null) {
            if ("singlehanded_operation".equals(mode)) {
                // A missing setting reads as 0, so the switch shows checked only when the stored
                // value is exactly 1.
                if (1 == Settings.System.getInt(getContentResolver(), "single_hand_switch", 0)) {
                    checked = true;
                }
                modeSwitch.setEnabled(isSingleHandSupported());
                if (!this.observerRegistered) {
                    getContentResolver().registerContentObserver(Settings.System.getUriFor("single_hand_switch"), true, this.settingsObserver);
                    this.observerRegistered = true;
                }
            } else if ("floating_window".equals(mode)) {
                checked = AppUtils.isServiceRunning(this, "com.huawei.android.FloatTasks.FloatTasksService");
            }
            modeSwitch.setChecked(checked);
        }
    }

    /**
     * Reads the system property through reflection, as SystemProperties is not in the public SDK.
     * Only a value of 1 means supported; a missing property reads as 0, and any failure is logged
     * and yields false.
     */
    static boolean isSingleHandSupported() {
        boolean isSupported = false;
        try {
            Class<?> sysProps = Class.forName("android.os.SystemProperties");
            if (sysProps == null) {
                return false;
            }
            // getInt is static, so the class object passed as receiver is ignored by invoke; the
            // boxed result is compared with 1.
            if (1 == ((Integer) sysProps.getDeclaredMethod("getInt", new Class[]{String.class, Integer.TYPE}).invoke(sysProps, new Object[]{"ro.config.hw_singlehand", Integer.valueOf(0)})).intValue()) {
                isSupported = true;
            }
            return isSupported;
        } catch (IllegalAccessException e) {
            Log.w("AssistantActivity", "Failed to get property");
        } catch (InvocationTargetException e) {
            Log.w("AssistantActivity", "Exception thrown while getting property");
        } catch (Exception e) {
            Log.w("AssistantActivity", "Failed to get property");
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // After recreation the four fields come straight from the bundle written by
        // onSaveInstanceState, so the key names in both places must match.
        if (icicle != null) {
            this.pageInfo.setKey(icicle.getString("key"));
            this.pageInfo.setComponentId(icicle.getInt("component_id"));
            this.pageInfo.setUrl(icicle.getString("url"));
            this.pageInfo.setTitle(icicle.getString("title"));
        } else {
            String key = getIntent().getStringExtra("key");
            if (TextUtils.isEmpty(key)) {
                finish();
            } else {
                // Table of the supported pages; a key matches by exact, case-sensitive equality,
                // and that entry's component id, page file and title are copied into pageInfo.
                PageInfo[] pageInfoArray = new PageInfo[]{new PageInfo("singlehanded_operation", 8, "singlehand.html", getResources().getString(R.string.url_singlehand_title)), new PageInfo("floating_window", 8, "floatwindow.html", getResources().getString(R.string.url_float_window_title))};
                int i = 0;
                while (i < pageInfoArray.length) {
                    PageInfo info = pageInfoArray[i];
                    if (key.equals(info.getKey())) {
                        this.pageInfo.setKey(key);
                        this.pageInfo.setComponentId(info.getComponentId());
                        this.pageInfo.setUrl(info.getUrl());
                        this.pageInfo.setTitle(info.getTitle());
                        break;
                    }
                    i++;
                }
                // The loop leaves i equal to the length only when nothing matched, e.g. key "foo"
                // ends with i = 2 and the screen is finished.
                if (i >= pageInfoArray.length) {
                    finish();
                }
            }
        }
        this.errorReceived = false;
        this.actionBar = getActionBar();
        if (this.actionBar != null) {
            if (!TextUtils.isEmpty(this.pageInfo.getTitle())) {
                this.actionBar.setTitle(this.pageInfo.getTitle());
            }
            String key = this.pageInfo.getKey();
            // Only the two known keys get a switch. updateSwitchState runs before a listener is
            // attached, so setting the initial state triggers no write.
            if ("singlehanded_operation".equals(key) || "floating_window".equals(key)) {
                this.modeSwitch = new Switch(this);
                this.modeSwitch.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.navigation_switcher_right_margin), 0);
                updateSwitchState(key);
                if (this.modeSwitch != null) {
                    if ("singlehanded_operation".equals(key)) {
                        this.modeSwitch.setOnCheckedChangeListener(new SingleHandSwitchListener(this));
                    } else if ("floating_window".equals(key)) {
                        this.modeSwitch.setOnCheckedChangeListener(new FloatWindowSwitchListener(this));
                    }
                }
                this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(-2, -2, 8388629);
                this.actionBar.setCustomView(this.modeSwitch, layoutParams);
                this.actionBar.setCustomView(this.modeSwitch);
            }
            this.actionBar.setDisplayShowCustomEnabled(true);
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        }
        try {
            // Integer.toHexString drops leading zeros and adds no '#', so an opaque 0xFF333333
            // becomes "ff333333"; on a missing resource the field stays empty.
            this.skinHexColor = Integer.toHexString(getResources().getColor(R.color.text_01_normal));
        } catch (Resources.NotFoundException e) {
            CommonUtils.logException(e, "AssistantActivity");
        }
        this.webView = new WebView(this);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        // Text zoom is a percentage, so a font scale of 1.5 gives 150; the cast drops any
        // fraction.
        this.webView.getSettings().setTextZoom((int) (AppUtils.getFontScale() * 100.0f));
        this.webView.setOnLongClickListener(new NoOpLongClickListener());
        // Page script reaches this Java object under the name "jsInterface", which needs the
        // JavaScript setting enabled above.
        this.webView.addJavascriptInterface(new AssistantJavaScriptInterface(this, this), "jsInterface");
        this.webView.setWebViewClient(new AssistantWebViewClient(this));
        setContentView(this.webView);
        String version = AppUtils.getAppVersionName(this);
        String url;
        // Without the run-once flag the URL is base path + language + "/" + page file, e.g.
        // "…en/singlehand.html"; with it, the component directory plus the page file.
        // String.valueOf turns a null base into "null".
        if (!PreferenceStore.getInstance().isRunOnce(version)) {
            int dirStorage = SystemInit.checkContentSource(8);
            url = new StringBuilder(String.valueOf(SystemInit.buildContentPath(dirStorage, 8, true))).append(findContentLanguage(dirStorage)).append("/").append(this.pageInfo.getUrl()).toString();
        } else {
            url = new StringBuilder(String.valueOf(PreferenceStore.getInstance().getComponentDir(this.pageInfo.getComponentId()))).append(this.pageInfo.getUrl()).toString();
        }
        // A URL carrying this prefix is not loaded; the screen closes instead.
        if (url.startsWith("content_no_mark")) {
            finish();
        } else {
            this.webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only what updateSwitchState registered, and clears the flag so a second pass
        // cannot unregister again.
        if (this.observerRegistered) {
            getContentResolver().unregisterContentObserver(this.settingsObserver);
            this.observerRegistered = false;
        }
        // When HelpCenterActivity is not active, the whole process is killed after the activity is
        // torn down.
        if (!HelpCenterActivity.isActive()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            retVal = super.onKeyDown(keyCode, event);
        } else {
            finish();
            retVal = true;
        }
        return retVal;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                retVal = true;
                break;
        }
        if (!retVal) {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiAnalyticsReporter.reportOnce(this);
        HiAnalyticsReporter.reportModule(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HiAnalyticsReporter.reportLaunch(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("key", this.pageInfo.getKey());
        outState.putInt("component_id", this.pageInfo.getComponentId());
        outState.putString("url", this.pageInfo.getUrl());
        outState.putString("title", this.pageInfo.getTitle());
        super.onSaveInstanceState(outState);
    }
}
