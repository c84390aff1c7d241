/*
 * Keeps the user's feedback history in the SQLite table t_feedback_new, where each record is
 * either a question (recordType 1) or a reply (recordType 2), and every record of one thread
 * shares the same pQuestionId. Every method is static and stateless. Each method taking a
 * CacheDatabase opens its own database handle, runs one statement and closes the handle in
 * finally. Failures are logged and swallowed, so callers get no error signal. createTable must run
 * before the other methods, and reset also needs the older t_feedback table to exist.
 */
package com.huawei.phoneservicepublic.feedback.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;
import android.util.Log;

import com.huawei.phoneservicepublic.data.db.CacheDatabase;
import com.huawei.phoneservicepublic.feedback.ProblemEntry;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * feed back table 维护的是本地保存的用户反馈记录
 *
 */
public final class NewFeedbackTable implements BaseColumns
{
    private static final String TAG = "NewFeedbackTable";

    /**
     * 表名
     */
    public static final String TABLE_NAME = "t_feedback_new";

    /**
     * 问题日期 ，TEXT
     */
    public static final String QUESTION_DATE = "questionDate";

    /**
     * 记录类型 INTEGER
     */
    public static final String RECORD_TYPE = "recordType";

    /**
     * 问题id ,TEXT
     */
    public static final String QUESTION_ID = "questionId";

    /**
     * TEXT
     */
    public static final String COL_1 = "col1";

    /**
     * TEXT
     */
    public static final String COL_2 = "col2";

    /**
     * TEXT
     */
    public static final String COL_3 = "col3";

    /**
     * TEXT
     */
    public static final String COL_4 = "col4";

    /**
     * TEXT
     */
    public static final String COL_5 = "col5";

    /**
     * 问题类型 ，TEXT
     */
    public static final String QUESTION_TYPE = "questionType";

    /**
     * 内容描述，TEXT
     */
    public static final String CONTENT = "content";

    /**
     * 图片类型 TEXT
     */
    public static final String PICTURE_TYPE = "picType";
    /**
     * 图片URL TEXT
     */
    public static final String PICTURE_URL = "picUrl";

    /**
     * 父问题ID(关联问题和回复)
     */
    public static final String PQUESTION_ID = "pQuestionId";

    /**
     * 记录类型，1：问题，2：回复
     */
    public static final int RECORDTYPE_QUESTION = 1;

    /**
     * 记录类型。1：问题，2：回复
     */
    public static final int RECORDTYPE_REPLY = 2;

