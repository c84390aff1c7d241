/*
 * Requests province data and stores the reply in the cache database. prepare and packTimestamp
 * build the request body from the province_timestamp column and request type "14", and store it
 * for posting. parseXml walks the reply with a pull parser. It keeps province_tab in step with
 * each province element, then saves the reply's stamp into timestamp_tab for the current locale.
 * The inherited stamp and stampType fields carry state between events, so the stamp tag and the
 * provinces type attribute must come before the end tags that use them.
 */
package com.huawei.phoneservicepublic.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.phoneservicepublic.data.db.CacheDatabase;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.CommonUtils;

import org.xmlpull.v1.XmlPullParser;

public final class ProvinceRequest extends BaseRequest
{
    /**
     * Passed to buildXml in packTimestamp alongside the column name.
     */
    private String requestType = "14";

    private Context context;

    public ProvinceRequest(Context context) {
        this.context = context;
    }

    /* 解析xml */
    @Override
    boolean parseXml(XmlPullParser xpp)
    {
        Logger.debug("ProvincesInfoRequest", "ProvincesInfoRequest xmlParse:");
        boolean isProvinceInfo = false;
        String nodeName = "";
        // Declared outside the try so the finally block can close both the database and the cursor
        // on every exit path.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String provinceId = "";
        String provinceName = "";
        try
        {

            int evtType = xpp.getEventType();
            // 一直循环，直到文档结束
            db = CacheDatabase.openWritableDatabase(this.context);
            while (evtType != XmlPullParser.END_DOCUMENT)
            {
                // getName gives null for events without a name, such as text. Every comparison
                // below calls equals on a literal, so a null name simply matches nothing.
                nodeName = xpp.getName();
                Logger.debug("ProvincesInfoRequest", "node: " + nodeName);
                switch (evtType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        Logger.debug("ProvincesInfoRequest", "Start document");
                        break;
                    
                    case XmlPullParser.START_TAG:
                        if ("stamp".equals(nodeName))
                        {
                            // nextText leaves the parser on the stamp end tag. The next() call at
                            // the loop bottom then moves past it.
                            this.stamp = xpp.nextText();
                            Logger.debug("ProvincesInfoRequest", "stamp content is" + this.stamp);
                        }
                        else
                            if ("provinces".equals(nodeName))
                            {
                                // Takes the type attribute of provinces. It must be read before
                                // any province end tag, since that branch compares it.
                                stampType = xpp.getAttributeValue(null, "type");
                                Logger.debug("ProvincesInfoRequest", "the stamp type is" + stampType);
                            }
                            else if ("province".equals(nodeName))
                            {
                                // Stays true once the first province opens. provinceId and
                                // provinceName are cleared for each province, so one that omits a
                                // tag does not take the previous province's value.
                                isProvinceInfo = true;
                                provinceId = provinceName = "";
                            }

                        // Checked after the chain above, so the province start tag itself already
                        // enables capture. Because the flag never resets, provinceId or
                        // provinceName tags appearing later outside a province are captured too.
                        if (isProvinceInfo)
                        {
                            if ("provinceId".equals(nodeName))
                            {
                                provinceId = xpp.nextText();
                                Logger.debug("ProvincesInfoRequest", "provinceId content: " + provinceId);
                            }
                            else if ("provinceName".equals(nodeName))
                            {
                                provinceName = xpp.nextText();
                                Logger.debug("ProvincesInfoRequest", "provinceName content: " + provinceName);
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        Logger.debug("ProvincesInfoRequest", "end Tag text: " + nodeName);

                        if ("province".equals(nodeName))
                        {
                            // A type of "1" inserts or updates the row; any other value deletes
                            // the row whose _id equals provinceId.
                            if (stampType.equals("1"))
                            {
                                String selection = "_id=?";
                                // The lookup decides between update and insert. For example, if id
                                // "11" exists, its name and language are overwritten. If it is
                                // absent and both fields are non-empty, a row is inserted. If it
                                // is absent and the name is empty, nothing is written.
                                cursor = db.query("province_tab", null, selection, new String[] {provinceId},
                                    null, null, null);
                                if (cursor.getCount() > 0)
                                {
                                    ContentValues values = new ContentValues();
                                    values.put("_id", provinceId);
                                    values.put("provinceName", provinceName);
                                    values.put("language",
                                        AppUtils.getLocaleTag());
                                    values.put("retention0", "");
                                    values.put("retention1", "");
                                    // Rewrites the language to the current locale tag and clears
                                    // both retention columns. The row is moved to the current
                                    // locale even if it was stored under another one.
                                    db.update(
                                        "province_tab",
                                        values,
                                        "_id=?",
                                        new String[] {provinceId});
                                }
                                else if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(provinceName))
                                {
                                    ContentValues values = new ContentValues();
                                    values.put("_id", provinceId);
                                    values.put("provinceName", provinceName);
                                    values.put("language",
                                        AppUtils.getLocaleTag());
                                    values.put("retention0", "");
                                    values.put("retention1", "");
                                    db.insert("province_tab", null, values);
                                }
                                // Closed for each province because the same cursor variable is
                                // reassigned on the next province or provinces end tag.
                                cursor.close();
                            }
                            else
                            {
                                db.delete(
                                    "province_tab",
                                    "_id=?",
                                    new String[] {provinceId});
                            }
                        }
                        else if ("provinces".equals(nodeName))
                        {
                            // Looks up the single timestamp row for the current locale tag, to
                            // choose between update and insert.
                            cursor =
                                db.query(
                                    "timestamp_tab",
                                    null,
                                    "language='" + AppUtils.getLocaleTag() + "'",
                                    null,
                                    null,
                                    null,
                                    null);
                            if (cursor.getCount() > 0)
                            {
                                ContentValues updateValues = new ContentValues();
                                // Only province_timestamp changes, so the city_timestamp already
                                // stored for this language is kept.
                                updateValues.put("province_timestamp", this.stamp);
                                db.update(
                                    "timestamp_tab",
                                    updateValues,
                                    "language='" +
                                        AppUtils.getLocaleTag() + "'",
                                    null);
                            }
                            else
                            {
                                ContentValues insertValues = new ContentValues();
                                insertValues.put("province_timestamp", this.stamp);
                                // Set to "" because the column is declared not null; leaving it
                                // out would make the insert fail.
                                insertValues.put("city_timestamp", "");
                                insertValues.put("language", AppUtils.getLocaleTag());
                                insertValues.put("retention0", "");
                                insertValues.put("retention1", "");
                                CacheDatabase.insertTimestamp(insertValues, db);
                            }
                            cursor.close();
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        Logger.debug("ProvincesInfoRequest", "the xml parse is end");
                        break;
                    default:
                        break;
                }
                // 如果xml没有结束，则导航到下一个节点
                evtType = xpp.next();
            }

        }
        catch (final SQLiteException e)
        {
            // Rows written before the failure stay in the database, since no transaction wraps the
            // loop.
            CommonUtils.logException(e, "ProvincesInfoRequest");
            return false;
        }
        catch (final Exception e)
        {
            CommonUtils.logException(e, "ProvincesInfoRequest");
            return false;
        }
        finally
        {
            // Covers an exception thrown between a query and its close call.
            if (null != cursor && !cursor.isClosed())
            {
                cursor.close();
            }
            if (null != db && db.isOpen())
            {
                // This is the same object openWritableDatabase stored in sDb, so that reference is
                // left pointing at a closed database.
                db.close();
            }
        }
        // Reached only when the parse ended cleanly; a failed parse or database step is logged and
        // gives false above.
        return true;
    }

    /**
     * Builds the request body from the province_timestamp column name and requestType. The body
     * is stored with setXml for the later post and also returned.
     */
    public String packTimestamp()
    {
        String xml =
            buildXml(this.context, "province_timestamp", requestType);
        Logger.debug("ProvincesInfoRequest", "ProvincesInfoRequest pack:" + xml);
        // Stores the body so the later post sends it; the same string is also returned for logging
        // or inspection.
        setXml(xml);
        return xml;
    }

    private String emptyText = "";

    /** Builds the request body, ready for post(). */
    public String prepare()
    {
        // Returns exactly what packTimestamp builds, so the body is stored as a side effect of
        // preparing.
        return packTimestamp();
    }

}
