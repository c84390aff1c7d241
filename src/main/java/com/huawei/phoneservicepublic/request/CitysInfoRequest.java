/*
 * Keeps a local city_tab table in step with the server for the current locale. packXml builds a
 * type-15 request carrying the city_timestamp stored for that locale. parseXml walks the reply:
 * each closing city tag merges or deletes one city_tab row, and the closing citys tag stores the
 * reply's stamp in timestamp_tab for the locale. The inherited stamp and stampType fields carry
 * values from their start tags to the closing tags that use them, so in the reply the stamp and
 * citys start tags have to come before the tags that depend on them.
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

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class CitysInfoRequest extends BaseRequest {

    /**
     * Request type code, sent as the type attribute of the request element.
     */
    private String requestType = "15";
    private String emptyText = "";
    /**
     * Used to open the cache database in both packXml and parseXml.
     */
    private Context context;

    public CitysInfoRequest(Context context) {
        this.context = context;
    }
    
    /**
     * Returns true when the parse ends cleanly. Any error is logged, ends the parse, leaving
     * earlier writes in place, and gives false.
     */
    @Override
    final boolean parseXml(XmlPullParser xmlParser) {
        int tagType;
        // Once the first city tag is seen, isCityNode stays true for the rest of the document. Each
        // city tag clears the five city values, so a city that omits a tag stores it empty.
        boolean isCityNode = false;
        String nodeName;

        String cityId = "";
        String cityName = "";
        String cityCode = "";
        String provinceId = "";
        String provinceCode = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Logger.debug("CitysInfoRequest", "CitysInfoRequest xmlParse:");
            // The first event is START_DOCUMENT; one database connection serves the whole walk and
            // is closed in the finally block.
            tagType = xmlParser.getEventType();
            db = CacheDatabase.openWritableDatabase(context);
            while (tagType != XmlPullParser.END_DOCUMENT) {
                nodeName = xmlParser.getName();
                Logger.debug("CitysInfoRequest", "node: " + nodeName);
                switch (tagType) {
                case XmlPullParser.START_DOCUMENT:
                    Logger.debug("CitysInfoRequest", "Start document");
                    break;
                case XmlPullParser.START_TAG:
                    if ("stamp".equals(nodeName)) {
                        // nextText leaves the parser on the stamp end tag, so the loop's next()
                        // continues after it; the same holds for each city child read below.
                        stamp = xmlParser.nextText();
                        Logger.debug("CitysInfoRequest", "stamp content is" + stamp);
                    } else if ("citys".equals(nodeName)) {
                        // The citys type attribute decides merge or delete for every city that
                        // follows. A citys tag without it leaves stampType null, and the first
                        // closing city tag then throws into the catch-all, which ends the parse
                        // with false.
                        stampType = xmlParser.getAttributeValue(null, "type");
                        Logger.debug("CitysInfoRequest", "the stamp type is" + stampType);
                    } else if ("city".equals(nodeName)) {
                        isCityNode = true;
                        cityId = cityName = cityCode = provinceId = provinceCode = "";
                    }
                    
                    // Child values are read only after a city tag has opened, so cityId and
                    // similar tags seen before the first city are skipped.
                    if (isCityNode) {
                        if ("cityId".equals(nodeName)) {
                            cityId = xmlParser.nextText();
                        } else if ("cityName".equals(nodeName)) {
                            cityName = xmlParser.nextText();
                        } else if ("cityCode".equals(nodeName)) {
                            cityCode = xmlParser.nextText();
                        } else if ("provinceId".equals(nodeName)) {
                            provinceId = xmlParser.nextText();
                        } else if ("provinceCode".equals(nodeName)) {
                            provinceCode = xmlParser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    Logger.debug("CitysInfoRequest", "end Tag text: " + nodeName);
                    if ("city".equals(nodeName)) {
                        // "1" merges each city into city_tab. Any other value deletes the row
                        // whose _id equals cityId.
                        if (stampType.equals("1")) {
                            // Looks up the row by _id to choose between update and insert.
                            cursor = db.query("city_tab", null, "_id=?", new String[] {cityId},
                                    null, null, null);
                            int count = cursor.getCount();
                            if (count > 0) {
                                ContentValues values = new ContentValues();
                                values.put("_id", cityId);
                                values.put("cityName", cityName);
                                values.put("cityCode", cityCode);
                                values.put("provinceId", provinceId);
                                values.put("provinceCode", provinceCode);
                                values.put("language", AppUtils.getLocaleTag());
                                values.put("retention0", "");
                                values.put("retention1", "");
                                String whereClause = "_id=?";
                                // An existing row has every column overwritten, so a tag missing
                                // from the reply blanks that column, and language is set to the
                                // current locale tag.
                                db.update("city_tab", values, whereClause, new String[] {cityId});
                            } else {
                                // A new row needs cityId, cityName and provinceId. A city missing
                                // any of them is dropped without error, while cityCode and
                                // provinceCode may be empty.
                                if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)
                                        && !TextUtils.isEmpty(provinceId)) {
                                    ContentValues values = new ContentValues();
                                    values.put("_id", cityId);
                                    values.put("cityName", cityName);
                                    values.put("cityCode", cityCode);
                                    values.put("provinceId", provinceId);
                                    values.put("provinceCode", provinceCode);
                                    values.put("language", AppUtils.getLocaleTag());
                                    values.put("retention0", "");
                                    values.put("retention1", "");
                                    db.insert("city_tab", null, values);
                                }
                            }
                            // Closed for each city; the finally block only closes a cursor that an
                            // error left open.
                            cursor.close();
                        } else {
                            String whereClause = "_id=?";
                            // Deletes by _id; an unknown or empty cityId deletes nothing.
                            db.delete("city_tab", whereClause, new String[] {cityId});
                        }
                    } else if ("citys".equals(nodeName)) {
                        // Keeps one timestamp row per locale: the row is updated if it exists,
                        // otherwise a new one is inserted.
                        cursor = db.query("timestamp_tab", null,
                                "language='" + AppUtils.getLocaleTag() + "'",
                                null, null, null, null);
                        int count = cursor.getCount();
                        if (count > 0) {
                            ContentValues values = new ContentValues();
                            values.put("city_timestamp", stamp);
                            String whereClause = "language='"
                                    + AppUtils.getLocaleTag() + "'";
                            // Only city_timestamp changes, so the province_timestamp in the same
                            // row is kept.
                            db.update("timestamp_tab", values, whereClause, null);
                        } else {
                            ContentValues values = new ContentValues();
                            // A newly inserted row starts with an empty province_timestamp.
                            values.put("province_timestamp", emptyText);
                            values.put("city_timestamp", stamp);
                            values.put("language", AppUtils.getLocaleTag());
                            values.put("retention0", "");
                            values.put("retention1", "");
                            CacheDatabase.insertTimestamp(values, db);
                        }
                        cursor.close();
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    Logger.debug("CitysInfoRequest", "the xml parse is end");
                    break;
                default:
                    break;
                }

                // Moves to the next event; after a nextText call, that is the event following the
                // end tag.
                tagType = xmlParser.next();
            }
        } catch (IOException e) {
            CommonUtils.logException(e, "CitysInfoRequest");
            return false;
        } catch (XmlPullParserException e) {
            CommonUtils.logException(e, "CitysInfoRequest");
            return false;
        } catch (SQLiteException e) {
            CommonUtils.logException(e, "CitysInfoRequest");
            return false;
        } catch (Exception e) {
            CommonUtils.logException(e, "CitysInfoRequest");
            return false;
        } finally {
            // The cursor is null if no query ran, and already closed after a normally finished
            // city or citys tag.
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        }

        // Reached after END_DOCUMENT whether or not any city appeared, so a reply with no cities
        // still returns true.
        return true;
    }

    /**
     * 打包xml数据
     * 
     * @return 打包后的xml
     */
    public final String packXml() {

        // Sends the locale's stored city_timestamp with type 15, plus any nation set through
        // setNation or setParameter.
        String xml = buildXml(context, "city_timestamp",
                requestType);
        Logger.debug("CitysInfoRequest", "CitysInfoRequest pack:" + xml);
        // Stores the body for post, so packXml has to run before post.
        super.setXml(xml);
        return xml;
    }

    /** Builds the request body, ready for post(). */
    public final String prepare() {
        // Returns the same body as packXml; the target address still has to be set through setUrl.
        return packXml();
    }
}
