/*
 * Shows the forum in a WebView with back, forward, home and menu buttons and an account button,
 * and keeps the WebView logged in by checking for the forum auth cookie. When that cookie is
 * missing, a page is loaded through buildLoginUrl, which wraps the target page in the auth URL
 * together with the Base64 form of the service string that AppUtils holds. onCreate restores a
 * cloud account that is already logged in, builds that service string and picks the first page.
 * onResume checks cookies, account state and the image policy again each time the screen comes
 * back. fetchUserInfo gets user info off the main thread and hands the result to
 * ForumMessageHandler, which shares state with TokenAuthCallback through package fields and
 * AppUtils statics.
 */
package com.huawei.phoneservicepublic.ui.forumexchange;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.logic.search.UserInfoTask;
import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.server.forum.ForumMyInfo;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.threadpool.ThreadPoolManager;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumExchangeActivity extends PhoneServiceActivity implements
		View.OnClickListener, SearchView.OnQueryTextListener {

	PreferenceStore settings = PreferenceStore.getInstance();

	Handler handler;

	/**
	 * Static, so it outlives this instance: onCreate restores it only while it is null, and
	 * TokenAuthCallback.onError may assign it too.
	 */
	static CloudAccount cloudAccount = null;

	private LoginCallback loginHandler;
	/**
	 * Page chosen in onCreate; loginToForum also uses it as the login target while mSearchFlag is
	 * set.
	 */
	private String initialUrl = null;
	private ActionBar actionBar;

	/**
	 * Set when the account button is tapped before user info exists, so ForumMessageHandler opens
	 * AccountInfo once the info arrives and then clears it.
	 */
	boolean isClickAccountButton = false;
	/**
	 * Set by onCreate when a stored account was restored; the next onResume uses it up by calling
	 * loginToForum once.
	 */
	private boolean immediateTokenAuthFlag = false;

	private CookieManager cookieManager = null;
	WebView webView;
	private ImageButton backButton;
	private ImageButton homeButton;
	private ImageButton forwardButton;
	private ImageButton menuButton;
	ProgressBar progressBar;
	Button loginButton;
	ForumMyInfo userInfo;
	/**
	 * True when the "loadimage" preference is on and Wi-Fi is not connected; onResume compares it
	 * with the current state to detect a change.
	 */
	boolean imgBlock;
	/**
	 * Posted again by ForumMessageHandler after each successful result; removed before a manual
	 * fetch, on guest resume and on a final back press.
	 */
	InfoRefreshTask infoRefreshTask;
	ImageView badgeView;
	DownloadManager downloadManager;
	String currentUrl = "";
	/** whether the forum session was authenticated when the current page load started */
	boolean authenticatedAtPageStart = false;
	/** set when a page load must first log in with the stored account's cookie */
	boolean cookieLoginStarted = false;
	/**
	 * Allows only one user-info request at a time; ForumMessageHandler clears it when the result
	 * is handled.
	 */
	boolean isGetInfo = false;
	boolean mHaveGoneBackFlag = false;
	/**
	 * Set by every buildLoginUrl call and cleared on guest resume; while it is true, onResume does
	 * not start loginToForum by itself.
	 */
	boolean mIsFirtstCreate = false;
	/**
	 * True only when onCreate loaded initialUrl itself; reset at the end of onResume so later
	 * resumes may start a login.
	 */
	private boolean mIsGoOnCreate = false;
	/**
	 * True when the screen opened with a "userurl" extra while an account is signed in;
	 * loginToForum then logs in toward initialUrl and clears it.
	 */
	private boolean mSearchFlag = false;

	/**
	 * Receives the UserInfoTask result posted from the thread pool.
	 */
	private Handler messageHandler = new ForumMessageHandler(this);

	/**
	 * Passed by ForumMessageHandler to CloudAccount.serviceTokenAuth when user info comes back
	 * empty.
	 */
	public final CloudRequestHandler tokenRequestHandler = new TokenAuthCallback(
			this);

	/**
	 * Returns emuiAuthHttpsUrl + "?servicetoken=" + URL-encoded Base64 of the service string +
	 * "&url=" + URL-encoded page. Base64.DEFAULT can add line breaks, and these are
	 * percent-encoded here rather than stripped. Setting mIsFirtstCreate stops onResume from
	 * starting a second login.
	 */
	String buildLoginUrl(final String pageUrl) {
		mIsFirtstCreate = true;
		final StringBuilder loginUrl = new StringBuilder(
				ServerUrls.emuiAuthHttpsUrl);
		loginUrl.append("?servicetoken=");
		final String accountToken = Base64.encodeToString(AppUtils
				.getServiceUrl().getBytes(Charset.forName("UTF-8")),
				Base64.DEFAULT);
		loginUrl.append(URLEncoder.encode(accountToken)).append("&url=")
				.append(URLEncoder.encode(pageUrl));
		return loginUrl.toString();
	}

	/**
	 * Item clicks from the inflated forum_webview menu go to MenuItemClickHandler.
	 */
	private void showMenu(View anchor) {
		PopupMenu popup = new PopupMenu(this, anchor);
		popup.setOnMenuItemClickListener(new MenuItemClickHandler(this));
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.forum_webview, popup.getMenu());
		popup.dismiss();
		popup.show();
	}

	/**
	 * Needs the layout set first; onConfigurationChanged calls it again, which looks up the views
	 * anew and registers this activity as their listener again.
	 */
	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.backward_button);
		homeButton = (ImageButton) findViewById(R.id.home_button);
		forwardButton = (ImageButton) findViewById(R.id.forward_button);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
		menuButton = (ImageButton) findViewById(R.id.menu_button);
		webView = (WebView) findViewById(R.id.forum_webview);
		loginButton = (Button) findViewById(R.id.login_button);
		badgeView = (ImageView) findViewById(R.id.credit_updated_badge);

		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	/**
	 * The token is built before the isGetInfo guard, so it is computed even when the call returns
	 * early.
	 */
	final void fetchUserInfo() {
		final String deviceToken = Base64.encodeToString(AppUtils
				.getServiceUrl().getBytes(Charset.forName("UTF-8")),
				Base64.DEFAULT);
		String token = "";
		if (deviceToken != null) {
			// Base64.DEFAULT wraps lines every 76 characters and ends with a newline, so all
			// whitespace is removed before URL encoding.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(deviceToken);
			token = m.replaceAll("");
		}

		if (isGetInfo) {
			Logger.debug("--ForumExchangeActivity--",
					"isGettingInfo = true will do nothing");
			return;
		}

		isGetInfo = true;
		// do get http myinfo
		StringBuilder url = new StringBuilder(ServerUrls.personInfoUrl);
		url.append("?servicetoken=").append(URLEncoder.encode(token));

		// The request runs on the shared pool and posts its result to messageHandler.
		ThreadPoolManager.getInstance().execute(
				new UserInfoTask(url.toString(), messageHandler));
		Logger.debug("--ForumExchangeActivity--",
				"isGettingInfo = false will get getuserinfo");
	}

	// true when the forum auth cookie is missing
	final boolean needsLogin() {
		// Same as !isAuthenticated(); the short circuit calls hasAuthCookie only when getCookie
		// returned non-null, and each check reads the cookie again.
		return isCookieMissing()
				|| (!isCookieMissing() && !hasAuthCookie());
	}

	final String getCookie() {
		// Expired cookies are removed before the read, so an expired auth cookie does not count.
		AppUtils.removeExpiredCookies(this);
		return cookieManager.getCookie(ServerUrls.emuiAuthUrl);
	}

	final boolean isAuthenticated() {
		return !isCookieMissing() && hasAuthCookie();
	}

	private boolean isCookieMissing() {
		return getCookie() == null;
	}

	private boolean hasAuthCookie() {
		// Plain substring match on the whole cookie header for the forum auth cookie name.
		return getCookie().contains("a3ps_2132_auth");
	}

	/**
	 * Does nothing when already authenticated. Target priority: initialUrl when mSearchFlag is
	 * set, else the current page, else forum home. The button stays disabled until
	 * ForumMessageHandler handles a user-info result.
	 */
	private void loginToForum() {
		if (needsLogin()) {
			loginButton.setEnabled(false);
			Logger.debug("--ForumExchangeActivity--","will get cookie by https ");
			if (mSearchFlag) {
				webView.loadUrl(buildLoginUrl(initialUrl));
				mSearchFlag = false;
			} else if (webView.getUrl() != null) {
				webView.loadUrl(buildLoginUrl(webView.getUrl()));
			} else {
				webView.loadUrl(buildLoginUrl(ServerUrls.forumUrl));
			}
			Logger.debug("--ForumExchangeActivity--", "loginforum");
		}
	}

	final void applyWebSettings() {
		// Example: "loadimage" on while on mobile data gives imgBlock true, so automatic image
		// loading is off and the cache is cleared; on Wi-Fi, images load.
		imgBlock = settings.getLoadImage("loadimage")
				&& (!AppUtils.isWifiConnected(this));
		if (imgBlock) {
			webView.getSettings().setLoadsImagesAutomatically(false);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(true);
		}

		// The user agent is reset to "phoneservice" on every call, including reapplies from
		// onResume.
		webView.getSettings().setUserAgentString("phoneservice");
		if (imgBlock)
			webView.clearCache(true);
	}

	/**
	 * Each arrow is enabled with its normal icon, or disabled with its gray icon, to match the
	 * WebView history. Home is disabled only when the current URL equals forumUrl exactly.
	 */
	final void updateNavButtons() {
		if (webView != null) {
			if (webView.canGoBack()) {
				backButton.setEnabled(true);
				backButton.setImageResource(R.drawable.aleft_bt1);
			} else {
				backButton.setEnabled(false);
				backButton.setImageResource(R.drawable.aleft_gray_bt);
			}

			if (webView.canGoForward()) {
				forwardButton.setEnabled(true);
				forwardButton.setImageResource(R.drawable.aright_bt1);
			} else {
				forwardButton.setEnabled(false);
				forwardButton.setImageResource(R.drawable.aright_gray_bt);
			}

			if (webView.getUrl() != null
					&& webView.getUrl().equals(ServerUrls.forumUrl)) {
				homeButton.setEnabled(false);
				homeButton.setImageResource(R.drawable.home_gray_bt);
			} else {
				homeButton.setEnabled(true);
				homeButton.setImageResource(R.drawable.home_bt1);
			}

			forwardButton.setBackgroundResource(R.drawable.btn_bg);
			backButton.setBackgroundResource(R.drawable.btn_bg);
			homeButton.setBackgroundResource(R.drawable.btn_bg);

		}
	}

	private void setupActionBar() {

		// getActionBar may return null, in which case the search box is not installed.
		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setHomeButtonEnabled(false);
			actionBar.setCustomView(R.layout.activity_searchview_box);
			actionBar.setIcon(R.drawable.icon_ic_launcher);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_button:
			// The button label decides the path: the login label means guest, so the account
			// chooser opens and its result goes to LoginCallback.onLogin.
			if (loginButton.getText().toString()
					.equals(getString(R.string.msg_login))) {
				// this is the service log in process
				Bundle options = new Bundle();
				options.putBoolean("popLogin", true);
				options.putBoolean("chooseAccount", true);
				options.putInt("loginChannel", 15000000);
				CloudAccount.getAccountsByType(ForumExchangeActivity.this,
						"com.huawei.phoneservicepublic", options, loginHandler);
			} else {
				// Signed in but without an auth cookie and without info: reload the current page,
				// or home, through the login URL.
				if (needsLogin()&& userInfo == null) {
					String url = (webView.getUrl() != null) ? webView.getUrl(): ServerUrls.forumUrl;
					webView.loadUrl(buildLoginUrl(url));
					loginButton.setEnabled(false);
				} else {
					// Authenticated but no info yet: cancel the pending refresh and fetch now;
					// isClickAccountButton makes the handler open AccountInfo when the info lands.
					if (userInfo == null) {
						isClickAccountButton = true;
						AppUtils.showToast(this, getString(R.string.forum_hint_after_my_credit));
						handler.removeCallbacks(infoRefreshTask);
						fetchUserInfo();
					} else {
						Logger.info(
								"--ForumExchangeActivity--",
								"afterGetUserInfo direct show account info");
						Intent intent = new Intent(this,
								AccountInfo.class);
						intent.putExtra("userinfo", userInfo);
						// REORDER_TO_FRONT brings an existing AccountInfo to the front instead of
						// stacking a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}
				}
			}

			break;

		case R.id.backward_button: {
			if (webView != null && webView.canGoBack())
				webView.goBack();
		}
			break;
		case R.id.forward_button: {
			if (webView != null && webView.canGoForward())
				webView.goForward();
		}
			break;
		case R.id.home_button: {
			// Home does nothing until some page has loaded.
			if (webView.getUrl() != null) {
				webView.loadUrl(ServerUrls.forumUrl);
			}
		}
			break;
		case R.id.menu_button: {
			showMenu(view);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The views are bound again after the change, then the label and badge are restored: guest
		// account shows the login label, otherwise the account label.
		setupActionBar();
		bindViews();
		loginButton
				.setText(settings.getAccountName("an").equals(
						PreferenceStore.GUEST_ACCOUNT) ? getString(R.string.msg_login)
						: getString(R.string.msg_account));
		AppUtils.refreshAnyUpdate();
		badgeView.setVisibility(AppUtils.isAnyUpdate() ? View.VISIBLE
				: View.INVISIBLE);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		return super.onContextItemSelected(item);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_forum);
		bindViews();
		updateNavButtons();

		// An account is restored only when the stored name is logged in and no account is held in
		// the static field yet.
		if (CloudAccount.hasAlreadyLogin(this,
				settings.getAccountName("an"))
				&& cloudAccount == null) {
			cloudAccount = CloudAccount.getCloudAccountByUserID(this,
					settings.getAccountName("userID"));
			AppUtils.setCloudAccount(cloudAccount);
			if (cloudAccount != null) {
				// get token
				String deviceType = cloudAccount.getAccountInfo().getString(
						"deviceType");
				String serviceToken = cloudAccount.getAuthToken();
				AppUtils.setUpdateState(cloudAccount.getAccountInfo().getInt(
						"siteId"));
				AppUtils.setVersionTag(serviceToken);
				settings.setAccountName("userID", cloudAccount.getAccountInfo()
						.getString("userId"));
				// Same service string format that LoginCallback.onLogin builds:
				// serviceToken=T&deviceType=D&deviceID=I&appID=com.huawei.phoneservicepublic&terminalType=<Build.MODEL>.
				String url = "serviceToken=" + serviceToken + "&deviceType="
						+ deviceType + "&deviceID="
						+ cloudAccount.getAccountInfo().getString("deviceId")
						+ "&appID=com.huawei.phoneservicepublic"
						+ "&terminalType=" + Build.MODEL;
				immediateTokenAuthFlag = true;
				AppUtils.setServiceUrl(url);
			}
		}
		PreferenceStore pfs = PreferenceStore.getInstance();
		// The flag is raised by LoginCallback.onLogout; the cookies are cleared once and the flag
		// is reset so later starts keep them.
		if (pfs.getAccountFlag("cookie", "flag")) {
			AppUtils.clearCookies(this);
			pfs = PreferenceStore.getInstance();
			pfs.setFlagInFile("cookie", "flag", false);
		}
		loginHandler = new LoginCallback(cloudAccount);

		handler = new Handler();
		infoRefreshTask = new InfoRefreshTask(this);
		// create or get CookieSyncManager
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.setDownloadListener(new DownloadHandler(this));
		applyWebSettings();
		webView.setWebChromeClient(new ChromeClientHandler(this));

		try {
			// A "userurl" extra wins. Otherwise: signed in and authenticated loads forum home;
			// signed in without the auth cookie loads home through the login URL; guest loads
			// home.
			if (getIntent().getStringExtra("userurl") != null) {
				PreferenceStore pfStore = PreferenceStore.getInstance();
				mSearchFlag = !pfStore.getAccountName("an").equals(
						PreferenceStore.GUEST_ACCOUNT);
				Log.i("lucky", "mSearchFlag" + mSearchFlag);
				initialUrl = getIntent().getStringExtra("userurl");
			} else {
				Logger.debug("--ForumExchangeActivity--", "oncreate from url");
				initialUrl = getIntent().getStringExtra("url");
				if (!settings.getAccountName("an").equals(
						PreferenceStore.GUEST_ACCOUNT))// online
				{
					Logger.debug("--ForumExchangeActivity--",
							"oncreate account is online");
					if (isAuthenticated()) {
						Logger.debug("--ForumExchangeActivity--",
								"getCookie  has a3ps_2132_auth");
						Logger.debug("--ForumExchangeActivity--", "oncreate HTTP");
						initialUrl = ServerUrls.forumUrl;
					} else {
						Logger.debug("--ForumExchangeActivity--", "oncreate HTTPS ");
						initialUrl = buildLoginUrl(ServerUrls.forumUrl);
					}
				} else {
					Logger.debug("--ForumExchangeActivity--", "oncreate HTTP");
					initialUrl = ServerUrls.forumUrl;
				}
			}

		} catch (Resources.NotFoundException e) {
			Logger.error("--ForumExchangeActivity--",
					"forum oncreate NotFoundException");
		}
		// check if will go online
		if (mSearchFlag && needsLogin()) {
			mIsGoOnCreate = false;
		} else {
			mIsGoOnCreate = true;
		}
		Log.i("lucky", "mIsGoOnCreate" + mIsGoOnCreate);
		if (mIsGoOnCreate) {
			webView.loadUrl(initialUrl);
		}

		// Page callbacks are handled by PageLoadHandler.
		webView.setWebViewClient(new PageLoadHandler(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through WebView history first. Menu key-down returns false so onKeyUp can
		// open the popup. A first, non-repeated back with no history stops the refresh and resets
		// the update flags before the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null)
				&& (webView.canGoBack())) {
			webView.goBack();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_MENU && (event.getAction() == KeyEvent.ACTION_DOWN))) {
			return false;
		} else {
			if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
				handler.removeCallbacks(infoRefreshTask);
				AppUtils.resetUpdateFlags();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A cancelled menu key-up does not open the popup.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            showMenu(menuButton);
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stored first so that getIntent below returns the new intent.
		setIntent(intent);

		try {
			if (getIntent().getStringExtra("userurl") != null) {
				webView.loadUrl(getIntent().getStringExtra("userurl"));
			}
			// If both extras are present, both URLs are loaded and the second load is the one that
			// follows. This one goes through the login URL only when login is needed and user info
			// is held.
			if (getIntent().getStringExtra("userurl_from_accountinfo") != null) {
				if (needsLogin() && userInfo != null) {
					String url = getIntent().getStringExtra(
							"userurl_from_accountinfo");
					url = buildLoginUrl(url);
					webView.loadUrl(url);
				} else {
					String url = getIntent().getStringExtra(
							"userurl_from_accountinfo");
					webView.loadUrl(url);
				}
			}
		} catch (Resources.NotFoundException e) {
		}
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home is consumed without action; search returns false so it is not consumed here.
		case android.R.id.home:
			break;
		case R.id.search: {
			return false;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// report hianalytics data;
		HiAnalyticsReporter.reportOnce(this);
		HiAnalyticsReporter.reportModule(this);
	}

	/**
	 * Returning false leaves query handling to SearchView's default behaviour.
	 */
	@Override
	public boolean onQueryTextChange(String pattern) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String search) {
		return false;
	}

	@Override
	protected void onResume() {
		// clear cookies if raised
		PreferenceStore pfs = PreferenceStore.getInstance();
		if (pfs.getAccountFlag("cookie", "flag")) {
			AppUtils.clearCookies(this);
			pfs = PreferenceStore.getInstance();
			pfs.setFlagInFile("cookie", "flag", false);
		}
		// isFeedbackSupported is set by LoginCallback after a login; with no auth cookie, the
		// cached info is dropped so it is fetched again.
		if (needsLogin() && AppUtils.isFeedbackSupported()) {
			userInfo = null;
		}
		Logger.debug("--ForumExchangeActivity--", "come into onResume");
		// Guest: show the login label, hide the badge and stop refreshing.
		if (settings.getAccountName("an").equals(
				PreferenceStore.GUEST_ACCOUNT))
		{
			userInfo = null;
			loginButton.setText(getString(R.string.msg_login));
			badgeView.setVisibility(View.INVISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			handler.removeCallbacks(infoRefreshTask);
			mIsFirtstCreate = false;
		} else {
			badgeView
					.setVisibility(AppUtils.isAnyUpdate() ? View.VISIBLE
							: View.INVISIBLE);
			Logger.debug("--ForumExchangeActivity--",
					"cookie https authenticated :" + isAuthenticated());
			loginButton.setText(getString(R.string.msg_account));
			// Login starts here only when no one-shot login is pending, onCreate did not load the
			// page and no login URL has been built yet.
			if (!immediateTokenAuthFlag && !AppUtils.isFeedbackSupported()
					&& !mIsGoOnCreate && !mIsFirtstCreate) {
				// goToForumHttps
				Log.i("lucky", "goHTTPS");
				loginToForum();
			}
			if (userInfo == null && AppUtils.isNetworkAvailable(this)) {
				handler.removeCallbacks(infoRefreshTask);
				fetchUserInfo();
			}
		}

		// One-shot login after an account restore in onCreate or after a fresh login; both flags
		// are cleared before loginToForum so it runs once.
		if (immediateTokenAuthFlag || AppUtils.isFeedbackSupported()) {
			immediateTokenAuthFlag = false;
			AppUtils.setFeedbackSupported(false);
			loginToForum();
		}
		// If Wi-Fi or the preference changed since the last apply, the settings are applied again
		// and the page reloads to match.
		if (imgBlock != (settings.getLoadImage("loadimage") && !AppUtils
				.isWifiConnected(this))) {
			imgBlock = settings.getLoadImage("loadimage")
					&& !AppUtils.isWifiConnected(this);
			applyWebSettings();
			webView.reload();
		}

		super.onResume();

		// report hianalytics data;

		HiAnalyticsReporter.reportLaunch(this);

		// Later resumes may start a login through the check above.
		mIsGoOnCreate = false;

	}

}
