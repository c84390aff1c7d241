/*
 * Stores feedback drafts as rows of the SQLite table t_feedback_draft, in a CacheDatabase built
 * from the application's base context taken from NetworkManager. Each public method opens its own
 * connection, does one operation and closes it, and logs SQLiteException through CommonUtils
 * instead of throwing it. toContentValues turns a DraftRecord into column values for insert and
 * update, and queryDrafts rebuilds records through ProblemReportBuilder and DraftRecordBuilder,
 * newest time first. createTable has to run before the other calls, or their statements fail on a
 * missing table and are only logged.
 */
package com.huawei.phoneservicepublic.feedback.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;
import android.util.Log;

import com.huawei.phoneservicepublic.data.db.CacheDatabase;
import com.huawei.phoneservicepublic.feedback.DraftRecord;
import com.huawei.phoneservicepublic.feedback.ProblemReportBuilder;
import com.huawei.phoneservicepublic.feedback.DraftRecordBuilder;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackDraftTable implements BaseColumns {
    /**
     * _id is left out, so insert gets an autoincrement id and update never changes a row's id.
     * Keys here must match the columns created in createTable and read in queryDrafts.
     */
    private static ContentValues toContentValues(DraftRecord record) {
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(record.getProblemReport().getType()));
        // The content column holds the report's title, and queryDrafts reads it back through
        // setTitle, so these two must stay paired.
        values.put("content", record.getProblemReport().getTitle());
        values.put("screenshot", record.getProblemReport().getScreenshot());
        values.put("screenshottype", record.getProblemReport().getScreenshotType());
        // Booleans are stored as 1/0
        if (record.getProblemReport().isLogcat()) {
            values.put("logcat", 1);
        } else {
            values.put("logcat", 0);
        }
        if (record.getProblemReport().isReport()) {
            values.put("report", 1);
        } else {
            values.put("report", 0);
        }
        values.put("email", record.getProblemReport().getEmail());
        // queryDrafts sorts this column with time DESC, so newest-first order relies on every
        // stored time sharing one sortable format.
        values.put("time", record.getTime());
        values.put("reason", Integer.valueOf(record.getReason()));
        return values;
    }

    public static void createTable() {
        CacheDatabase database = new CacheDatabase(NetworkManager.getInstance().getApplication().getBaseContext());
        SQLiteDatabase db = null;
        try {
            try {
                db = database.getWritableDatabase();
                // IF NOT EXISTS makes repeated calls harmless, but it also means a schema change
                // here never alters a table that already exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS t_feedback_draft(_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER(2), content varchar(1024), screenshot varchar(256), screenshottype varchar(32), logcat INTEGER(1), report INTEGER(1), email varchar(256), time varchar(14), reason INTEGER(2))");
                if (db == null) {
                    return;
                }
            } catch (SQLiteException e) {
                CommonUtils.logException(e, "FeedbackDraftTable");
                if (db == null) {
                    return;
                }
            }
            // Reached after success, and also after a logged SQLiteException once the database was
            // opened, so the connection is closed on both paths.
            db.close();
        } catch (Throwable th) {
            if (db != null) {
                db.close();
            }
            throw th;
        }
    }

    public static void insert(DraftRecord record) {
        CacheDatabase database = new CacheDatabase(NetworkManager.getInstance().getApplication().getBaseContext());
        SQLiteDatabase db;
        try {
            // If the database cannot be opened, the draft is dropped with only a log entry.
            db = database.getWritableDatabase();
        } catch (SQLiteException e) {
            CommonUtils.logException(e, "FeedbackDraftTable");
            return;
        }
        ContentValues contentValues = toContentValues(record);
        try {
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, which is
            // why the result is checked.
            long id = db.insert("t_feedback_draft", null, contentValues);
            if (-1 == id) {
                // The detailed message is written only when Logger allows level 4.
                if (Logger.isLoggable(4)) {
                    Log.e("FeedbackDraftTable", "INSERT INTO t_feedback_draftVALUES (" + Integer.toString(record.getProblemReport().getType()) + ", " + record.getProblemReport().getContent() + ", " + record.getProblemReport().getScreenshot() + ", " + record.getProblemReport().getScreenshotType() + ", " + Boolean.toString(record.getProblemReport().isLogcat()) + ", " + Boolean.toString(record.getProblemReport().isReport()) + ", " + record.getProblemReport().getEmail() + ", " + record.getTime() + ", " + record.getReason() + ") failed.");
                }
            }
        } catch (SQLiteException e) {
            CommonUtils.logException(e, "FeedbackDraftTable");
        }
        // Closes the connection whether the insert succeeded or failed with a logged
        // SQLiteException.
        db.close();
    }

    public static void deleteById(int id) {
        CacheDatabase database = new CacheDatabase(NetworkManager.getInstance().getApplication().getBaseContext());
        SQLiteDatabase db = null;
        try {
            try {
                db = database.getWritableDatabase();
                // The id is bound as a string argument; if no row has that id, nothing is deleted
                // and nothing is logged.
                db.delete("t_feedback_draft", "_id=?", new String[]{Integer.toString(id)});
                if (db == null) {
                    return;
                }
            } catch (SQLiteException e) {
                CommonUtils.logException(e, "FeedbackDraftTable");
                if (db == null) {
                    return;
                }
            }
            db.close();
        } catch (Throwable th) {
            if (db != null) {
                db.close();
            }
            throw th;
        }
    }

    public static void deleteAll() {
        CacheDatabase database = new CacheDatabase(NetworkManager.getInstance().getApplication().getBaseContext());
        SQLiteDatabase db = null;
        try {
            try {
                db = database.getWritableDatabase();
                // A null where clause removes every row but keeps the table, so later inserts work
                // without calling createTable again.
                db.delete("t_feedback_draft", null, null);
                if (db == null) {
                    return;
                }
            } catch (SQLiteException e) {
                CommonUtils.logException(e, "FeedbackDraftTable");
                if (db == null) {
                    return;
                }
            }
            db.close();
        } catch (Throwable th) {
            if (db != null) {
                db.close();
            }
            throw th;
        }
    }

    public static void update(DraftRecord record) {
        CacheDatabase database = new CacheDatabase(NetworkManager.getInstance().getApplication().getBaseContext());
        SQLiteDatabase db;
        try {
            db = database.getWritableDatabase();
        } catch (SQLiteException e) {
            CommonUtils.logException(e, "FeedbackDraftTable");
            return;
        }
        ContentValues contentValues = toContentValues(record);
        try {
            // Rows are matched on record.getId(), so the record must carry the _id it was read
            // with; if no row matches, zero rows change and no error is logged.
            db.update("t_feedback_draft", contentValues, "_id=?", new String[]{Integer.toString(record.getId())});
        } catch (SQLiteException e) {
            CommonUtils.logException(e, "FeedbackDraftTable");
        }
        db.close();
    }

    public static List<DraftRecord> queryDrafts() {
        // Stays null on an open or query failure, a missing column, a null cursor or an empty
        // table, so callers get null rather than an empty list in all these cases.
        List<DraftRecord> list = null;
        CacheDatabase database = new CacheDatabase(NetworkManager.getInstance().getApplication().getBaseContext());
        SQLiteDatabase db = null;
        Cursor cursor;
        try {
            // Only reading is needed here, so a readable database is requested.
            db = database.getReadableDatabase();
            cursor = db.query("t_feedback_draft",
                    new String[]{"_id", "type", "content", "screenshot", "screenshottype", "logcat", "report", "email",
                    "time", "reason"}, null, null, null, null, "time DESC");
        } catch (SQLiteException e) {
            CommonUtils.logException(e, "FeedbackDraftTable");
            if (db != null) {
                db.close();
            }
            return list;
        }
        if (cursor != null) {
            int count = cursor.getCount();
            if (count != 0) {
                // Column indexes are looked up once, and their order fixes which slot each read
                // below uses: columns[0] is _id through columns[9] for reason.
                int[] columns = {cursor.getColumnIndex("_id"), cursor.getColumnIndex("type"),
                        cursor.getColumnIndex("content"), cursor.getColumnIndex("screenshot"),
                        cursor.getColumnIndex("screenshottype"), cursor.getColumnIndex("logcat"),
                        cursor.getColumnIndex("report"), cursor.getColumnIndex("email"), cursor.getColumnIndex("time"),
                        cursor.getColumnIndex("reason")};
                // Give up if any expected column is missing
                for (int i = 0; i < columns.length; i++) {
                    // getColumnIndex returns -1 for a column the cursor lacks; returning early
                    // keeps getInt and getString from being called with an invalid index.
                    if (-1 == columns[i]) {
                        cursor.close();
                        db.close();
                        return list;
                    }
                }
                // The cursor's count sizes the list so it never has to grow while rows are added.
                list = new ArrayList<>(count);
                for (boolean hasNext = cursor.moveToNext(); hasNext; hasNext = cursor.moveToNext()) {
                    // Only a stored 1 becomes true for logcat and report; for example, 1 gives
                    // setLogcat(true), and 0 or any other value gives false. The _id is set last,
                    // so update and deleteById can find the row again.
                    list.add(new DraftRecordBuilder(new ProblemReportBuilder(cursor.getInt(columns[1]))
                            .setTitle(cursor.getString(columns[2])).setScreenshot(cursor.getString(columns[3]))
                            .setScreenshotType(cursor.getString(columns[4]))
                            .setLogcat(1 == cursor.getInt(columns[5])).setReport(1 == cursor.getInt(columns[6]))
                            .setEmail(cursor.getString(columns[7])).build(),
                            cursor.getString(columns[8]), cursor.getInt(columns[9])).setId(cursor.getInt(columns[0])).build());
                }
            } else {
                // An empty table also yields null, not an empty list.
                list = null;
            }
            cursor.close();
        } else {
            list = null;
        }
        // Reached after the rows are read or when the cursor was null; the earlier returns close
        // the database themselves.
        db.close();
        return list;
    }
}
