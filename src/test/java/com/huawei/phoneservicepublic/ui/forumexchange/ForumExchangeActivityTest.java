/*
 * Tests the forum screen, a WebView page with back, forward and home buttons and a popup menu, and
 * its sign-in through the account SDK. browse does the WebView's loading itself: it fetches the
 * last loaded URL with HttpURLConnection, keeps cookies in CookieManager, follows redirects, then
 * fires the page and progress callbacks so the activity updates its buttons and progress bar.
 * loginOnForum is shared by the sign-in tests: it opens the screen as a guest, logs in while the
 * screen is paused and checks that the forum reloads with a servicetoken. The reset method puts
 * static account, URL, flag and home-screen state back before and after every test, so no test
 * depends on another's order.
 */
package com.huawei.phoneservicepublic.ui.forumexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.cloudservice.AccountSdkTestBase;
import com.huawei.cloudservice.CloudAccount;
import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.StartApp;
import com.huawei.phoneservicepublic.model.HelpCategory;
import com.huawei.phoneservicepublic.model.ServiceTypeAdapter;
import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.server.forum.ForumMyInfo;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.ui.HelpCenterActivity;
import com.huawei.phoneservicepublic.ui.Settings;
import com.huawei.phoneservicepublic.ui.search.SearchActivity;
import com.huawei.phoneservicepublic.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.Tokens;

/** R1-R2: the forum screen and the forum account, against the stand-in forum and account servers. */
@RunWith(RobolectricTestRunner.class)
public class ForumExchangeActivityTest extends AccountSdkTestBase {

    /**
     * The account used for every sign-in; the revoke and removal tests name it again.
     */
    private static final String ALICE = "alice@mail.example";

    @Before
    @After
    public void newProcess() throws Exception {
        // Static fields outlive a test in the same JVM, so each is put back to its empty value on
        // both sides of every test.
        ForumExchangeActivity.cloudAccount = null;
        AppUtils.setCloudAccount(null);
        AppUtils.setServiceUrl("");
        AppUtils.setVersionTag("");
        AppUtils.setFeedbackSupported(false);
        AppUtils.resetUpdateFlags();
        // The home screen's static adapter and SystemInit's initialized flag are cleared by
        // reflection, as in the feedback menu test.
        Field adapter = HelpCenterActivity.class.getDeclaredField("categoryAdapter");
        adapter.setAccessible(true);
        adapter.set(null, null);
        Field initialized = SystemInit.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    /**
     * Plays the WebView's part, which Robolectric leaves out: fetches what it was last told to load
     * from the stand-in (cookies kept in CookieManager, redirects followed), shows the page (history,
     * page and progress callbacks) and returns its text; an attachment goes to the DownloadListener.
     */
    private static String browse(WebView web) throws IOException {
        ShadowWebView shadow = shadowOf(web);
        // a browser drops line breaks from an address, as the URL standard says
        String url = shadow.getLastLoadedUrl().replaceAll("[\t\r\n]", "");
        // Progress goes to 10 before the fetch, 80 once the page starts and 100 when it finishes,
        // the same values on every load.
        shadow.getWebChromeClient().onProgressChanged(web, 10);
        HttpURLConnection c;
        while (true) {
            c = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are followed by this loop, so cookies from every hop are stored and each
            // hop is requested with its own cookies.
            c.setInstanceFollowRedirects(false);
            // Cookies come from CookieManager, the same store the logout tests check afterwards.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            // getHeaderFields sends the request; only Set-Cookie headers, matched regardless of
            // case, are copied into CookieManager.
            for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
                for (String value : "Set-Cookie".equalsIgnoreCase(header.getKey()) ? header.getValue()
                        : Collections.<String>emptyList()) {
                    CookieManager.getInstance().setCookie(url, value);
                }
            }
            // Any 3xx response goes round again: Location is resolved against the current URL, so
            // a relative "/x" becomes an absolute URL on the same host.
            if (c.getResponseCode() / 100 != 3) {
                break;
            }
            url = new URL(new URL(url), c.getHeaderField("Location")).toString();
        }
        // A Content-Disposition header marks an attachment: it goes to the download listener
        // instead of being shown, and the page text is empty.
        String disposition = c.getHeaderField("Content-Disposition");
        if (disposition != null) {
            shadow.getDownloadListener().onDownloadStart(url, "phoneservice", disposition, c.getContentType(),
                    c.getContentLengthLong());
            return "";
        }
        String page;
        // From status 400 up the body is in the error stream, so error pages still come back as
        // text.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The entry is added before the page callbacks fire, so the history they can read already
        // includes this page.
        shadow.pushEntryToHistory(url);
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebChromeClient().onProgressChanged(web, 80);
        shadow.getWebViewClient().onPageFinished(web, url);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        return page;
    }

