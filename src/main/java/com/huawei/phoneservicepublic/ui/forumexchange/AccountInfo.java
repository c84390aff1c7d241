/*
 * Shows the signed-in forum account. The header takes the stored "an" name, and the counts and
 * update icons come from a ForumMyInfo passed as the "userinfo" extra and from AppUtils flags.
 * Each row click opens that row's forum url in ForumExchangeActivity through openForumUrl, and
 * three of the rows also clear their update flag. Logout, and a failed login check in onResume,
 * both replace this screen with ForumExchangeActivity. onCreate looks up the cloud account and
 * hands it to AppUtils, and the logout branch later asks AppUtils for it.
 */
package com.huawei.phoneservicepublic.ui.forumexchange;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.server.forum.ForumMyInfo;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

public class AccountInfo extends PhoneServiceActivity implements
        View.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * The count views get their text only in onCreate, and only when the "userinfo" extra is
     * present; otherwise they keep their layout text.
     */
    private TextView headerText, headerItemView, topicCountView, replyCountView,
            favoritesCountView, favoriteSectionsCountView, newsCountView;
    private LinearLayout topicsLayout, latestReplyLayout, favoritesLayout, favoriteSectionsLayout,
            newsLayout;
    /**
     * Each icon is VISIBLE when its AppUtils flag is set and INVISIBLE otherwise, so the row keeps
     * its space either way.
     */
    private ImageView topicsUpdateIcon, replyUpdateIcon, newsUpdateIcon;
    private ActionBar actionBar;
    /**
     * Read from the "userinfo" extra and left null when the extra is absent, which makes onClick
     * ignore every view but logout.
     */
    private ForumMyInfo userInfo;
    /**
     * Set only in onCreate, after CloudAccount reports a login for the stored "an" name.
     */
    private CloudAccount cloudAccount = null;
    private Button logoutButton;
    private PreferenceStore accountHelper = PreferenceStore.getInstance();

    /***
     * Function: openForumUrl
     * Description: Open the forum page with the given url.
     *
     * @param url The url to be opened.
     *****************************************************************/
    private void openForumUrl(String url) {
        // Every link opens in ForumExchangeActivity, with the url appended to
        // ServerUrls.cnUiUrl.
        Intent intent = new Intent();
        intent.setClass(AccountInfo.this, ForumExchangeActivity.class);
        // For example, a url of "x" is sent under the "userurl_from_accountinfo" extra as
        // ServerUrls.cnUiUrl followed by "x".
        intent.putExtra("userurl_from_accountinfo", ServerUrls.cnUiUrl
                + url);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Without the "userinfo" extra the rows have no links to open, so only logout acts.
        if (userInfo == null && view.getId() != R.id.logout) {
            return;
        }
        // Dispatch is by view id, and seven views share this listener.
        switch (view.getId()) {
        case R.id.personal_info:
            openForumUrl(userInfo.getDetailUrl());
            break;
        case R.id.my_topics:
            openForumUrl(userInfo.getArticleUrl());
            // The topics row clears the isUpdateAvailable flag, the reply row clears
            // isContentUpdate and the news row clears isAppUpdate, matching the icons set in
            // onCreate. The icons on this screen are not hidden here.
            AppUtils.setUpdateAvailable(false);
            AppUtils.refreshAnyUpdate();
            break;
        case R.id.latest_reply:
            openForumUrl(userInfo.getRepliedArticleUrl());
            AppUtils.setContentUpdate(false);
            AppUtils.refreshAnyUpdate();

            break;
        case R.id.my_favorites:
            openForumUrl(userInfo.getCollArticleUrl());
            break;
        case R.id.my_favorite_sections:
            openForumUrl(userInfo.getCollPlateUrl());
            break;
        case R.id.my_news:
            openForumUrl(userInfo.getMessageUrl());
            AppUtils.setAppUpdate(false);
            AppUtils.refreshAnyUpdate();
            break;
        case R.id.logout:
            // Logout order: flags are reset, the "an" name is replaced with the guest address,
            // cookies are cleared, any cloud account is logged out, then the forum screen opens
            // in place of this activity.
            AppUtils.resetUpdateFlags();
            PreferenceStore.getInstance()
                    .setAccountName("an", PreferenceStore.GUEST_ACCOUNT);
            AppUtils.clearCookies(AccountInfo.this);

            // A null account skips the cloud logout, and the rest of the logout still runs.
            if (AppUtils.getCloudAccount() != null) {
                AppUtils.getCloudAccount().logout(AccountInfo.this);
            }
            Intent intent = new Intent();
            intent.setClass(AccountInfo.this, ForumExchangeActivity.class);
            startActivity(intent);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is set up before setContentView; the home-as-up arrow is handled in
        // onOptionsItemSelected.
        actionBar = AccountInfo.this.getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.forum_account_info);

        headerText = (TextView) findViewById(R.id.header_text);
        // Shows whatever is stored under "an", which after a logout is the guest value.
        headerText.setText(accountHelper.getAccountName("an"));

        headerItemView = (TextView) findViewById(R.id.personal_info);

        topicsLayout = (LinearLayout) findViewById(R.id.my_topics);
        latestReplyLayout = (LinearLayout) findViewById(R.id.latest_reply);
        favoritesLayout = (LinearLayout) findViewById(R.id.my_favorites);
        favoriteSectionsLayout = (LinearLayout) findViewById(R.id.my_favorite_sections);
        newsLayout = (LinearLayout) findViewById(R.id.my_news);

        topicCountView = (TextView) findViewById(R.id.topic_count);
        replyCountView = (TextView) findViewById(R.id.reply_count);
        favoritesCountView = (TextView) findViewById(R.id.favorites_count);
        favoriteSectionsCountView = (TextView) findViewById(R.id.favorites_section_count);
        newsCountView = (TextView) findViewById(R.id.news_count);

        topicsUpdateIcon = (ImageView) findViewById(R.id.update_topics_img);
        replyUpdateIcon = (ImageView) findViewById(R.id.update_reply_img);
        newsUpdateIcon = (ImageView) findViewById(R.id.update_news_img);

        logoutButton = (Button) findViewById(R.id.logout);

        // Every clickable row and the logout button use this activity as their listener, so
        // onClick is the single entry point for them.
        headerItemView.setOnClickListener(this);
        topicsLayout.setOnClickListener(this);
        latestReplyLayout.setOnClickListener(this);
        favoritesLayout.setOnClickListener(this);
        favoriteSectionsLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // Only Resources.NotFoundException is caught and logged. A failing cast of the extra or
        // any other exception still propagates out of onCreate.
        try {
            if (getIntent().getSerializableExtra("userinfo") != null) {
                userInfo = (ForumMyInfo) getIntent().getSerializableExtra(
                        "userinfo");

                if (userInfo != null) {
                    // Appending "" passes a String, so setText never treats a count as a string
                    // resource id; for example, a count of 5 shows as "5".
                    topicCountView.setText(userInfo.getArticleNum() + "");
                    replyCountView.setText(userInfo.getRepliedArticleNum() + "");
                    favoritesCountView.setText(userInfo.getCollArticleNum() + "");
                    favoriteSectionsCountView.setText(userInfo.getCollPlateNum() + "");
                    newsCountView.setText(userInfo.getMessageNum() + "");

                    topicsUpdateIcon.setVisibility(AppUtils.isUpdateAvailable() ? View.VISIBLE
                            : View.INVISIBLE);
                    replyUpdateIcon.setVisibility(AppUtils.isContentUpdate() ? View.VISIBLE
                            : View.INVISIBLE);
                    newsUpdateIcon.setVisibility(AppUtils.isAppUpdate() ? View.VISIBLE
                            : View.INVISIBLE);
                }
            }
        } catch (Resources.NotFoundException e) {
            Logger.info("--AccountInfo--", "NotFoundException");
        }

        // The account is looked up by the stored "userID" only when a login exists for the "an"
        // name. It is then stored in AppUtils, where the logout branch reads it.
        if (CloudAccount.hasAlreadyLogin(AccountInfo.this,
                accountHelper.getAccountName("an"))
                && (cloudAccount == null)) {
            cloudAccount = CloudAccount.getCloudAccountByUserID(
                    AccountInfo.this,
                    accountHelper.getAccountName("userID"));
            AppUtils.setCloudAccount(cloudAccount);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes the activity; every item returns true and is treated as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning false leaves the default action to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView run its default submit action.
        return false;
    }

    @Override
    protected void onResume() {
        // Re-checked on every resume, so a session that ended elsewhere sends the user back to the
        // forum screen, which takes this activity's place.
        if (!CloudAccount.hasAlreadyLogin(AccountInfo.this,
                PreferenceStore.getInstance().getAccountName("an"))) {
            Intent intent = new Intent();
            intent.setClass(AccountInfo.this, ForumExchangeActivity.class);
            startActivity(intent);
            finish();
        }
        // super.onResume still runs after finish(), because the framework requires it on every
        // onResume.
        super.onResume();
    }
}
