/*
 * Shows HTML content in a WebView built in code. It loads a page under the component directory for
 * contentType or, when launched from search, the given url as is. Page script calls back through
 * the jsInterface object to read the skin color, open search, close the activity or mark the page
 * as its own. Those flags steer handleBack, which both the back key and the action bar home button
 * use. When not launched from search, creation also checks for an app update if a network is
 * available.
 */
package com.huawei.phoneservicepublic.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.network.AppUpdateManager;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.ui.appupdate.AppUpdateUiManager;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

public class ContentActivity extends PhoneServiceActivity {
	protected WebView webView;
	protected ActionBar actionBar;
	/**
	 * Picks the component directory through PreferenceStore. When it equals 8, setupWebView also
	 * skips the font-scaled text zoom.
	 */
	protected int contentType;
	/**
	 * True while the no-content placeholder is shown; back then finishes instead of navigating.
	 */
	protected boolean noContent = false;

	Dialog dialog = null;

	/**
	 * Set to true when a load starts and cleared by onPageLoaded.
	 */
	boolean loading = false;
	boolean ownPage = false;
	/**
	 * onCreate and onNewIntent overwrite this from the intent's fromSearch extra, which defaults
	 * to false.
	 */
	boolean fromSearch = true;
	int historyCount = 0;
	
	/**
	 * Default ARGB hex, used when the primary_color resource cannot be found.
	 */
	String skinColor = "ff23a7d9";

	boolean analyticsFlag = false;

	/**
	 * 处理返回键的导航功能
	 */
	private void handleBack() {
		if (noContent == true) {
			finish();
		} else {
			if (fromSearch == false) {
				// After page script has called setOwnPage, the page's own goParent() moves up
				// instead of WebView history.
				if (ownPage) {
					webView.loadUrl("javascript:goParent()");
				} else {
					webView.goBack();
				}
			} else {
				// Example from search: historyCount 3 becomes 1 and the page goes back; on the
				// next back it is 1, so the activity finishes.
				if (historyCount > 1) {
					historyCount = historyCount - 2;
					if (ownPage) {
						webView.loadUrl("javascript:goParent()");
					} else {
						webView.goBack();
					}
				} else {
					finish();
				}
			}
		}
	}

	class JavaScriptInterface {
		private Context context = null;
		private Activity activity = null;

		JavaScriptInterface(Context c, Activity a) {
			this.activity = null;
			this.context = null;
			context = c;
			activity = a;
		}

		@JavascriptInterface
		public String getSkinHexColor() {
			return skinColor;
		}

		@JavascriptInterface
		public void hiAnalyticsMethod() {
			Logger.debug("faq", "setflag");
			analyticsFlag = true;
		}
		
		@JavascriptInterface
		public void searchContent(int priorityType) {
			if (context != null) {
				Intent intent = new Intent();
				intent.setClass(context, SearchActivity.class);
				// Brings an existing SearchActivity to the front rather than stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				boolean priorityTypeInvalid = true;
				// Only 1 to 4 is passed as PriorityType. For example, 0 or 5 opens search without
				// the extra.
				if (priorityType > 0 && priorityType <= 4) {
					priorityTypeInvalid = false;
				}

				if (!priorityTypeInvalid) {
					intent.putExtra("PriorityType", priorityType);
				}
				startActivity(intent);
			}
		}

		@JavascriptInterface
		public void returnMenu() {
			if (activity != null) {
				activity.finish();
			}
		}

		@JavascriptInterface
		public void setOwnPage() {
			ownPage = true;
		}
	}

	private void setupWebView() {
		// Each call builds a fresh WebView and makes it the content view, so reloadUrl starts with
		// empty page history.
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		if (contentType != 8) {
			// Font scale becomes a percentage; for example, 1.15 gives 115.
			webView.getSettings().setTextZoom((int) (AppUtils.getFontScale() * 100));
		}

		webView.setOnLongClickListener(new ConsumeLongClickListener());
		webView.addJavascriptInterface(new JavaScriptInterface(this, this), "jsInterface");
		webView.setWebViewClient(new ContentWebViewClient(this));
		setContentView(webView);
	}

	/**
	 * 重建WebView并加载首页
	 */
	public final void reloadUrl() {
		String urlPrefix = PreferenceStore.getInstance().getComponentDir(contentType);
		String loadUrlStr = urlPrefix + "index.html";
		setupWebView();
		loading = true;
		// Clearing noContent lets back navigate again after the placeholder was shown.
		noContent = false;
		webView.loadUrl(loadUrlStr);
	}

	/**
	 * The first page of a load has finished: later page starts are the user's own navigation.
	 */
	static void onPageLoaded(ContentActivity activity) {
		activity.loading = false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();

		try {
			// Replaces the default only when the color lookup succeeds.
			skinColor = Integer.toHexString(getResources().getColor(R.color.primary_color));
		} catch (Resources.NotFoundException e) {
			Log.e("ContentActivity", "get skin color error");
		}

		setupWebView();

		String urlPrefix = PreferenceStore.getInstance().getComponentDir(contentType);
		String loadUrlStr = urlPrefix + getIntent().getStringExtra("url");

		fromSearch = getIntent().getBooleanExtra("fromSearch", false);
		// From search, the url extra is loaded as is, without the component directory prefix.
		if (fromSearch == true) {
			historyCount = 0;
			loadUrlStr = getIntent().getStringExtra("url");
		}

		// The test runs on the final URL string. A match places the activity_content_no_mark
		// layout inside the WebView and loads nothing.
		if (loadUrlStr.startsWith("content_no_mark") == true) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = null;
			try {
				view = inflater.inflate(R.layout.activity_content_no_mark, null);
			} catch (InflateException e) {
				Logger.error("ContentActivity", "get no content view error");
			}
			if (view != null) {
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				webView.addView(view, layoutParams);
			}
			noContent = true;
		} else {
			webView.loadUrl(loadUrlStr);
		}

		loading = true;

		// Skipped for search launches and when no network is available. If a download is already
		// running, the update UI is attached to this activity instead of checking again.
		if (fromSearch == false) {
			if (NetworkManager.getInstance().isNetworkAvailable()) {
				AppInfo appInfo = AppUpdateManager.getInstance().getAppInfo(contentType);
				if (null != appInfo && appInfo.isDownloading()) {
					AppUpdateUiManager.getInstance().setActivity(this);
					AppUpdateUiManager.getInstance().showUpdate(this);
				} else {
					AppUpdateUiManager.getInstance().checkUpdate(contentType, new ContentMessageHandler(this));
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dismisses a dialog that is still showing, then calls release on the shared
		// AppUpdateUiManager that onCreate may have handed this activity.
		if (dialog != null) {
			if (dialog.isShowing() == true) {
				dialog.dismiss();
			}
		}
		AppUpdateUiManager.getInstance().release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Only the first down event of a back press is handled here; repeats from a held key go to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handleBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		fromSearch = intent.getBooleanExtra("fromSearch", false);
		if (fromSearch == true) {
			historyCount = 0;
		}

		// The new intent is stored first so the getIntent calls below read it.
		this.setIntent(intent);

		String urlPrefix = PreferenceStore.getInstance().getComponentDir(contentType);
		String loadUrlStr = urlPrefix + getIntent().getStringExtra("url");

		// Unlike onCreate, this path makes no content_no_mark check, and noContent keeps its
		// current value.
		if (fromSearch == true) {
			loadUrlStr = getIntent().getStringExtra("url");
		}

		if (webView != null) {
			webView.loadUrl(loadUrlStr);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button uses the same back logic as the back key instead of finishing at
			// once.
			handleBack();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
