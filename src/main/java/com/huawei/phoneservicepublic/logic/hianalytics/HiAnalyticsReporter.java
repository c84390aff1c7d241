/*
 * Each report method builds a JSON record through newRecord, which returns null when reporting is
 * off; add then appends the record to a JSON array string kept under one preferences key, and
 * flush later drains that array into the log file. reportLaunch and reportOnce share a start-time
 * key for each module, so a visit has a duration only when a launch was stored first. Every
 * read-modify-write on the array holds the class lock.
 */
package com.huawei.phoneservicepublic.logic.hianalytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.util.Logger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage reports of the app, kept on the device: each report is held in the "hianalytics"
 * preferences until flush appends them, one JSON object a line, to the file hianalytics.log in the
 * app's files folder. The module of a report is the simple class name of the context that made it.
 * Nothing is recorded when need_report_module is false.
 */
public final class HiAnalyticsReporter {
    private static final String PREFS = "hianalytics";
    private static final String RECORDS = "records";
    static final String LOG_FILE = "hianalytics.log";

    private HiAnalyticsReporter() {
    }

    /** An event of the module, such as a search key or a page title. */
    public static void reportEvent(Context context, String key, String value) {
        JSONObject record = newRecord(context, "event");
        if (record != null) {
            put(record, "key", key);
            put(record, "value", value);
            add(context, record);
        }
    }

    /** The module comes to the front; its visit starts now. */
    public static synchronized void reportLaunch(Context context) {
        if (isEnabled()) {
            // For example, the key is launch_MainActivity; a second launch before reportOnce
            // overwrites the start time.
            prefs(context).edit().putLong("launch_" + module(context), System.currentTimeMillis()).commit();
        }
    }

    /** The module leaves the front: one visit, with its length since reportLaunch. */
    public static synchronized void reportOnce(Context context) {
        JSONObject record = newRecord(context, "visit");
        if (record != null) {
            long start = prefs(context).getLong("launch_" + module(context), 0);
            // A missing start reads as 0, so a visit with no prior launch is recorded without a
            // duration field.
            if (start > 0) {
                // For example, launched at 1000 ms and left at 4500 ms gives a duration of 3500.
                put(record, "duration", System.currentTimeMillis() - start);
            }
            // Removed so that a later reportOnce with no new launch does not reuse this start
            // time.
            prefs(context).edit().remove("launch_" + module(context)).commit();
            add(context, record);
        }
    }

    /** One use of the module. */
    public static void reportModule(Context context) {
        JSONObject record = newRecord(context, "module");
        if (record != null) {
            add(context, record);
        }
    }

    /** Appends the held reports to the log file and clears them; on a write failure they stay held. */
    public static synchronized void flush(Context context) {
        SharedPreferences prefs = prefs(context);
        JSONArray records = records(prefs);
        if (records.length() == 0) {
            return;
        }
        // true opens the file in append mode, so each flush adds lines after the earlier ones.
        try (Writer out = new FileWriter(context.getFileStreamPath(LOG_FILE), true)) {
            for (int i = 0; i < records.length(); i++) {
                // add is the only writer of RECORDS and stores only JSONObjects, so optJSONObject
                // finds an object at every index.
                out.write(records.optJSONObject(i).toString());
                out.write('\n');
            }
        } catch (IOException e) {
            Logger.error("HiAnalyticsReporter", "flush failed: " + e);
            // Returning here skips the remove, so the held records are written again on the next
            // flush.
            return;
        }
        // Reached only after the writer has closed without error.
        prefs.edit().remove(RECORDS).commit();
    }

    private static boolean isEnabled() {
        // A missing config entry counts as enabled.
        return ConfigHelper.getBoolean("need_report_module", true);
    }

    private static JSONObject newRecord(Context context, String type) {
        if (!isEnabled()) {
            return null;
        }
        JSONObject record = new JSONObject();
        put(record, "type", type);
        put(record, "module", module(context));
        // The device clock at the moment the record is created, not when it is flushed.
        put(record, "time", System.currentTimeMillis());
        return record;
    }

    private static void put(JSONObject record, String name, Object value) {
        try {
            record.put(name, value);
        } catch (JSONException e) {
            // JSONObject.put throws only for values such as NaN, and the exception is rethrown
            // unchecked so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    private static synchronized void add(Context context, JSONObject record) {
        SharedPreferences prefs = prefs(context);
        // Reads, appends and writes back the whole array; the lock keeps two concurrent adds from
        // both reading the old array and losing a record.
        JSONArray records = records(prefs).put(record);
        prefs.edit().putString(RECORDS, records.toString()).commit();
    }

    private static JSONArray records(SharedPreferences prefs) {
        try {
            // An absent key reads as an empty array.
            return new JSONArray(prefs.getString(RECORDS, "[]"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String module(Context context) {
        // The simple class name, so all instances of one class share a module and a launch key.
        return context.getClass().getSimpleName();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