    /**
     * create feedback table
     *
     * @param db SQLiteDatabase
     */
    public static void createTable(SQLiteDatabase db)
    {
        // A null database is ignored silently, so the caller cannot tell that the table was not
        // created.
        if (null == db)
        {
            return;
        }

        try
        {
            // IF NOT EXISTS makes repeated calls harmless. AUTOINCREMENT keeps _id strictly
            // increasing and never reuses a value, and queryAll relies on that when it treats
            // max(_id) as a thread's latest record. SQLite does not enforce the varchar lengths.
            // No method here writes col1 to col5.
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME
                    + "("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + QUESTION_ID + " varchar(256), "
                    + QUESTION_TYPE + " varchar(256), "
                    + RECORD_TYPE + " integer, "
                    + CONTENT + " varchar(4000), "
                    + QUESTION_DATE + " varchar(256), "
                    + PICTURE_URL + " varchar(256), "
                    + PICTURE_TYPE + " varchar(256), "
                    + PQUESTION_ID + " varchar(256),"
                    + COL_1 + " varchar(256),"
                    + COL_2 + " varchar(256),"
                    + COL_3 + " varchar(256),"
                    + COL_4 + " varchar(4000),"
                    + COL_5 + " varchar(256)"
                    + ")");
        } catch (SQLException e)
        {
            // This overload leaves the handle open because the caller supplied it and still owns
            // it.
            Logger.error(TAG, "create table " + TABLE_NAME + " Error");
        }
    }

    /**
     * create feedback table
     *
     * @param databaseHelper CacheDatabase
     */
    public static void createTable(CacheDatabase databaseHelper)
    {
        SQLiteDatabase db = null;
        try
        {
            // The readable handle is enough for the DDL here. Unlike the overload above, this one
            // closes the handle afterwards.
            db = databaseHelper.getReadableDatabase();
            if (db != null)
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME
                        + "("
                        + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + QUESTION_ID + " varchar(256), "
                        + QUESTION_TYPE + " varchar(256), "
                        + RECORD_TYPE + " integer, "
                        + CONTENT + " varchar(4000), "
                        + QUESTION_DATE + " varchar(256), "
                        + PICTURE_URL + " varchar(256), "
                        + PICTURE_TYPE + " varchar(256), "
                        + PQUESTION_ID + " varchar(256),"
                        + COL_1 + " varchar(256),"
                        + COL_2 + " varchar(256),"
                        + COL_3 + " varchar(256),"
                        + COL_4 + " varchar(4000),"
                        + COL_5 + " varchar(256)"
                        + ")");
            }
        } catch (SQLiteException e)
        {
            // SQLiteException is a subclass of SQLException, so it is matched here first. Both
            // branches log the same message.
            Logger.error(TAG, "create table t_feedback Error");
        } catch (SQLException e)
        {
            Logger.error(TAG, "create table t_feedback Error");
        }  finally {
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * 将旧数据库中的反馈记录迁移
     *
     * @param databaseHelper CacheDatabase
     */
    public static void reset(CacheDatabase databaseHelper)
    {
        SQLiteDatabase db = null;
        try
        {
            db = databaseHelper.getWritableDatabase();
            // Every old t_feedback row becomes a question record: question becomes content,
            // questionDate is kept, and recordType is 1. A row whose answer is non-empty also
            // becomes a reply record, with answer becoming content, answerDate becoming
            // questionDate, and recordType 2. In both cases pQuestionId is set to the old
            // questionId, which links them. For example, (q7, "crash", d1, "fixed", d2) yields two
            // records. A NULL answer fails the != '' test, so it yields no reply. The new table is
            // not cleared first, so a second call inserts every record again.
            String sql = "insert into " + NewFeedbackTable.TABLE_NAME + "(" + NewFeedbackTable.QUESTION_ID
                    + "," + NewFeedbackTable.QUESTION_TYPE
                    + "," + NewFeedbackTable.CONTENT
                    + "," + NewFeedbackTable.QUESTION_DATE
                    + "," + NewFeedbackTable.RECORD_TYPE
                    + "," + NewFeedbackTable.PQUESTION_ID
                    + ")"
                    + " select * from "
                    + " (select questionId ,questionType,question as content,questionDate as questionDate,1 as recordType,questionId as pQuestionId "
                    + " from t_feedback "
                    + " union all select questionId,questionType,answer as content,answerDate as questionDate ,2 as recordType,questionId as pQuestionId from t_feedback where answer != '')";
            db.execSQL(sql);
        } catch (SQLiteException e)
        {
            // This is also the path taken when t_feedback or t_feedback_new is missing.
            Logger.error(TAG, "copy from old " + " table to " + TABLE_NAME + " Error");
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * insert a item into table
     *
     * @param databaseHelper CacheDatabase
     * @param rowItem        Row object
     */
    public static void insert(CacheDatabase databaseHelper, ProblemEntry rowItem)
    {
        SQLiteDatabase db = null;
        try
        {
            // The handle is opened before rowItem is checked. An early return still reaches
            // finally, which closes it.
            db = databaseHelper.getWritableDatabase();

            if (null == db || null == rowItem)
            {
                return;
            }

            ContentValues values = new ContentValues();

            // ProblemEntry getters map to columns by position, not by name: title goes to
            // questionId, typeKey to questionType, summary to content, count to recordType, extra
            // to questionDate, detail to picUrl, reply to picType and contact to pQuestionId. The
            // queries below read the columns back through different setters, so this mapping and
            // theirs must be changed together.
            values.put(NewFeedbackTable.QUESTION_ID, rowItem.getTitle());

            values.put(NewFeedbackTable.QUESTION_TYPE, rowItem.getTypeKey());

            values.put(NewFeedbackTable.CONTENT, rowItem.getSummary());

            values.put(NewFeedbackTable.RECORD_TYPE, rowItem.getCount());

            values.put(NewFeedbackTable.QUESTION_DATE, rowItem.getExtra());

            values.put(NewFeedbackTable.PICTURE_URL, rowItem.getDetail());

            values.put(NewFeedbackTable.PICTURE_TYPE, rowItem.getReply());

            // The value of getContact becomes the thread key. If it is not set, the record joins
            // no thread that queryListByQuestionId or deleteByQuestionId can find.
            values.put(NewFeedbackTable.PQUESTION_ID, rowItem.getContact());

            //insert item
            long rowId = db.insert(NewFeedbackTable.TABLE_NAME, null, values);
            //insert failed
            if (-1 == rowId)
            {
                // SQLiteDatabase.insert reports a failure as -1 rather than throwing. That failure
                // is logged only at this log level and never reaches the caller.
                if (Logger.isLoggable(4))
                {
                    Log.e(TAG, "INSERT INTO " + NewFeedbackTable.TABLE_NAME + " failed "
                            + "questionId = " + rowItem.getTitle()
                            + ", content = " + rowItem.getSummary()
                            + ", question_date = " + rowItem.getExtra());
                }
            }
        } catch (SQLiteException e)
        {
            Logger.error(TAG, "insert table " + TABLE_NAME + " Error" + e.toString());
        } finally
        {
            if (null != db)
            {
                db.close();
            }
        }
    }

    /**
     * delete the item by id
     *
     * @param databaseHelper CacheDatabase
     * @param id             feedback table's _id
     */
    public static void deleteById(CacheDatabase databaseHelper, int id)
    {
        SQLiteDatabase db = null;
        try
        {
            db = databaseHelper.getWritableDatabase();
            // The id is bound as text and SQLite compares it with the integer _id. If no row
            // matches, nothing happens. The count of deleted rows is discarded.
            db.delete(TABLE_NAME, _ID + "=?", new String[]{Integer.toString(id)});
        } catch (SQLiteException e)
        {
            Logger.error(TAG, "[delete] delete feedback " + " Error" + ", feedback dbId = " + id);
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }


    /**
     * delete the item by questionID
     *
     * @param databaseHelper CacheDatabase
     * @param pquestionId    question Id
     */
    public static void deleteByQuestionId(CacheDatabase databaseHelper, String pquestionId)
    {
        SQLiteDatabase db = null;
        try
        {
            db = databaseHelper.getWritableDatabase();
            // Matching on pQuestionId removes the whole thread, both the question and all its
            // replies. A null id fails at binding with an exception that this catch does not
            // cover. The exception propagates, but finally still closes the handle.
            db.delete(TABLE_NAME, PQUESTION_ID + "=?", new String[]{pquestionId});
        } catch (SQLiteException e)
        {
            Logger.error(TAG, "[delete] delete feedback " + " Error" + ", feedback pquestionId = " + pquestionId);
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * 清空 t_feedback_new 表中的所有记录
     *
     * @param databaseHelper CacheDatabase
     */
    public static void deleteAll(CacheDatabase databaseHelper)
    {
        SQLiteDatabase db = null;
        try
        {
            db = databaseHelper.getWritableDatabase();
            // A null where clause deletes every row but keeps the table. Because of AUTOINCREMENT,
            // later inserts continue numbering above the old _id values.
            db.delete(TABLE_NAME, null, null);
        } catch (SQLiteException e)
        {
            Logger.error(TAG, "[delete] delete table " + TABLE_NAME + "  Error");
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * 查询每个父问题的概述记录（最新一条记录及回复数）
     *
     * @param databaseHelper CacheDatabase
     * @return List<ProblemEntry>
     */
    public static List<ProblemEntry> queryAll(CacheDatabase databaseHelper)
    {
        SQLiteDatabase db = null;
        List<ProblemEntry> rowList = new ArrayList<ProblemEntry>(20);
        try
        {
            // The result is one summary row per pQuestionId, with the newest thread first. On a
            // SQLiteException the list built so far is returned, which is possibly empty.
            db = databaseHelper.getReadableDatabase();
            if (null == db)
            {
                return rowList;
            }
            //最新记录ID，问题号，问题类型，记录类型，描述，问题时间，父问题ID，回复数
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("select ");
            sqlBuilder.append("lastid");
            sqlBuilder.append("," + QUESTION_ID);
            sqlBuilder.append("," + QUESTION_TYPE);
            sqlBuilder.append("," + RECORD_TYPE);
            sqlBuilder.append("," + CONTENT);
            sqlBuilder.append("," + QUESTION_DATE);
            sqlBuilder.append(",tablea." + PQUESTION_ID);
            sqlBuilder.append(",replyCount ");
            sqlBuilder.append("from ");
            // Subquery tablea groups by thread. Because the query uses a single max() aggregate,
            // SQLite takes the non-aggregated columns from the row holding max(_id). The summary
            // therefore shows the latest record's content, date and recordType, which is 2
            // whenever the last record is a reply. The alias lastId matches lastid above because
            // SQLite names are case-insensitive.
            sqlBuilder.append("(select max(_id) as lastId ," + QUESTION_ID);
            sqlBuilder.append("," + QUESTION_TYPE + " ");
            sqlBuilder.append("," + RECORD_TYPE);
            sqlBuilder.append("," + CONTENT);
            sqlBuilder.append("," + QUESTION_DATE);
            sqlBuilder.append("," + PQUESTION_ID + " ");
            sqlBuilder.append(" from ");
            sqlBuilder.append(" " + TABLE_NAME);
            sqlBuilder.append("  group by ");
            sqlBuilder.append(PQUESTION_ID + " ");
            // The left outer join keeps threads that have no replies. For those threads replyCount
            // is NULL, which the cursor's getInt reads as 0.
            sqlBuilder.append(") tablea left outer join ");
            // Subquery tableb counts the replies per thread. The literal '2' is converted to the
            // integer 2 because the recordType column has integer affinity, so the comparison
            // matches integer-stored values.
            sqlBuilder.append("(select count(_id) as replyCount ," + PQUESTION_ID + " ");
            sqlBuilder.append("from ");
            sqlBuilder.append(TABLE_NAME + " ");
            sqlBuilder.append(" where " + RECORD_TYPE + " = '" + RECORDTYPE_REPLY + "' ");
            sqlBuilder.append("group by " + PQUESTION_ID + " ");
            sqlBuilder.append(") tableb on ");
            sqlBuilder.append("tablea." + PQUESTION_ID + " = tableb." + PQUESTION_ID + " ");
            // Example: thread p1 has _id 1 (question), 3 and 5 (replies), and thread p2 has _id 2
            // (question) and 4 (reply). This gives p1 with lastid 5 and replyCount 2, then p2 with
            // lastid 4 and replyCount 1.
            sqlBuilder.append("  order by ");
            sqlBuilder.append("lastid desc");

            Cursor cursor = db.rawQuery(sqlBuilder.toString(), null);

            if (cursor != null)
            {
                int questionIdColumn = cursor.getColumnIndex(QUESTION_ID);

                int questionTypeColumn = cursor.getColumnIndex(QUESTION_TYPE);

                int typeColumn = cursor.getColumnIndex(RECORD_TYPE);

                int contentColumn = cursor.getColumnIndex(CONTENT);

                int timeColumn = cursor.getColumnIndex(QUESTION_DATE);

                int parentColumn = cursor.getColumnIndex(PQUESTION_ID);

                int replyColumn = cursor.getColumnIndex("replyCount");

                // getColumnIndex returns -1 for an absent column. If any expected column is
                // missing, the result is an empty list. lastid is selected but never copied into
                // the entries, so they carry no dbId.
                if (-1 == questionIdColumn || -1 == questionTypeColumn
                        || -1 == typeColumn || -1 == contentColumn
                        || -1 == timeColumn || -1 == parentColumn
                        || -1 == replyColumn)
                {
                    cursor.close();
                    return rowList;
                }

                rowList = new ArrayList<ProblemEntry>(20);

                while (cursor.moveToNext())
                {
                    ProblemEntry row = new ProblemEntry();

                    row.setQuestionId(cursor.getString(questionIdColumn));
                    row.setQuestionType(cursor.getString(questionTypeColumn));
                    row.setRecordType(cursor.getInt(typeColumn));
                    // Content is stored through setAnswer, whichever record type supplied it.
                    row.setAnswer(cursor.getString(contentColumn));
                    row.setQuestionDate(cursor.getString(timeColumn));
                    row.setParentQuestionId(cursor.getString(parentColumn));
                    row.setReplyCount(cursor.getInt(replyColumn));

                    rowList.add(row);
                }
                cursor.close();
            }
        } catch (SQLiteException e)
        {
            Logger.error(TAG, "query table " + TABLE_NAME + " all cols Error");
        } finally
        {
            if (null != db)
            {
                db.close();
            }
        }
        return rowList;
    }

    /**
     * 根据反馈ID，查询指定ID的反馈记录列表
     *
     * @param databaseHelper CacheDatabase
     * @param parentQuestionID 父问题ID
     * @return 按_id排序的反馈记录列表
     */
    public static List<ProblemEntry> queryListByQuestionId(CacheDatabase databaseHelper, String parentQuestionID)
    {
        SQLiteDatabase db = null;
        List<ProblemEntry> mlist = new ArrayList<ProblemEntry>(20);

        try
        {
            db = databaseHelper.getReadableDatabase();
            if (null == db)
            {
                return mlist;
            }
            // Ordering by _id ascending returns the thread's records in insertion order, the
            // question first when it was inserted first. A null parentQuestionID fails at binding,
            // as in deleteByQuestionId.
            Cursor cur = db.query(TABLE_NAME, new String[]{ _ID, QUESTION_ID,
                    QUESTION_TYPE, RECORD_TYPE, CONTENT, QUESTION_DATE, PQUESTION_ID, PICTURE_URL, PICTURE_TYPE},
                    PQUESTION_ID + "=?", new String[]{parentQuestionID},
                    null, null, _ID);
            if (cur != null)
            {
                //主键ID
                int dbIdColumn = cur.getColumnIndex(_ID);
                //问题ID
                int questionIdColumn = cur.getColumnIndex(QUESTION_ID);
                //问题类型
                int questionTypeColumn = cur.getColumnIndex(QUESTION_TYPE);
                //记录类型--问题=1，回复=2
                int typeColumn = cur.getColumnIndex(RECORD_TYPE);
                //描述
                int contentColumn = cur.getColumnIndex(CONTENT);
                //时间
                int timeColumn = cur.getColumnIndex(QUESTION_DATE);
                //父问题ID
                int parentColumn = cur.getColumnIndex(PQUESTION_ID);
                //图片路径
                int picUrlColumn = cur.getColumnIndex(PICTURE_URL);
                //图片类型
                int picTypeColumn = cur.getColumnIndex(PICTURE_TYPE);

                if (-1 == questionIdColumn || -1 == dbIdColumn || -1 == questionTypeColumn
                        || -1 == typeColumn || -1 == contentColumn || -1 == timeColumn || -1 == parentColumn
                        || -1 == picTypeColumn || -1 == picUrlColumn)
                {
                    cur.close();
                    return mlist;
                }

                mlist = new ArrayList<ProblemEntry>(20);

                while (cur.moveToNext())
                {
                    ProblemEntry row = new ProblemEntry();

                    row.setDbId(cur.getInt(dbIdColumn));
                    row.setQuestionId(cur.getString(questionIdColumn));
                    row.setQuestionType(cur.getString(questionTypeColumn));
                    row.setRecordType(cur.getInt(typeColumn));
                    row.setAnswer(cur.getString(contentColumn));
                    row.setQuestionDate(cur.getString(timeColumn));
                    row.setParentQuestionId(cur.getString(parentColumn));
                    row.setPicUrl(cur.getString(picUrlColumn));
                    row.setPictureType(cur.getString(picTypeColumn));
                    // AppUtils.decodeScaledBitmap is called with each row's getDetail() value
                    // while the cursor and database are still open. It therefore runs once for
                    // every record before the list is returned.
                    row.setPicture(AppUtils.decodeScaledBitmap(row.getDetail(), 0, 0));

                    mlist.add(row);
                }
                cur.close();
            }
        } catch (SQLiteException e)
        {
            // A failure here returns whatever entries were collected before it.
            Logger.error(TAG, "[queryById] query table " + TABLE_NAME + "  Error");
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }
        return mlist;
    }

    /**
     * 根据问题ID，查询该问题的首条问题记录
     *
     * @param databaseHelper CacheDatabase
     * @param questionId 问题ID
     * @return 问题记录，不存在时为null
     */
    public static ProblemEntry queryByQuestionId(CacheDatabase databaseHelper, String questionId)
    {
        SQLiteDatabase db = null;
        ProblemEntry row = null;

        try
        {
            db = databaseHelper.getReadableDatabase();
            if (null == db)
            {
                return null;
            }
            // The match is on questionId, not pQuestionId, and only question records (recordType
            // 1) qualify. The constant is concatenated into the clause, while the id is bound.
            Cursor cur = db.query(TABLE_NAME, new String[]{QUESTION_ID,
                            QUESTION_TYPE, RECORD_TYPE, CONTENT, QUESTION_DATE, PQUESTION_ID, PICTURE_URL, PICTURE_TYPE},
                    QUESTION_ID + "=? and " + RECORD_TYPE + "=" + RECORDTYPE_QUESTION,
                    new String[]{questionId},
                    null, null, null);
            if (cur != null)
            {
                //问题ID
                int questionIdColumn = cur.getColumnIndex(QUESTION_ID);
                //问题类型
                int questionTypeColumn = cur.getColumnIndex(QUESTION_TYPE);
                //记录类型--问题=1，回复=2
                int typeColumn = cur.getColumnIndex(RECORD_TYPE);
                //描述
                int contentColumn = cur.getColumnIndex(CONTENT);
                //时间
                int timeColumn = cur.getColumnIndex(QUESTION_DATE);
                //父问题ID
                int parentColumn = cur.getColumnIndex(PQUESTION_ID);
                //图片路径
                int picUrlColumn = cur.getColumnIndex(PICTURE_URL);
                //图片类型
                int picTypeColumn = cur.getColumnIndex(PICTURE_TYPE);

                if (-1 == questionIdColumn || -1 == questionTypeColumn
                        || -1 == typeColumn || -1 == contentColumn
                        || -1 == timeColumn || -1 == parentColumn
                        || -1 == picTypeColumn || -1 == picUrlColumn)
                {
                    cur.close();
                    return null;
                }

                // There is no ORDER BY, so when several question records share the id, the first
                // one SQLite returns is used and the rest are ignored.
                if (cur.moveToNext())
                {
                    // Unlike queryListByQuestionId, this method sets neither dbId nor picture.
                    row = new ProblemEntry();

                    row.setQuestionId(cur.getString(questionIdColumn));
                    row.setQuestionType(cur.getString(questionTypeColumn));
                    row.setRecordType(cur.getInt(typeColumn));
                    row.setAnswer(cur.getString(contentColumn));
                    row.setQuestionDate(cur.getString(timeColumn));
                    row.setParentQuestionId(cur.getString(parentColumn));
                    row.setPicUrl(cur.getString(picUrlColumn));
                    row.setPictureType(cur.getString(picTypeColumn));
                }
                cur.close();
            }
        } catch (SQLiteException e)
        {
            Logger.error(TAG, "[queryById] query table " + TABLE_NAME + "  Error");
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }
        // The result is null when the handle is null, a column is missing, no question record
        // matches, or a SQLiteException occurs.
        return row;
    }

}
