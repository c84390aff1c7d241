/*
 * Drives the account SDK's login flows under Robolectric the way an app would. Each test first
 * calls CloudAccount or CloudAccountManager, takes the intent that call started from the shadow
 * application or caller, and builds the activity from it. It then clicks the views it finds by
 * resource name and waits until the events list and the handler fields (lastAccounts, lastIndex,
 * lastError) show the outcome. The order of steps matters: getNextStartedActivity hands out
 * started intents one at a time and in order, so an activity can only be built after the call that
 * starts it, and each intent is taken exactly once.
 */
package com.huawei.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.ui.login.AccountManagerActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.login.CheckLoginedPassword;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.login.QuickRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.AccountEndpoints;

/**
 * A1-A3: the login screen, the account chooser, logout and the login-state calls, as the app makes them;
 * and how a logged-in caller is told the outcome of a password check (A6) and of a session refresh (A9).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AccountSdkTestBase
{
    @Test
    public void loginScreenStoresTheAccountAndTellsTheApp()
    {
        // a second tap on the app's login row before logging in must not make onLogin run twice
        CloudAccount.getAccountsByType(app, "com.huawei.phoneservicepublic", appBundle(false), loginHandler);
        // Takes the intent that this first request started off the queue without building a screen
        // from it, so the request stays open while loginAs logs in through a second one.
        shadowOf(app).getNextStartedActivity();
        loginAs("alice", "secret12");
        // Exactly one "login alice" event means the first, still open request did not also report
        // the login to the app.
        assertEquals(1, events.stream().filter("login alice"::equals).count());
        // lastAccounts[lastIndex] is the account the login handler last reported as current; every
        // later test reads the logged-in account this way.
        Bundle info = lastAccounts[lastIndex].getAccountInfo();
        assertEquals("10001", info.getString("userId"));
        // siteId is stored as an int, not a string, so it is read back with getInt.
        assertEquals(1, info.getInt("siteId"));
        assertTrue(lastAccounts[lastIndex].getAuthToken().length() > 0);
        assertTrue(CloudAccount.hasAlreadyLogin(app, "alice"));
        // The login also writes the account list to accounts.xml under the app's private files
        // directory.
        assertTrue(app.getFileStreamPath("accounts.xml").exists());
    }

    @Test
    public void loginFinishesAfterTheQuickRegisterItOpenedIsCancelled()
    {
        CloudAccount.getAccountsByType(app, "com.huawei.phoneservicepublic", appBundle(false), loginHandler);
        // Builds the login screen that the request opened; the test keeps this instance and types
        // into it again after the register screen closes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView register = login.findViewById(app.getResources().getIdentifier("CS_tv_register", "id", app.getPackageName()));
        ((Spanned) register.getText()).getSpans(0, register.length(), ClickableSpan.class)[0].onClick(register);
        // The login screen starts QuickRegisterActivity; its intent is the next one started on the
        // application.
        QuickRegisterActivity quick = Robolectric.buildActivity(QuickRegisterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        quick.findViewById(app.getResources().getIdentifier("cancel_btn", "id", app.getPackageName())).performClick();
        // Running the main looper lets the cancel finish the register screen and hand control back
        // before the same login screen is used.
        shadowOf(Looper.getMainLooper()).idle();

        // Logging in on the original login instance shows that it still works after the screen it
        // opened was cancelled.
        typeAndLogin(login, "alice", "secret12");
        waitFor(() -> events.contains("login alice"));
        assertTrue(CloudAccount.hasAlreadyLogin(app, "alice"));
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreShownOnTheLoginScreen()
    {
        // The error text is resolved from the app's own resources, so the check does not depend on
        // the language or the exact wording.
        String incorrect = app.getString(app.getResources().getIdentifier("CS_password_incorrect", "string", app.getPackageName()));
        CloudAccount.getAccountsByType(app, "com.huawei.phoneservicepublic", appBundle(false), loginHandler);
        LoginActivity login = typeAndLogin("alice", "wrong-one");
        // A wrong password sets the error on the account name field (CS_email_name), not on the
        // password field; the wait also allows for that view not being found yet.
        waitFor(() -> login.findViewById(app.getResources().getIdentifier("CS_email_name", "id", app.getPackageName())) != null
                && incorrect.equals(String.valueOf(((EditText) login.findViewById(
                        app.getResources().getIdentifier("CS_email_name", "id", app.getPackageName()))).getError())));

        // A second, separate request, because the first login screen stays on the failed attempt.
        CloudAccount.getAccountsByType(app, "com.huawei.phoneservicepublic", appBundle(false), loginHandler);
        LoginActivity unknown = typeAndLogin("nobody", "secret12");
        EditText nameField = unknown.findViewById(app.getResources().getIdentifier("CS_email_name", "id", app.getPackageName()));
        waitFor(() -> incorrect.equals(String.valueOf(nameField.getError())));
        // Neither failed attempt reached the app's handler: no login and no other event was
        // recorded.
        assertTrue(events.isEmpty());
        assertFalse(CloudAccount.hasAlreadyLogin(app, "nobody"));
    }

    @Test
    public void chooserSwitchesToAStoredAccountOrOpensLoginForAnother()
    {
        loginAs("alice", "secret12");
        // the login screen hands its login data on to the chooser
        assertEquals("bob", ((java.util.Map) loginAsAnother("bob", "passw0rd").getSerializableExtra("loginData")).get("accountName"));

        // with two accounts stored, chooseAccount shows the chooser; alice is picked
        CloudAccount.getAccountsByType(app, "com.huawei.phoneservicepublic", appBundle(true), loginHandler);
        Intent started = shadowOf(app).getNextStartedActivity();
        // With accounts stored, the request opens the account chooser instead of the login screen.
        assertEquals(AccountManagerActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(AccountManagerActivity.class, started).setup();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is alice, the first stored account.
        shadowOf(chooser).clickOnItem(0);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits on the last event rather than on contains, because "login alice" is already in the
        // list from the first login.
        waitFor(() -> "login alice".equals(events.get(events.size() - 1)));
        assertEquals("alice", CloudAccount.getCurrLoginUserName());
    }

    /** "Choose another" in the chooser, then the login screen it opens; gives what it handed back. */
    private Intent loginAsAnother(String name, String password)
    {
        // One account is stored at this point, so the chooser lists it as item 0 and the choice to
        // add another as item 1.
        CloudAccount.getAccountsByType(app, "com.huawei.phoneservicepublic", appBundle(true), loginHandler);
        ActivityController<AccountManagerActivity> manager = Robolectric.buildActivity(AccountManagerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(1);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the chooser start the login screen that typeAndLogin then
        // uses.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LoginActivity login = typeAndLogin(name, password);
        // the login screen hands the result back to the chooser, which is singleTop
        Intent[] back = new Intent[1];
        // The login screen may start other activities for a result first; only an intent with the
        // "completed" extra is kept, and once one is found it stays in back[0].
        waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
            back[0] = next == null || !next.intent.hasExtra("completed") ? back[0] : next.intent;
            return back[0] != null;
        });
        // Hands the result to the chooser already running as a new intent, the way a singleTop
        // activity receives it.
        manager.newIntent(back[0]);
        waitFor(() -> events.contains("login " + name));
        return back[0];
    }

    @Test
    public void aPasswordCheckAskedForTwiceTellsTheCallerOnce()
    {
        // A plain activity stands in for the app's screen, because startCheckPassword starts the
        // check from the caller it is given.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CloudAccountManager.startCheckPassword(caller, "alice", requestHandler);
        CloudAccountManager.startCheckPassword(caller, "alice", requestHandler);
        // Builds only the screen started first, so only one dialog ever answers the two requests.
        Robolectric.buildActivity(CheckLoginedPassword.class, shadowOf(caller).getNextStartedActivity()).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(app.getResources().getIdentifier("user_password", "id", app.getPackageName()))).setText("secret12");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> events.contains("finish"));
        // After the first "finish" the looper runs once more, so any second callback would arrive
        // before the count below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.stream().filter("finish"::equals).count());
    }

    @Test
    public void aSessionRefreshTheServerAlsoRefusesEndsInAnError() throws Exception
    {
        loginAs("bob", "passw0rd");
        // Makes the stub server's session store refuse requests, so the session refresh after the
        // first refusal also fails.
        AccountEndpoints.setSessionStoreDown(true);
        try
        {
            lastAccounts[lastIndex].queryServiceData(app, "1001", requestHandler);
            waitFor(() -> lastError != null);
            // The error handler gets code 70001101 instead of a result.
            assertEquals(70001101, lastError.getErrorCode());
        }
        finally
        {
            // The stub's switch is static state shared by every test, so it is reset even when an
            // assertion above fails.
            AccountEndpoints.setSessionStoreDown(false);
        }
    }

    @Test
    public void logoutRemovesTheAccountAndMovesToTheNextOne()
    {
        loginAs("alice", "secret12");
        String userId = lastAccounts[lastIndex].getUserId();
        // Looks the account up again by userId, so the test checks the stored copy and not the
        // handler's object.
        CloudAccount account = CloudAccount.getCloudAccountByUserID(app, userId);
        assertEquals("alice", account.getAccountName());

        account.logout(app);

        assertEquals("logout", events.get(events.size() - 1));
        // After logout the handler's account list is null.
        assertNull(lastAccounts);
        assertFalse(CloudAccount.hasAlreadyLogin(app, "alice"));
        // The account is gone from storage by userId as well as by name.
        assertNull(CloudAccount.getCloudAccountByUserID(app, userId));
    }
}