    /** A tap on a link of the shown page. */
    private static void tapLink(ForumExchangeActivity forum, String url) {
        // The client must take the link over, which is what loads it; the test then reads the new
        // page with browse.
        assertTrue(shadowOf(forum.webView).getWebViewClient().shouldOverrideUrlLoading(forum.webView, url));
    }

    private Intent nextStarted(Class<? extends Activity> screen) {
        // Read from the application's shadow, so starts made from any screen, the account info
        // screen included, are seen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void pickFromMenu(ForumExchangeActivity forum, int item) {
        forum.findViewById(R.id.menu_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem menuItem = menu.getMenu().findItem(item);
        // The listener must return true, meaning the item was handled.
        assertTrue(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menuItem));
    }

    @Test
    public void r1ForumScreenFromTheHomeGridWithItsButtonsAndMenu() throws Exception {
        HelpCenterActivity home = (HelpCenterActivity) StartApp.launch();
        GridView grid = home.findViewById(R.id.services_grid_view);
        ServiceTypeAdapter entries = (ServiceTypeAdapter) grid.getAdapter();
        // The position of the BBS entry is found by category, not assumed.
        int bbs = 0;
        while (!HelpCategory.BBS.equals(entries.getCategory(bbs))) {
            bbs++;
        }
        // offline the entry only says so
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network means offline: the tap starts nothing and only shows a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        grid.performItemClick(null, bbs, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(2131034287), ShadowToast.getTextOfLatestToast());
        // The saved network info is put back, so the second tap opens the forum.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        grid.performItemClick(null, bbs, 0);
        ForumExchangeActivity forum = Robolectric.buildActivity(ForumExchangeActivity.class,
                nextStarted(ForumExchangeActivity.class)).setup().get();

        // a guest opens the forum's home page
        assertEquals(ServerUrls.forumUrl, shadowOf(forum.webView).getLastLoadedUrl());
        // The unsigned home page says Guest; on this first page all three navigation buttons are
        // disabled, with the progress at 100 and the bar hidden.
        assertTrue(browse(forum.webView).contains("Guest"));
        assertEquals(100, forum.progressBar.getProgress());
        assertEquals(View.INVISIBLE, forum.progressBar.getVisibility());
        View back = forum.findViewById(R.id.backward_button);
        View forward = forum.findViewById(R.id.forward_button);
        View homeButton = forum.findViewById(R.id.home_button);
        assertFalse(back.isEnabled() || forward.isEnabled() || homeButton.isEnabled());

        String article = ServerUrls.cnUiUrl + "forum.php?mod=viewthread&tid=2&mobile=yes";
        tapLink(forum, article);
        assertTrue(browse(forum.webView).contains("How to take a screenshot"));
        assertTrue(back.isEnabled() && homeButton.isEnabled());
        // Back in the shadow changes the URL without any fetch, so onPageFinished is fired by hand
        // to let the buttons update.
        back.performClick();
        shadowOf(forum.webView).getWebViewClient().onPageFinished(forum.webView, forum.webView.getUrl());
        assertEquals(ServerUrls.forumUrl, forum.webView.getUrl());
        assertTrue(forward.isEnabled());
        forward.performClick();
        assertEquals(article, forum.webView.getUrl());
        // Home loads forumUrl again rather than stepping back through history.
        homeButton.performClick();
        assertEquals(ServerUrls.forumUrl, shadowOf(forum.webView).getLastLoadedUrl());

        pickFromMenu(forum, R.id.menu_item_search);
        // Search must start SearchActivity with PriorityType 5; refresh must reload once, settings
        // start Settings, and exit finishes the screen.
        assertEquals(5, nextStarted(SearchActivity.class).getIntExtra("PriorityType", 0));
        pickFromMenu(forum, R.id.menu_item_refresh);
        assertEquals(1, shadowOf(forum.webView).getReloadInvocations());
        pickFromMenu(forum, R.id.menu_item_setting);
        nextStarted(Settings.class);
        pickFromMenu(forum, R.id.menu_item_exit);
        assertTrue(forum.isFinishing());

        // the init thread goes on indexing the content; it ends before the next test
        for (int i = 0; i < 400 && !PreferenceStore.isRunOnce(AppUtils.getAppVersionName(home)); i++) {
            // At most 400 rounds of 50 ms until the run-once flag for this version name is set.
            Thread.sleep(50);
        }
    }

