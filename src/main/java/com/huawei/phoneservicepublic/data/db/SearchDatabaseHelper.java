/*
 * Opens the separate search database "phoneservice_search.db" at version 1. onCreate hands table
 * creation to SearchTable.createTable, and onUpgrade changes nothing beyond logging.
 */
package com.huawei.phoneservicepublic.data.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.huawei.phoneservicepublic.search.SearchTable;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.CommonUtils;

public final class SearchDatabaseHelper extends SQLiteOpenHelper
{
    public SearchDatabaseHelper(Context context)
    {
        super(context, "phoneservice_search.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        if (Logger.isLoggable(Log.VERBOSE))
        {
            Log.i("SearchDatabaseHelper", "Search DataBase onCreate, the database path is: " + db.getPath());
        }
        try
        {
            // The SQLException is logged instead of rethrown, so the open still completes and
            // version 1 is recorded. onCreate will not run again for this file.
            SearchTable.createTable(db);
        }
        catch (SQLException e)
        {
            CommonUtils.logException(e, "SearchDatabaseHelper");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if (Logger.isLoggable(Log.VERBOSE))
        {
            Log.i("SearchDatabaseHelper", "Search DataBase onUpgrade oldVersion=" + oldVersion + "newVersion=" +
                newVersion + " the database path is : " + db.getPath());
        }
    }

}
