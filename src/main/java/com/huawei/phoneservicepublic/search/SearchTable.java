/*
 * Stores and queries a keyword index in an SQLite table named t_search, with every row tagged by a
 * language. createTable builds the table inside a database the caller already holds. The other
 * methods each open a database from the helper, run one statement or query, and close it in a
 * finally block. insertResults maps ModelItem name, category, description and id to the key, file,
 * position and type columns, and search maps them back into ResultItem objects. Errors are logged
 * and returned as false, or as null from search, except errors raised while the search query
 * itself runs.
 */
package com.huawei.phoneservicepublic.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;
import android.util.Log;

import com.huawei.phoneservicepublic.data.db.SearchDatabaseHelper;
import com.huawei.phoneservicepublic.model.result.ModelItem;
import com.huawei.phoneservicepublic.model.result.ResultItem;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BaseColumns, whose _ID name matches the autoincrement _id column in the create
 * statement; all members are static.
 */
public final class SearchTable implements BaseColumns {
    private static final String TAG = "SearchTable";
    private static final String FILE_FIELD = "file";
    private static final String KEY_FIELD = "key";
    private static final String LANGUAGE_FIELD = "language";
    private static final String POSITION_FIELD = "position";
    private static final String TYPE_FIELD = "type";
    /**
     * Leaves out _id and language, since search already filters on language and never reads either
     * column back.
     */
    private static final String[] SEARCH_TABLE_PROJECTION = new String[]{KEY_FIELD, FILE_FIELD, POSITION_FIELD, TYPE_FIELD};
    private static final String TAG_SEARCH = "t_search";
    /**
     * Index on key, which search filters with LIKE; createIndex and dropIndex add and remove it.
     */
    private static final String TAG_SEARCH_STATEMENT_CREATE_INDEX = "CREATE INDEX IF NOT EXISTS index_search_table_key ON t_search (key)";
    private static final String TAG_SEARCH_STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS t_search(_id INTEGER PRIMARY KEY AUTOINCREMENT, key varchar(256), file varchar(256), position varchar(256), type INTEGER, language varchar(16))";
    private static final String TAG_SEARCH_STATEMENT_DROP_INDEX = "DROP INDEX index_search_table_key";

    /**
     * Runs on the caller's open database and neither catches errors nor closes it, unlike the
     * helper-based methods below.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(TAG_SEARCH_STATEMENT_CREATE_TABLE);
    }

    public static boolean createIndex(SearchDatabaseHelper searchDatabaseHelper) {
        SQLiteDatabase searchWritableDatabase = null;
        try {
            searchWritableDatabase = searchDatabaseHelper.getWritableDatabase();
            searchWritableDatabase.execSQL(TAG_SEARCH_STATEMENT_CREATE_INDEX);
        } catch (SQLiteException e) {
            CommonUtils.logException(e, TAG);
            return false;
        } catch (SQLException e) {
            CommonUtils.logException(e, TAG);
            return false;
        } finally {
            if (searchWritableDatabase != null) {
                searchWritableDatabase.close();
            }
        }
        return true;
    }

    /**
     * Unlike the create statement, the drop has no IF EXISTS, so dropping an index that is absent
     * raises SQLException and returns false.
     */
    public static boolean dropIndex(SearchDatabaseHelper searchDatabaseHelper) {
        SQLiteDatabase searchWritableDatabase = null;
        try {
            searchWritableDatabase = searchDatabaseHelper.getWritableDatabase();
            searchWritableDatabase.execSQL(TAG_SEARCH_STATEMENT_DROP_INDEX);
        } catch (SQLException e) {
            CommonUtils.logException(e, TAG);
            return false;
        } finally {
            if (searchWritableDatabase != null) {
                searchWritableDatabase.close();
            }
        }
        return true;
    }

    /**
     * Uses the same IF NOT EXISTS statement as createTable, so on an existing table it changes
     * nothing and returns true.
     */
    public static boolean ensureTable(SearchDatabaseHelper searchDatabaseHelper) {
        SQLiteDatabase searchReadableDatabase = null;
        try {
            searchReadableDatabase = searchDatabaseHelper.getReadableDatabase();
            searchReadableDatabase.execSQL(TAG_SEARCH_STATEMENT_CREATE_TABLE);
        } catch (SQLiteException e) {
            CommonUtils.logException(e, TAG);
            return false;
        } catch (SQLException e) {
            CommonUtils.logException(e, TAG);
            return false;
        } finally {
            if (searchReadableDatabase != null) {
                searchReadableDatabase.close();
            }
        }
        return true;
    }

