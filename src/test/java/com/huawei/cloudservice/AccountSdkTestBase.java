package com.huawei.cloudservice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;

import stubs.server.StandInServer;

/**
 * Starts the stand-in server and gives each test a fresh SDK: the manager's statics (which outlive
 * Robolectric's per-test application) are reset, and a LoginHandler / CloudRequestHandler record
 * what the SDK tells the caller.
 */
public abstract class AccountSdkTestBase
{
    protected Application app;

    protected final List<String> events = new ArrayList<String>();

    protected CloudAccount[] lastAccounts;

    protected int lastIndex;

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
        CloudAccountManager.appContext = null;
        CloudAccountManager.loginHandler = null;
        CloudAccountManager.requestHandler = null;
        CloudAccountManager.loginReceiverRegistered = false;
        CloudAccountManager.checkPsdReceiverRegistered = false;
        CloudAccountManager.accountList = new ArrayList();
        CloudAccountManager.currentUserName = "";
        Field initialized = CloudAccountManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, true);
    }

    /** Runs the main looper until the condition holds (the SDK's requests run on their own threads). */
    protected static void waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
        {
            shadowOf(Looper.getMainLooper()).idle();
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
