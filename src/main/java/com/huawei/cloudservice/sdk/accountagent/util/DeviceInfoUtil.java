/*
 * Produces the device facts that requests report. The device id is the IMEI, else the Android id,
 * else a UUID stored in the SDK preferences. The type is "0" only when that id is the IMEI. The
 * hashed forms (getMhid, getChecksum) and getDeviceParam are built from the same id and type, and
 * the rest reads android.os.Build fields.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.util.encrypt.DigestUtil;

import java.util.Locale;
import java.util.UUID;

/** What the requests say about this device. */
public class DeviceInfoUtil
{
    /** Device type of an id that is the phone's IMEI. */
    private static final String TYPE_IMEI = "0";

    /** Device type of any other id (the Android id or one this app made). */
    private static final String TYPE_OTHER = "6";

    /**
     * Per-process cache of the install UUID. getUuid(Context) sets it from the preferences.
     */
    private static String uuid;

    public static String getImei(Context context)
    {
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns null when there is no telephony service. Without permission to read the
            // IMEI, getDeviceId throws SecurityException, which is caught below.
            return tm == null ? null : tm.getDeviceId();
        }
        catch (SecurityException e)
        {
            LogUtil.error("DeviceInfoUtil", "no permission to read the IMEI", e);
            return null;
        }
    }

    /**
     * Each source is tried only when the one before gave null or empty text.
     */
    public static String getDeviceId(Context context)
    {
        String id = getImei(context);
        if (TextUtils.isEmpty(id))
        {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id))
        {
            // Last resort: a UUID kept in preferences.
            id = getUuid(context);
        }
        return id;
    }

    public static String getDeviceType(Context context)
    {
        return getDeviceType(context, getDeviceId(context));
    }

    /**
     * The IMEI is read again and compared with deviceId. Any id that is not the IMEI, such as the
     * Android id or the UUID, gives "6".
     */
    public static String getDeviceType(Context context, String deviceId)
    {
        String imei = getImei(context);
        return (!TextUtils.isEmpty(imei) && imei.equals(deviceId)) ? TYPE_IMEI : TYPE_OTHER;
    }

    /** This install's id, kept in the SDK's preferences once made. */
    public static synchronized String getUuid(Context context)
    {
        // Synchronized so two first callers cannot both store different UUIDs.
        SharedPreferences prefs = AccountUtil.getAccountPreferences(context, Context.MODE_PRIVATE);
        String stored = prefs.getString("uuid", null);
        if (stored == null)
        {
            stored = getUuid();
            // commit writes the value synchronously before returning, so the id is stored by the
            // time it is handed out.
            prefs.edit().putString("uuid", stored).commit();
        }
        // The stored value replaces any UUID cached earlier in this process, so later no-argument
        // calls return the persisted one.
        uuid = stored;
        return stored;
    }

    public static synchronized String getUuid()
    {
        // Without a Context this makes a random UUID once per process and does not store it.
        if (uuid == null)
        {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    public static String getMhid(Context context)
    {
        return DigestUtil.digest(getDeviceId(context));
    }

    public static String getChecksum(Context context)
    {
        // The id and type are joined with ":" before hashing. IMEI X gives the digest of "X:0",
        // and a non-IMEI id gives "…:6".
        return DigestUtil.digest(getDeviceId(context) + ":" + getDeviceType(context));
    }

    public static String getBrand(Context context)
    {
        return Build.BRAND;
    }

    public static String getDeviceName(Context context)
    {
        return Build.DEVICE;
    }

    public static String getManufacturer(Context context)
    {
        return Build.MANUFACTURER;
    }

    public static String getPhoneModel(Context context)
    {
        return Build.MODEL;
    }

    public static String getOsVersion(Context context)
    {
        return Build.VERSION.RELEASE;
    }

    public static String getTerminalType()
    {
        return Build.MODEL;
    }

    /** The ISO country of the SIM, else of the locale, in lower case. */
    public static String getCountryCode(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso))
        {
            iso = context.getResources().getConfiguration().locale.getCountry();
        }
        // Returns "" when neither source gives a country. Locale.US makes the lower-casing
        // independent of the device's language.
        return iso == null ? "" : iso.toLowerCase(Locale.US);
    }

    /** The device part of the up-SMS: model and OS version. */
    public static String getDeviceInfo(Context context)
    {
        return getPhoneModel(context) + "," + getOsVersion(context);
    }

    /** The device the gateway-number request is for: id, type and model. */
    public static String getDeviceParam(Context context)
    {
        String id = getDeviceId(context);
        // The id is read once and passed to getDeviceType, so the type describes this same id. The
        // result has the form "id:type:model".
        return id + ":" + getDeviceType(context, id) + ":" + getTerminalType();
    }
}