    /**
     * Inserts rows one by one with no transaction, so rows written before a failure stay in the
     * table; an empty list inserts nothing and returns true.
     */
    public static boolean insertResults(SearchDatabaseHelper searchDatabaseHelper, List<ModelItem> data, String language) {
        SQLiteDatabase db = null;
        try {
            db = searchDatabaseHelper.getWritableDatabase();
            int length = data.size();
            int i = 0;
            while (i < length) {
                boolean flag;
                ModelItem dataItem = data.get(i);
                ContentValues values = new ContentValues();
                values.put(KEY_FIELD, dataItem.getName());
                values.put(FILE_FIELD, dataItem.getCategory());
                values.put(POSITION_FIELD, dataItem.getDescription());
                // The id goes into the INTEGER type column, which search sorts on and deleteByType
                // matches.
                values.put(TYPE_FIELD, Integer.valueOf(dataItem.getId()));
                values.put(LANGUAGE_FIELD, language);
                // SQLiteDatabase.insert reports failure by returning -1 instead of throwing.
                if (-1 == db.insert(TAG_SEARCH, null, values)) {
                    if (Logger.isLoggable(4)) {
                        // The message is built only when Logger.isLoggable(4) allows it.
                        Log.e(TAG, "INSERT INTO t_searchVALUES (" + dataItem.getName() + ", " + dataItem.getCategory() + ", " + dataItem.getDescription() + ", " + Integer.toString(dataItem.getId()) + ", " + language + ") failed.");
                    }
                    flag = false;
                } else {
                    flag = true;
                }
                // Stops at the first failed row, so later items are never attempted.
                if (!flag) {
                    return false;
                }
                i++;
            }
            return true;
        } catch (SQLiteException e) {
            CommonUtils.logException(e, TAG);
            return false;
        } catch (SQLException e) {
            CommonUtils.logException(e, TAG);
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns null when the database cannot be opened or a column is missing, and an empty list
     * when no row matches.
     */
    public static List<ModelItem> search(SearchDatabaseHelper searchDatabaseHelper, String key, String language) {
        List<ModelItem> searchResults = null;
        SQLiteDatabase searchReadableDatabase;
        try {
            searchReadableDatabase = searchDatabaseHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            CommonUtils.logException(e, TAG);
            return searchResults;
        }
        StringBuilder selection = new StringBuilder();
        selection.append(KEY_FIELD);
        // The Java literal '\\' becomes a single backslash in SQL, making backslash the LIKE
        // escape character.
        selection.append(" LIKE ? ESCAPE '\\' and ");
        selection.append(LANGUAGE_FIELD);
        selection.append(" = ?");
        // Escape LIKE wildcards so that they match literally
        String escapedKey = key.replace("\\", "\\\\").replace("_", "\\_").replace("%", "\\%");
        Cursor cursor = null;
        try {
            // Matches key anywhere in the text through the surrounding % wildcards, binds both
            // values as arguments, and returns the highest type first.
            cursor = searchReadableDatabase.query(TAG_SEARCH, SEARCH_TABLE_PROJECTION, selection.toString(), new String[]{new StringBuilder(String.valueOf('%')).append(escapedKey).append('%').toString(), language}, null, null, "type DESC");
            if (cursor != null) {
                int iKeyIndex = cursor.getColumnIndex(KEY_FIELD);
                int iFileIndex = cursor.getColumnIndex(FILE_FIELD);
                int iPositionIndex = cursor.getColumnIndex(POSITION_FIELD);
                int iTypeIndex = cursor.getColumnIndex(TYPE_FIELD);
                // getColumnIndex returns -1 for an absent column, and in that case results stay
                // null rather than becoming an empty list.
                boolean isIllegalParameter = -1 == iKeyIndex || -1 == iFileIndex || -1 == iPositionIndex || -1 == iTypeIndex;

                if (!isIllegalParameter) {
                    searchResults = new ArrayList<>(20);
                    boolean next = cursor.moveToNext();
                    while (next) {
                        ModelItem item = new ResultItem();
                        item.setName(cursor.getString(iKeyIndex));
                        item.setCategory(cursor.getString(iFileIndex));
                        item.setDescription(cursor.getString(iPositionIndex));
                        // The INTEGER column is read as a string and parsed; a non-numeric value
                        // would throw NumberFormatException, which nothing here catches.
                        item.setId(Integer.valueOf(cursor.getString(iTypeIndex)).intValue());
                        searchResults.add(item);
                        next = cursor.moveToNext();
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // There is no catch on this try, so query errors propagate to the caller, but the
            // cursor and database are still closed first.
            searchReadableDatabase.close();
        }
        return searchResults;
    }

    /**
     * Removes every row matching both type and language and ignores the deleted count, so it
     * returns true even when nothing matched.
     */
    public static boolean deleteByType(SearchDatabaseHelper searchDatabaseHelper, int type, String language) {
        SQLiteDatabase db = null;
        try {
            db = searchDatabaseHelper.getWritableDatabase();
            db.delete(TAG_SEARCH, "type=? and language=?", new String[]{Integer.toString(type), language});
        } catch (SQLiteException e) {
            CommonUtils.logException(e, TAG);
            return false;
        } catch (SQLException e) {
            CommonUtils.logException(e, TAG);
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return true;
    }
}
