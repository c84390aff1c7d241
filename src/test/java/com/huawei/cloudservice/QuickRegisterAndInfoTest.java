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
import com.huawei.cloudservice.sdk.accountagent.ui.login.QuickRegisterActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.login.QuickRegisterConfirmActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.password.PIMSettings;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.server.AccountEndpoints;

/** A5 quick register by SMS and A8 the account info screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickRegisterAndInfoTest extends AccountSdkTestBase
{
    private int id(String type, String name)
    {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    @Test
    public void quickRegisterSendsTheSmsPollsAndLogsTheNewAccountIn() throws Exception
    {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CloudAccountManager.quickLogin2(caller, "com.huawei.phoneservicepublic", loginHandler);
        QuickRegisterActivity register = Robolectric.buildActivity(QuickRegisterActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        ((CheckBox) register.findViewById(id("id", "policy_ck"))).setChecked(true);
        register.findViewById(id("id", "next_btn")).performClick();

        // the radio sends the up-SMS to the gateway number; the carrier hands it to the server
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        waitFor(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals("10658000", sent.getDestinationAddress());
        sent.getSentIntent().send(Activity.RESULT_OK);
        // the first poll comes before the SMS reached the server: pending, so the screen polls again
        Field retries = QuickRegisterActivity.class.getDeclaredField("retryCount");
        retries.setAccessible(true);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return getInt(retries) == 1;
        });
        AccountEndpoints.deliverSms("8613900000009", sent.getDestinationAddress(), sent.getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent[] confirm = new Intent[1];
        waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(register).getNextStartedActivityForResult();
            confirm[0] = next == null || !next.intent.hasExtra("huaweiid") ? confirm[0] : next.intent;
            return confirm[0] != null;
        });
        QuickRegisterConfirmActivity confirmScreen = Robolectric.buildActivity(QuickRegisterConfirmActivity.class,
                confirm[0]).setup().get();
        assertTrue(((TextView) confirmScreen.findViewById(id("id", "CS_quickregister_showpswd_tv"))).getText()
                .toString().endsWith(confirm[0].getStringExtra("password")));
        confirmScreen.findViewById(id("id", "CS_start_use_btn")).performClick();
        shadowOf(register).receiveResult(confirm[0], shadowOf(confirmScreen).getResultCode(), null);
        waitFor(() -> events.contains("login " + confirm[0].getStringExtra("huaweiid")));
        assertEquals("8613900000009", confirm[0].getStringExtra("ori_phoneNum"));
    }

    @Test
    public void accountInfoScreenShowsTheProfileAndSavesAChange() throws Exception
    {
        loginAs("alice", "secret12");
        CloudAccount alice = lastAccounts[lastIndex];
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        alice.manager.showAccountInfo(caller);
        PIMSettings screen = Robolectric.buildActivity(PIMSettings.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        TextView gender = screen.findViewById(id("id", "text_sex"));
        waitFor(() -> "Female".equals(gender.getText().toString()));
        assertEquals("China", ((TextView) screen.findViewById(id("id", "text_country"))).getText().toString());

        screen.findViewById(id("id", "rLayout_sex")).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("Male", gender.getText().toString());

        // the screen saves in the background: ask the server until it has the change
        alice.manager.queryServiceData(app, "1000", requestHandler);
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
        CloudAccountManager.quickLoginBackground2(app, "com.huawei.phoneservicepublic", requestHandler);

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        waitFor(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        AccountEndpoints.deliverSms("8613800000002", sent.getDestinationAddress(), sent.getText());
        try
        {
            sent.getSentIntent().send(Activity.RESULT_OK);
        }
        catch (android.app.PendingIntent.CanceledException e)
        {
            throw new IllegalStateException(e);
        }
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return events.contains("finish");
        });
        assertEquals("10002", lastResult.getString("userId"));
        assertEquals("8613800000002", lastResult.getString("accountName"));
    }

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

    private void queryAgain(CloudAccount account)
    {
        try
        {
            account.manager.queryServiceData(app, "1000", requestHandler);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
