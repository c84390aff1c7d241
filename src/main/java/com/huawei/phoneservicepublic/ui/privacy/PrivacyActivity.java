/*
 * Shows a privacy page bundled in the app's assets in a full-screen WebView with JavaScript
 * enabled and text zoom that follows the system font scale. The page's language folder is the
 * device locale tag when the preference store lists it in its config, and a configured default
 * otherwise. A bridge object registered as "jsInterface" lets the page's scripts read the theme
 * color as a hex string and set a flag on the activity. The Up button closes the screen.
 */
package com.huawei.phoneservicepublic.ui.privacy;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;
import com.huawei.phoneservicepublic.util.AppUtils;

/**
 * Show privacy page.
 */
@SuppressWarnings("deprecation")
public class PrivacyActivity extends PhoneServiceActivity {
    /**
     * Used as is when reading the theme color throws; it has the same eight-digit form that
     * Integer.toHexString gives for an opaque ARGB color.
     */
    String skinHexColor = "ff23a7d9";
    boolean ownPageSet = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        try {
            // toHexString drops leading zeros, so a color whose alpha is below 0x10 yields fewer
            // than eight digits.
            skinHexColor = Integer.toHexString(getResources().getColor(R.color.theme_color));
        } catch (Exception e) {
            Log.e("PrivacyActivity", "get skin color error");
        }
        WebView webview = new WebView(PrivacyActivity.this);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // setTextZoom takes a percentage; for example, a font scale of 1.5 gives 150.
        settings.setTextZoom((int) (AppUtils.getFontScale() * 100));
        // Only the two methods marked @JavascriptInterface are callable from the page, as
        // jsInterface.getSkinHexColor() and jsInterface.setOwnPage().
        webview.addJavascriptInterface(new JavaScriptInterface(), "jsInterface");
        String lang = AppUtils.getLocaleTag();
        if (!PreferenceStore.getInstance().isInConfigList(lang)) {
            // fall back to the default language content
            lang = ServerUrls.policyPrivacyLanguage;
        }
        webview.loadUrl("file:///android_asset/defaultcontent/05/" + lang + "/index.html");
        setContentView(webview);

    }

    /**
     * @ClassName: JavaScriptInterface
     * @Description: expose java interface to js
     */

    class JavaScriptInterface {
        @JavascriptInterface
        public String getSkinHexColor() {
            return skinHexColor;
        }

        @JavascriptInterface
        public void setOwnPage() {
            ownPageSet = true;
        }
    }

    /**
     * Up finishes the activity and reports the item as handled, and any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
