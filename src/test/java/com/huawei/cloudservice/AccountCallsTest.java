/*
 * Runs the account SDK end to end under Robolectric, against the server that AccountSdkTestBase
 * starts. Each test triggers an SDK call and pumps the main looper with waitFor until a handler
 * records finish or an error. It then asserts on the recorded bundle, the error code, preferences,
 * files or broadcasts. Logged-in state comes from loginAs, which fills the lastAccounts and
 * lastIndex fields read by current().
 */
package com.huawei.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserAccountInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.ui.login.CheckLoginedPassword;
import com.huawei.cloudservice.sdk.accountagent.ui.login.ModifyPasswordActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.AccountEndpoints;

/** A4, A6, A7, A9-A11: the SDK's calls against the stand-in account server, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest extends AccountSdkTestBase
{
    /**
     * Resolves resource ids by name at runtime, so the tests need no generated R class from the
     * SDK; getIdentifier returns 0 for an unknown name.
     */
    private int id(String type, String name)
    {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    /**
     * Valid only after a login or logout callback has filled lastAccounts; before that, the null
     * array throws.
     */
    private CloudAccount current()
    {
        return lastAccounts[lastIndex];
    }

    @Test
    public void serviceTokenAuthAcceptsTheIssuedTokenAndRefusesAnother()
    {
        loginAs("alice", "secret12");
        // The token issued at login must be accepted; the next call passes a token never issued
        // and must fail with the asserted code.
        CloudAccount.serviceTokenAuth(app, "com.huawei.phoneservicepublic", current().getAuthToken(), 1, requestHandler);
        waitFor(() -> events.contains("finish"));
        assertTrue(lastResult.getBoolean("isSuccess"));

        CloudAccount.serviceTokenAuth(app, "com.huawei.phoneservicepublic", "0123456789abcdef", 1, requestHandler);
        waitFor(() -> lastError != null);
        assertEquals(70002015, lastError.getErrorCode());
    }

    @Test
    public void checkPasswordScreenTellsTheCallerOnlyOfTheRightPassword()
    {
        // A bare activity acts as the caller, so the intent the SDK starts can be read from its
        // shadow and used to build the password screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CloudAccountManager.startCheckPassword(caller, "alice", requestHandler);
        Intent started = shadowOf(caller).getNextStartedActivity();
        Robolectric.buildActivity(CheckLoginedPassword.class, started).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(id("id", "user_password"));

        // A wrong password must set the field's error and leave the dialog open; the right one
        // then reports the account name through requestHandler.
        password.setText("secret99");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> password.getError() != null);
        assertEquals(app.getString(id("string", "CS_password_incorrect")), password.getError().toString());

        password.setText("secret12");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> events.contains("finish"));
        assertEquals("alice", lastResult.getString("authAccount"));
    }

    @Test
    public void modifyPasswordChecksTheOldOneAndTheNewOneLogsIn() throws Exception
    {
        loginAs("carol", "carol123");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        current().modifyPassword(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, started).setup().get();
        EditText oldField = screen.findViewById(id("id", "CS_old_pwd_edit"));
        ((EditText) screen.findViewById(id("id", "CS_new_pwd_edit"))).setText("carol456");
        ((EditText) screen.findViewById(id("id", "CS_confirm_pwd_edit"))).setText("carol456");

        // A wrong old password must put the error on the old-password field and keep the screen
        // open; the new and confirm fields are already filled.
        oldField.setText("carol000");
        screen.findViewById(id("id", "CS_btn_modify")).performClick();
        waitFor(() -> oldField.getError() != null);
        assertEquals(app.getString(id("string", "CS_error_old_pwd_message")), oldField.getError().toString());

        oldField.setText("carol123");
        screen.findViewById(id("id", "CS_btn_modify")).performClick();
        waitFor(screen::isFinishing);
        assertEquals(33, shadowOf(screen).getResultCode());

        // Logging in with the new password shows that the change reached the server, not just that
        // the screen closed with result code 33.
        CloudAccountManager.loginByPassword(app, "carol", "carol456", 1, requestHandler);
        waitFor(() -> events.contains("finish"));
        assertTrue(lastResult.getBoolean("isSuccess"));
    }

    @Test
    public void accountQueryResendsAfterTheSessionExpiredAndSubscriptionIsKept() throws Exception
    {
        loginAs("bob", "passw0rd");
        // Sessions are expired after the login, so a finish here shows that the query still
        // completes.
        AccountEndpoints.expireSessions();
        current().queryServiceData(app, "1001", requestHandler);
        waitFor(() -> events.contains("finish"));
        UserInfo info = lastResult.getParcelable("userInfo");
        assertEquals("19850315", info.getBirthDate());
        ArrayList<UserAccountInfo> names = lastResult.getParcelableArrayList("userAccountInfo");
        assertEquals(2, names.size());
        assertEquals("8613800000002", names.get(1).getUserAccount());

        // Cleared so that the next wait needs the second call's finish instead of matching the
        // first one.
        events.clear();
        current().queryAccountData(app, "forum", "1", "7", requestHandler);
        waitFor(() -> events.contains("finish"));
        assertEquals("1", lastResult.getString("serviceFlag"));
    }

    @Test
    public void loginByPasswordReportsWrongPasswordAndNoNetwork()
    {
        CloudAccountManager.loginByPassword(app, "alice", "secret99", 1, requestHandler);
        waitFor(() -> lastError != null);
        assertEquals(70002003, lastError.getErrorCode());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the shadow ConnectivityManager lists is marked disconnected, so the SDK
        // sees no connection.
        for (android.net.NetworkInfo info : cm.getAllNetworkInfo())
        {
            shadowOf(info).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
        }
        CloudAccountManager.loginByPassword(app, "alice", "secret12", 1, requestHandler);
        // No waitFor here: the error is asserted right after the call, so it must be reported
        // synchronously.
        assertEquals(5, lastError.getErrorCode());
    }

    @Test
    public void countryListServiceFollowsTheRedirectAndStoresTheIpCountry()
    {
        resolveCountry("fr");
        SharedPreferences prefs = AccountUtil.getAccountPreferences(app, Context.MODE_PRIVATE);
        assertEquals("+33", prefs.getString("ip_countryCallingCode", null));
        // The country list file is written separately from the preference that resolveCountry
        // waits on, so it needs a wait of its own.
        waitFor(() -> app.getFileStreamPath("countryInfolist.xml").exists());
        assertEquals(3, AccountUtil.loadSmsCountryList("countryInfolist.xml", app).size());
    }

    @Test
    public void removedAccountBroadcastLogsOut()
    {
        loginAs("alice", "secret12");
        Intent removed = new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
        removed.putExtra("removedAccount", "alice");
        app.sendBroadcast(removed);
        // Idling the main looper delivers the broadcast; the last event must be logout because
        // earlier entries come from the login.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("logout", events.get(events.size() - 1));
    }

    @Test
    public void phoneBindStatusBroadcastStaysInTheApp()
    {
        AccountUtil.saveLastUser(app, "10001", "8613800000001");
        AccountUtil.checkPhoneBindStatus(app, null, "10001");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent status = sent.get(sent.size() - 1);
        assertEquals("com.huawei.android.PhoneBind.Status", status.getAction());
        // setPackage-style addressing to this app's own package limits delivery to this app
        // instead of every receiver.
        assertEquals(app.getPackageName(), status.getPackage());
    }

    @Test
    public void accountKeysOfShortNamesOnAnotherSiteDiffer()
    {
        String alice = AccountUtil.buildAccountKey("alice", "1");
        assertFalse(alice.isEmpty());
        // Both keys use the same site id "1", so only the names differ.
        assertFalse(alice.equals(AccountUtil.buildAccountKey("bob", "1")));
    }

    @Test
    public void agreementSavedInThePrivacyFolderIsFound()
    {
        // The agreement is written to the folder getPrivacyDirPath returns, and the lookup by
        // country and language codes must find it by file name.
        AccountUtil.writeAgreement(app, AccountUtil.getPrivacyDirPath(app), "cnzh.html", "<p>terms</p>".getBytes());
        assertEquals("cnzh.html", AccountUtil.loadAgreementName(app, "cn", "zh"));
    }
}