    /** A guest on the forum logs in with the account SDK; the forum signs in with the token. */
    private ActivityController<ForumExchangeActivity> loginOnForum() throws IOException {
        ActivityController<ForumExchangeActivity> controller =
                Robolectric.buildActivity(ForumExchangeActivity.class).setup();
        ForumExchangeActivity forum = controller.get();
        browse(forum.webView);
        assertEquals(app.getString(R.string.msg_login), forum.loginButton.getText().toString());
        forum.loginButton.performClick();
        // The screen is paused during the login and resumed once the account exists, as when
        // coming back from the login screen.
        controller.pause();
        typeAndLogin(ALICE, "secret12");
        waitFor(() -> CloudAccount.hasAlreadyLogin(app, ALICE));
        controller.resume();
        // On resume the forum loads the auth URL with the service token, and the page it leads to
        // names the signed-in account.
        assertTrue(shadowOf(forum.webView).getLastLoadedUrl().startsWith(ServerUrls.emuiAuthHttpsUrl + "?servicetoken="));
        assertTrue(browse(forum.webView).contains("Signed in as " + ALICE));
        // userInfo is fetched in the background, so it is polled before the button label is
        // checked.
        waitFor(() -> forum.userInfo != null);
        assertEquals(app.getString(R.string.msg_account), forum.loginButton.getText().toString());
        return controller;
    }

