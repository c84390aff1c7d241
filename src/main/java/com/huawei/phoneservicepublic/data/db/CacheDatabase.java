/*
 * Manages the local cache database file "phoneservice.db" at schema version 1 through
 * SQLiteOpenHelper. onCreate builds every table in one pass: the feedback table through
 * NewFeedbackTable, then the province, city, two service-center tables and timestamp_tab.
 * getInstance hands out one shared helper, while openWritableDatabase builds a fresh helper on
 * each call and records the opened database in sDb. The static queryTimestamp and insertTimestamp
 * helpers work on timestamp_tab through a database the caller has already opened.
 */
package com.huawei.phoneservicepublic.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneservicepublic.feedback.db.NewFeedbackTable;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.CommonUtils;

public final class CacheDatabase extends SQLiteOpenHelper
{
    /**
     * Created lazily by getInstance. That method is synchronized, so two threads making the first
     * call at once still produce a single helper.
     */
    private static CacheDatabase mDbHelper = null;

    /**
     * Overwritten by each openWritableDatabase call, so it refers only to the database opened most
     * recently.
     */
    private static SQLiteDatabase sDb = null;

    public CacheDatabase(Context context)
    {
        // SQLiteOpenHelper calls onCreate when the file does not exist yet. It calls onUpgrade or
        // onDowngrade only when the stored version differs from 1.
        super(context, "phoneservice.db", null, 1);
    }

    public static synchronized CacheDatabase getInstance(Context context)
    {
        // Only the context from the first call is kept; contexts passed on later calls are
        // ignored.
        if (mDbHelper == null)
        {
            mDbHelper = new CacheDatabase(context);
        }
        return mDbHelper;
    }

    /**
     * columnName is a column of timestamp_tab. Returns the first non-empty value among
     * matching rows, or "" when none match or the query fails.
     */
    public static String queryTimestamp(String columnName, String selection, SQLiteDatabase db)
    {
        // The loop below runs only while this is empty, so starting at "" lets the first row be
        // read.
        String timestamp = "";
        Cursor cursor = null;
        Logger.debug("CacheDB", "queryTimeStamp selection : " + selection);
        try
        {
            cursor = db.query("timestamp_tab", new String[]
                {
                    columnName
                }, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                // The loop skips rows whose value is empty. For example, rows "" then "x" return
                // "x", and it stops reading at the first non-empty value.
                while (!cursor.isAfterLast() && TextUtils.isEmpty(timestamp))
                {
                    timestamp = cursor.getString(0);
                    Logger.debug("CacheDB", "The timestamp is : " + timestamp);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
            {
                // Closing here inside the try means the finally block closes the cursor only when
                // an exception skipped this step.
                cursor.close();
            }
        }
        catch (Exception e)
        {
            // Any failure, such as an unknown column name, is logged rather than thrown. The
            // method then returns whatever was read so far, which is "" if the query itself
            // failed.
            CommonUtils.logException(e, "CacheDB");
        }
        finally
        {
            if (null != cursor && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        Logger.debug("CacheDB", "return timestamp is : " + timestamp);
        return timestamp;
    }

    public static void insertTimestamp(ContentValues values, SQLiteDatabase db)
    {
        // SQLiteDatabase.insert reports an error by returning -1 rather than throwing, and that
        // result is not passed back to the caller.
        db.insert("timestamp_tab", null, values);
    }

    public static SQLiteDatabase openWritableDatabase(Context context)
    {
        // Builds a new helper rather than going through getInstance. Closing the returned database
        // therefore does not touch the shared helper's connection.
        CacheDatabase cacheDB = new CacheDatabase(context);
        sDb = cacheDB.getWritableDatabase();
        return sDb;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        if (Logger.isLoggable(Log.VERBOSE))
        {
            Log.i("DataBase onCreate, the database path is: " + db.getPath(), "");
        }

        // newfeedback enter
        NewFeedbackTable.createTable(db);
        // creat province database
        db.execSQL("create table province_tab(_id INTEGER not null,provinceName varchar(16) not null,"
            + "language text not null,retention0 text not null,retention1 text not null);");

        // creat city database
        db.execSQL("create table city_tab(_id INTEGER not null,cityName varchar(16) not null,"
            + "cityCode varchar(16) not null,provinceId varchar(16) not null,provinceCode text not null,"
            + "language text not null,retention0 text not null,retention1 text not null);");

        // creat centerService database
        db.execSQL("create table centerservice_tab(_id text not null,country text not null,"
            + "province text not null,city text not null,district text not null,name text not null,"
            + "addr text not null,phone text not null,longi text not null,lati text not null,"
            + "length text not null,range text not null,language text not null,retention0 text not null,"
            + "retention1 text not null);");

        // creat centerServiceSearch database
        db.execSQL("create table centerservicesearch_tab(_id text not null,country text not null,"
            + "province text not null,city text not null,district text not null,name text not null,"
            + "addr text not null,phone text not null,longi text not null,lati text not null,"
            + "length text not null,range text not null,language text not null,retention0 text not null,"
            + "retention1 text not null);");

        // timestamp_tab has no key column. ProvinceRequest keeps one row per language by looking
        // up the locale tag before it decides between update and insert.
        db.execSQL("create table timestamp_tab(province_timestamp text not null,city_timestamp text not null,"
            + "language text not null,retention0 text not null,retention1 text not null);");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Overriding this stops SQLiteOpenHelper's default downgrade handling, which throws.
        // Opening a file stored at a higher version therefore only logs and leaves the schema as
        // it is.
        Logger.debug("CacheDB", "DataBase onDowngrade oldVersion=" + oldVersion + "newVersion=" + newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only logs; no table is altered or recreated when the stored version is lower.
        if (Logger.isLoggable(Log.VERBOSE))
        {
            Log.i("DataBase onUpgrade oldVersion=" + oldVersion + "newVersion=" + newVersion +
                " the database path is : " + db.getPath(), "");
        }
    }

}
