/*
 * Gives the account SDK tests a fresh start and shared helpers. Before each test it starts the
 * server, takes Robolectric's application and sets CloudAccountManager's static fields back to
 * initial values. Tests read the handlers' recorded state after waitFor has pumped the main
 * looper. The helpers build on each other: loginAs asks for accounts with a pop-login bundle,
 * typeAndLogin fills the login screen that was started, and waitFor ends on the login event.
 */
package com.huawei.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.cloudservice.sdk.accountagent.biz.service.CountryListService;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;

import stubs.server.StandInServer;

/**
 * Starts the stand-in server and gives each test a fresh SDK: the manager's statics (which outlive
 * Robolectric's per-test application) are reset, and a LoginHandler / CloudRequestHandler record
 * what the SDK tells the caller.
 */
public abstract class AccountSdkTestBase
{
    protected Application app;

    /**
     * Callbacks in order, as strings such as "finish", "login <name>" or "error <code>". Tests
     * poll this with contains, so an entry from an earlier call also satisfies a later wait unless
     * the list is cleared.
     */
    protected final List<String> events = new ArrayList<String>();

    /**
     * Set together with lastIndex by onLogin and onLogout; current() in the tests indexes this
     * array with that index.
     */
    protected CloudAccount[] lastAccounts;

    protected int lastIndex;

    /**
     * JUnit creates a new instance for each test method, so this and lastResult start as null in
     * every test without being reset in resetSdk.
     */
    protected ErrorStatus lastError;

    protected Bundle lastResult;

    protected final LoginHandler loginHandler = new LoginHandler()
    {
        @Override
        public void onError(ErrorStatus errorStatus)
        {
            lastError = errorStatus;
            events.add("error " + errorStatus.getErrorCode());
        }

        @Override
        public void onFinish(CloudAccount[] accounts)
        {
            // Only the event is recorded here; the accounts array passed to onFinish is not kept.
            events.add("finish");
        }

        @Override
        public void onLogin(CloudAccount[] accounts, int index)
        {
            lastAccounts = accounts;
            lastIndex = index;
            events.add("login " + accounts[index].getAccountName());
        }

        @Override
        public void onLogout(CloudAccount[] accounts, int index)
        {
            lastAccounts = accounts;
            lastIndex = index;
            events.add("logout");
        }
    };

    protected final CloudRequestHandler requestHandler = new CloudRequestHandler()
    {
        @Override
        public void onError(ErrorStatus errorStatus)
        {
            lastError = errorStatus;
            events.add("error " + errorStatus.getErrorCode());
        }

        @Override
        public void onFinish(Bundle bundle)
        {
            lastResult = bundle;
            events.add("finish");
        }
    };

    @Before
    public void resetSdk() throws Exception
    {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Each static gets a fresh-start value: no context or handlers, no receivers flagged as
        // registered, an empty account list and no current user name.
        CloudAccountManager.appContext = null;
        CloudAccountManager.loginHandler = null;
        CloudAccountManager.requestHandler = null;
        CloudAccountManager.loginReceiverRegistered = false;
        CloudAccountManager.checkPsdReceiverRegistered = false;
        CloudAccountManager.accountList = new ArrayList();
        CloudAccountManager.currentUserName = "";
        // firstLoad cannot be reached from this package, so it is set through reflection;
        // getDeclaredField throws NoSuchFieldException if the field is renamed.
        Field initialized = CloudAccountManager.class.getDeclaredField("firstLoad");
        initialized.setAccessible(true);
        initialized.set(null, true);
    }

    /** Runs the main looper until the condition holds (the SDK's requests run on their own threads). */
    protected static void waitFor(BooleanSupplier condition)
    {
        boolean done = false;
        // The condition is checked before each round, then the looper is idled and the thread
        // sleeps 20 ms; 1500 rounds give about 30 seconds. done keeps the last check's result for
        // the assertion.
        for (int i = 0; i < 1500 && !(done = condition.getAsBoolean()); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                // Interruption is rethrown unchecked, so the test fails instead of waiting on.
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done);
    }

    protected static Bundle appBundle(boolean chooseAccount)
    {
        // Builds the option bundle that loginAs passes to getAccountsByType; only chooseAccount
        // varies, and the channel value is fixed.
        Bundle bundle = new Bundle();
        bundle.putBoolean("popLogin", true);
        bundle.putBoolean("chooseAccount", chooseAccount);
        bundle.putInt("loginChannel", 15000000);
        return bundle;
    }

    /** Opens the login screen the SDK started and logs in as a user would. */
    protected LoginActivity typeAndLogin(String name, String password)
    {
        // Takes the next activity the application started and asserts it is LoginActivity before
        // building it, so an unexpected screen fails here.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return typeAndLogin(Robolectric.buildActivity(LoginActivity.class, started).setup().get(), name, password);
    }

    /** Types into a login screen already open and taps login. */
    protected LoginActivity typeAndLogin(LoginActivity login, String name, String password)
    {
        EditText nameField = login.findViewById(app.getResources().getIdentifier("CS_email_name", "id", app.getPackageName()));
        EditText passwordField = login.findViewById(app.getResources().getIdentifier("CS_email_password", "id", app.getPackageName()));
        Button button = login.findViewById(app.getResources().getIdentifier("CS_btn_email_login", "id", app.getPackageName()));
        nameField.setText(name);
        passwordField.setText(password);
        // The login button must already be enabled once both fields hold text; the click sends the
        // request.
        assertTrue(button.isEnabled());
        button.performClick();
        return login;
    }

    /** The SIM's country, resolved by the SDK's country service through the account server. */
    protected void resolveCountry(String iso)
    {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso(iso);
        // The service runs one command with flags 0 and start id 1. The wait below ends only when
        // ip_countryCode equals the requested code, so a different stored code times out.
        Robolectric.buildService(CountryListService.class).create().startCommand(0, 1);
        SharedPreferences prefs = AccountUtil.getAccountPreferences(app, Context.MODE_PRIVATE);
        waitFor(() -> iso.equals(prefs.getString("ip_countryCode", null)));
    }

    protected void loginAs(String name, String password)
    {
        // chooseAccount is false; the wait ends on the login event for this name, not on any
        // login.
        CloudAccount.getAccountsByType(app, "com.huawei.phoneservicepublic", appBundle(false), loginHandler);
        typeAndLogin(name, password);
        waitFor(() -> events.contains("login " + name));
    }

}