    @Test
    public void r2LoginShowsTheAccountInfoWithItsLinksRefreshAndLogout() throws Exception {
        ActivityController<ForumExchangeActivity> controller = loginOnForum();
        ForumExchangeActivity forum = controller.get();
        forum.loginButton.performClick();
        AccountInfo info = Robolectric.buildActivity(AccountInfo.class, nextStarted(AccountInfo.class)).setup().get();
        assertEquals(ALICE, text(info, R.id.header_text));
        // alice wrote article 1 (others replied), replied to 2, keeps 2 favourites, 1 section, 1 message
        assertEquals("1 1 2 1 1", text(info, R.id.topic_count) + " " + text(info, R.id.reply_count) + " "
                + text(info, R.id.favorites_count) + " " + text(info, R.id.favorites_section_count) + " "
                + text(info, R.id.news_count));
        // Topics and messages carry the update marker, replies do not.
        assertEquals(View.VISIBLE, info.findViewById(R.id.update_topics_img).getVisibility());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.update_reply_img).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.update_news_img).getVisibility());

        // the news row opens the messages page in the running forum screen
        info.findViewById(R.id.my_news).performClick();
        // newIntent delivers the started intent to the running controller instead of building a
        // second forum screen.
        controller.newIntent(nextStarted(ForumExchangeActivity.class));
        assertEquals(ServerUrls.cnUiUrl + "forum.php?mod=my&do=messages", shadowOf(forum.webView).getLastLoadedUrl());
        assertTrue(browse(forum.webView).contains("My messages"));

        // two minutes on, my-info is fetched again: the messages are no longer new
        ForumMyInfo first = forum.userInfo;
        // idleFor moves the looper clock 120 s on, which fires the delayed refetch; a new non-null
        // userInfo object shows that it ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        waitFor(() -> forum.userInfo != first && forum.userInfo != null);
        assertFalse(forum.userInfo.getAppUpdate());

        // Logout sets the account name back to GUEST_ACCOUNT, drops the auth cookie and ends the
        // SDK login; the forum shows the login label after its next resume.
        info.findViewById(R.id.logout).performClick();
        assertEquals(PreferenceStore.GUEST_ACCOUNT, PreferenceStore.getAccountName("an"));
        assertNull(CookieManager.getInstance().getCookie(ServerUrls.emuiAuthUrl));
        assertFalse(CloudAccount.hasAlreadyLogin(app, ALICE));
        controller.newIntent(nextStarted(ForumExchangeActivity.class)).pause().resume();
        assertEquals(app.getString(R.string.msg_login), forum.loginButton.getText().toString());
    }

    @Test
    public void theAccountScreenWithoutItsInfoLeavesItsRowsInert() throws Exception {
        // Started without extras, the info screen holds no account data; earlier starts are
        // cleared so the null check sees only these two taps.
        AccountInfo info = Robolectric.buildActivity(AccountInfo.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        info.findViewById(R.id.personal_info).performClick();
        info.findViewById(R.id.my_news).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTokenTheServerEndedIsCheckedAndTheAppLogsOut() throws Exception {
        ForumExchangeActivity forum = loginOnForum().get();
        // the server ends the token; the next periodic my-info fetch is refused
        Tokens.revoke(ALICE);
        // Once the clock moves on, the refused fetch logs the app out: guest name, no SDK login,
        // no auth cookie, the login label and a server_error_account toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        waitFor(() -> PreferenceStore.GUEST_ACCOUNT.equals(PreferenceStore.getAccountName("an")));
        assertFalse(CloudAccount.hasAlreadyLogin(app, ALICE));
        assertNull(CookieManager.getInstance().getCookie(ServerUrls.emuiAuthUrl));
        assertEquals(app.getString(R.string.msg_login), forum.loginButton.getText().toString());
        assertEquals(app.getString(R.string.server_error_account), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAccountRemovedOutsideTheAppEndsTheForumSignInOnResume() throws Exception {
        ActivityController<ForumExchangeActivity> controller = loginOnForum();
        controller.pause();
        // The removal broadcast names the account in removedAccount; idling delivers it while the
        // screen is paused, and the sign-in ends on resume.
        app.sendBroadcast(new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT").putExtra("removedAccount", ALICE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PreferenceStore.GUEST_ACCOUNT, PreferenceStore.getAccountName("an"));
        controller.resume();
        assertNull(CookieManager.getInstance().getCookie(ServerUrls.emuiAuthUrl));
        assertEquals(app.getString(R.string.msg_login), controller.get().loginButton.getText().toString());
    }

    @Test
    public void aGuestOpensASearchResultAndDownloadsItsAttachment() throws Exception {
        // a fresh install has no account: the guest is not taken for one that must sign in first
        String article = ServerUrls.cnUiUrl + "forum.php?mod=viewthread&tid=1&mobile=yes";
        // userurl makes the screen load that article instead of forumUrl; with no account, the
        // button keeps the login label.
        ForumExchangeActivity forum = Robolectric.buildActivity(ForumExchangeActivity.class,
                new Intent(app, ForumExchangeActivity.class).putExtra("userurl", article)).setup().get();
        assertEquals(article, shadowOf(forum.webView).getLastLoadedUrl());
        assertEquals(app.getString(R.string.msg_login), forum.loginButton.getText().toString());
        assertTrue(browse(forum.webView).contains("battery-log.txt"));

        String attachment = ServerUrls.cnUiUrl + "forum.php?mod=attachment&tid=1";
        tapLink(forum, attachment);
        assertEquals(attachment, shadowOf(forum.webView).getLastLoadedUrl());
        // The attachment's response carries Content-Disposition, so browse hands it to the
        // download listener, which queues one DownloadManager request and shows the file name in a
        // toast.
        browse(forum.webView);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("battery-log.txt" + app.getString(R.string.download_in_progress),
                ShadowToast.getTextOfLatestToast());
        // A guest's visit never fills userInfo.
        assertNull(forum.userInfo);
    }

    @Test
    public void anAttachmentWithoutAFileNameIsNamedFromItsUrl() throws Exception {
        ForumExchangeActivity forum = Robolectric.buildActivity(ForumExchangeActivity.class).setup().get();
        // The disposition is the bare word attachment with no filename, so the name comes from the
        // URL's last segment, battery-log.txt.
        shadowOf(forum.webView).getDownloadListener().onDownloadStart(ServerUrls.cnUiUrl + "data/battery-log.txt",
                "phoneservice", "attachment", "text/plain", 10);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("battery-log.txt" + app.getString(R.string.download_in_progress),
                ShadowToast.getTextOfLatestToast());
    }
}
