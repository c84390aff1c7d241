/*
 * Drives quick register by SMS and the account info screen through Robolectric shadows and the
 * stub AccountEndpoints server. quickRegister sets up a ready SIM, resets the register screen's
 * static retryCount, starts the flow, and fires the sent-SMS PendingIntent. It then delivers the
 * SMS to the stub only after one poll has come back pending, and returns the intent the register
 * screen starts for its result. The tests build that next screen, click it, and feed its result
 * back to the register screen by hand with receiveResult, because activities built separately do
 * not pass results to each other. The fields registerController and register are set by
 * quickRegister and read afterwards, so it has to run first in each quick register test.
 */
package com.huawei.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.ui.login.QuickLoginActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.login.QuickRegisterActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.login.QuickRegisterConfirmActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.password.PIMSettings;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.server.AccountEndpoints;

/** A5 quick register by SMS and A8 the account info screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickRegisterAndInfoTest extends AccountSdkTestBase
{
    /**
     * Resolves a resource ID by type and name in the app's own package; getIdentifier returns 0
     * when there is no such resource.
     */
    private int id(String type, String name)
    {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    /**
     * Kept so a test can recreate the register screen after quickRegister has returned.
     */
    private ActivityController<QuickRegisterActivity> registerController;

    /**
     * The register screen that results are delivered to; a test that recreates the screen
     * overwrites it with the new instance.
     */
    private QuickRegisterActivity register;

    /**
     * Quick register from the phone of this number: Next sends the up-SMS to the gateway, the first
     * poll comes before the SMS reached the server, the next one finds it. Gives the screen the
     * register then starts for its result (the confirm screen, or quick login for a known number).
     */
    private Intent quickRegister(String number) throws Exception
    {
        // The register screen reads the SIM state and device ID through TelephonyManager, so both
        // are set before it starts.
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setDeviceId("356938035643809");
        // Clears the shadow's last message, so the wait below can only be satisfied by the SMS
        // this run sends.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Field retries = QuickRegisterActivity.class.getDeclaredField("retryCount");
        retries.setAccessible(true);
        // retryCount is static (it is set with a null target), so it keeps its value between
        // tests; it is reset so the poll count below starts at 0.
        retries.setInt(null, 0);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // quickLogin2 starts QuickRegisterActivity from the caller, which is where the intent is
        // taken from.
        CloudAccountManager.quickLogin2(caller, "com.huawei.phoneservicepublic", loginHandler);
        registerController = Robolectric.buildActivity(QuickRegisterActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        register = registerController.get();

        ((CheckBox) register.findViewById(id("id", "policy_ck"))).setChecked(true);
        // Next only goes ahead with the policy box checked, which is why the box is set first.
        register.findViewById(id("id", "next_btn")).performClick();

        // the radio sends the up-SMS to the gateway number; the carrier hands it to the server
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The SMS is sent off the test thread, so the test polls until the shadow records it.
        waitFor(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals("10658000", sent.getDestinationAddress());
        // Firing the sent intent with RESULT_OK reports the SMS as sent, as the radio would, and
        // that is what starts the screen polling.
        sent.getSentIntent().send(Activity.RESULT_OK);
        // the first poll comes before the SMS reached the server: pending, so the screen polls again
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return getInt(retries) == 1;
        });
        // Delivers the message to the stub server as coming from the given number, which is what
        // decides the account the next poll finds.
        AccountEndpoints.deliverSms(number, sent.getDestinationAddress(), sent.getText());
        // Three more seconds of looper time let the next poll run and succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent[] next = new Intent[1];
        waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(register).getNextStartedActivityForResult();
            // Only a start for a result with request code 18 is taken; other starts are skipped,
            // and a match is kept once found.
            next[0] = started == null || started.requestCode != 18 ? next[0] : started.intent;
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void quickRegisterSendsTheSmsPollsAndLogsTheNewAccountIn() throws Exception
    {
        // With France resolved, the calling code of the number is known.
        resolveCountry("fr");
        // For 33674400730 the calling code 33 is dropped, giving the ID 674400730 checked below.
        Intent confirm = quickRegister("33674400730");
        QuickRegisterConfirmActivity confirmScreen = Robolectric.buildActivity(QuickRegisterConfirmActivity.class,
                confirm).setup().get();
        // the ID shown is the number without its calling code; with the password shown it logs in
        assertEquals(app.getString(id("string", "CS_quickregister_hwid")) + "674400730",
                ((TextView) confirmScreen.findViewById(id("id", "CS_quickregister_hwid_tv"))).getText().toString());
        assertTrue(((TextView) confirmScreen.findViewById(id("id", "CS_quickregister_showpswd_tv"))).getText()
                .toString().endsWith(confirm.getStringExtra("password")));
        confirmScreen.findViewById(id("id", "CS_start_use_btn")).performClick();
        // Hands the confirm screen's result code to the register screen by hand, which is how the
        // register screen learns that the user went on.
        shadowOf(register).receiveResult(confirm, shadowOf(confirmScreen).getResultCode(), null);
        waitFor(() -> events.contains("login 674400730"));

        // A later password login with the shown ID and the password from the extra proves the new
        // account's credentials were stored on the server.
        CloudAccountManager.loginByPassword(app, "674400730", confirm.getStringExtra("password"), 1, requestHandler);
        waitFor(() -> events.contains("finish"));
        assertTrue(lastResult.getBoolean("isSuccess"));
    }

    @Test
    public void quickRegisterLogsInWhenTheConfirmScreenIsLeftWithBackAfterTheRegisterScreenWasRecreated() throws Exception
    {
        resolveCountry("fr");
        Intent confirm = quickRegister("33674400731");
        // the register screen is recreated (the phone turned) while the confirm screen is open
        register = registerController.recreate().get();
        QuickRegisterConfirmActivity confirmScreen = Robolectric.buildActivity(QuickRegisterConfirmActivity.class,
                confirm).setup().get();
        // Leaving the confirm screen with Back must still log the new account in.
        confirmScreen.onBackPressed();
        shadowOf(register).receiveResult(confirm, shadowOf(confirmScreen).getResultCode(), null);
        waitFor(() -> events.contains("login 674400731"));
    }

    @Test
    public void quickRegisterBeforeTheCallingCodeIsKnownShowsAnIdThatLogsIn() throws Exception
    {
        // No resolveCountry here, so the calling code is unknown and the ID is 00 followed by the
        // full number: 33674402682 becomes 0033674402682.
        Intent confirm = quickRegister("33674402682");
        QuickRegisterConfirmActivity confirmScreen = Robolectric.buildActivity(QuickRegisterConfirmActivity.class,
                confirm).setup().get();
        assertEquals(app.getString(id("string", "CS_quickregister_hwid")) + "0033674402682",
                ((TextView) confirmScreen.findViewById(id("id", "CS_quickregister_hwid_tv"))).getText().toString());

        // loginAs logging in with that long ID proves it is a working account name.
        loginAs("0033674402682", confirm.getStringExtra("password"));
    }

    @Test
    public void quickRegisterOfANumberWithAnAccountNamesTheAppAndLogsItIn() throws Exception
    {
        resolveCountry("cn");
        // This number already has an account on the stub server, so the register screen starts the
        // quick login screen instead of the confirm screen.
        Intent quickLogin = quickRegister("8613800000002");
        QuickLoginActivity screen = Robolectric.buildActivity(QuickLoginActivity.class, quickLogin).setup().get();
        // The introduction is the CS_quickregister_login_intro string formatted with the app's
        // name.
        assertEquals(app.getString(id("string", "CS_quickregister_login_intro"), app.getString(id("string", "app_name"))),
                ((TextView) screen.findViewById(id("id", "CS_introduce_tv"))).getText().toString());
        screen.findViewById(id("id", "CS_ok_btn")).performClick();
        shadowOf(register).receiveResult(quickLogin, shadowOf(screen).getResultCode(), null);
        // With China resolved, 86 is dropped from 8613800000002, leaving 13800000002.
        waitFor(() -> events.contains("login 13800000002"));
    }

    @Test
    public void accountInfoScreenShowsTheProfileAndSavesAChange() throws Exception
    {
        loginAs("alice", "secret12");
        CloudAccount alice = lastAccounts[lastIndex];
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // showAccountInfo starts PIMSettings from the caller it is given.
        alice.showAccountInfo(caller);
        PIMSettings screen = Robolectric.buildActivity(PIMSettings.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        TextView gender = screen.findViewById(id("id", "text_sex"));
        // The profile loads in the background, so the test waits until the gender shows Female.
        waitFor(() -> "Female".equals(gender.getText().toString()));
        assertEquals("China", ((TextView) screen.findViewById(id("id", "text_country"))).getText().toString());

        screen.findViewById(id("id", "rLayout_sex")).performClick();
        // Item 0 of the gender dialog is Male, and the label changes at once even though the save
        // is still running.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("Male", gender.getText().toString());

        // the screen saves in the background: ask the server until it has the change
        alice.queryServiceData(app, "1000", requestHandler);
        // Each "finish" is removed as it is used, so every query is judged by its own answer; if
        // the gender is not yet "0", the value expected after picking Male, another query is sent
        // and the wait goes on.
        waitFor(() -> {
            if (!events.remove("finish"))
            {
                return false;
            }
            if ("0".equals(((UserInfo) lastResult.getParcelable("userInfo")).getGender()))
            {
                return true;
            }
            queryAgain(alice);
            return false;
        });
    }

    @Test
    public void quickLoginInTheBackgroundLogsTheNumbersExistingAccountIn()
    {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // The background variant has no screen, so its outcome arrives only on requestHandler.
        CloudAccountManager.quickLoginBackground2(app, "com.huawei.phoneservicepublic", requestHandler);

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        waitFor(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        // Here the SMS is on the stub server before the sent intent fires, so the first poll can
        // already find the account.
        AccountEndpoints.deliverSms("8613800000002", sent.getDestinationAddress(), sent.getText());
        try
        {
            sent.getSentIntent().send(Activity.RESULT_OK);
        }
        catch (android.app.PendingIntent.CanceledException e)
        {
            // PendingIntent.send throws a checked exception that this method does not declare, so
            // it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        waitFor(() -> {
            // Advances the main looper in 500 ms steps so the polls the flow schedules actually
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return events.contains("finish");
        });
        assertEquals("10002", lastResult.getString("userId"));
        // No country was resolved, so the account name is 00 followed by the full number.
        assertEquals("008613800000002", lastResult.getString("accountName"));
    }

    /**
     * Reads a static int field; the checked reflection exception is rethrown unchecked so the
     * helper can be called inside a waitFor lambda.
     */
    private static int getInt(Field field)
    {
        try
        {
            return field.getInt(null);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * queryServiceData throws a checked exception, and the lambda in the account info test cannot;
     * this wrapper rethrows it unchecked.
     */
    private void queryAgain(CloudAccount account)
    {
        try
        {
            account.queryServiceData(app, "1000", requestHandler);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
