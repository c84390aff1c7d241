/*
 * Searches for service outlets and caches the results. The setters fill fields that
 * buildRequestXml turns into a type-10 request; build sets the outlet URL and stores that body,
 * and the inherited post sends it. A reply can be stored two ways: parse or parseXml(String) runs
 * parseXml, which replaces centerservice_tab, and importXml runs importOutlets, which replaces
 * centerservicesearch_tab. Both walks pass each start tag through parseNode into the instance
 * fields and write a row through insertOutlet at each closing outlet tag. The same fields
 * therefore hold both the search parameters and the outlet being read.
 */
package com.huawei.phoneservicepublic.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.phoneservicepublic.data.db.CacheDatabase;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.ServiceConstants;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 服务网点的请求方法
 */
public final class OutletsRequest extends BaseRequest {

    /**
     * These fields serve twice: setters fill them as search parameters for buildRequestXml, and
     * parseNode overwrites them with each outlet's values from a reply. After any parse they no
     * longer hold the search that was sent.
     */
    private String province = "";
    private String country = "";
    private String city = "";
    private String district = "";
    private String name = "";
    private String phone = "";
    private String address = ""; 
    private String longitude = "";
    private String latitude = "";
    private String range = "";
    private String length = "";
    private String outletId = "";
    /**
     * Sent in the flag element; with the default "0", every body carries a flag unless setFlag is
     * given an empty string.
     */
    private String flag = "0";
    /**
     * Tag used for all logging in this class.
     */
    private String logTag = "CenterServiceRequest";
    private Context context;

    public OutletsRequest(Context context) {
        this.context = context;
    }

    /**
     * Writes the current field values as one row of tableName. The null and empty checks throw
     * IllegalArgumentException, but both callers pass a database and one of the two fixed table
     * names.
     */
    private void insertOutlet(SQLiteDatabase db, String tableName) {
        if (db == null) {
            throw new IllegalArgumentException("Parameter 'db'should not be null.");
        }
        if (tableName == null) {
            throw new IllegalArgumentException("Parameter 'tableName'should not be null.");
        }

        if (tableName.isEmpty()) {
            throw new IllegalArgumentException("Parameter 'tableName'should not be empty.");
        }

        ContentValues values = new ContentValues();
        values.put("_id", outletId);
        values.put("country", country);
        values.put("province", province);
        values.put("city", city);
        values.put("district", district);
        values.put("name", name);
        values.put("addr", address);
        values.put("phone", phone);
        values.put("longi", longitude);
        values.put("lati", latitude);
        values.put("length", length);
        values.put("range", range);
        // Rows are tagged with the locale in effect when the reply is parsed.
        values.put("language", AppUtils.getLocaleTag());
        values.put("retention0", "");
        values.put("retention1", "");
        db.insert(tableName, null, values);
    }

    /**
     * Handles one start tag: copies the tag's text into the matching field, or for the outlets tag
     * clears centerservice_tab, but only when a database and that exact table name are passed.
     * Unknown tags are ignored.
     */
    private void parseNode(SQLiteDatabase db, String tableName, XmlPullParser xmlParser,
            String nodeName) throws IOException, XmlPullParserException {
        if ("outlets".equals(nodeName)) {
            if (db != null) {
                if (tableName != null) {
                    if ("centerservice_tab".equals(tableName)) {
                        // The table is cleared when the reply's outlets tag opens, so a reply
                        // without that tag adds its rows to the old ones instead of replacing
                        // them.
                        db.delete("centerservice_tab", null, null);
                    }
                }
            }
        } else if ("outlet".equals(nodeName)) {
            // Nothing resets the fields when a new outlet opens, so an outlet that omits a tag
            // keeps the previous outlet's value for it.
            return;
        } else if ("id".equals(nodeName)) {
            outletId = xmlParser.nextText();
            Logger.debug(logTag, "id content: " + outletId);
        } else if ("country".equals(nodeName)) {
            country = xmlParser.nextText();
            Logger.debug(logTag, "country  content: " + country);
        } else if ("province".equals(nodeName)) {
            province = xmlParser.nextText();
            Logger.debug(logTag, "province  content: " + province);
        } else if ("city".equals(nodeName)) {
            city = xmlParser.nextText();
            Logger.debug(logTag, "city  content: " + city);
        } else if ("district".equals(nodeName)) {
            district = xmlParser.nextText();
            Logger.debug(logTag, "district  content: " + district);
        } else if ("name".equals(nodeName)) {
            name = xmlParser.nextText();
            Logger.debug(logTag, "name  content: " + name);
        } else if ("addr".equals(nodeName)) {
            address = xmlParser.nextText();
            Logger.debug(logTag, "addr  content: " + address);
        } else if ("phone".equals(nodeName)) {
            phone = xmlParser.nextText();
            Logger.debug(logTag, "phone  content: " + phone);
        } else if ("longi".equals(nodeName)) {
            longitude = xmlParser.nextText();
            Logger.debug(logTag, "longi  content: " + longitude);
        } else if ("lati".equals(nodeName)) {
            latitude = xmlParser.nextText();
            Logger.debug(logTag, "lati  content: " + latitude);
        } else if ("range".equals(nodeName)) {
            range = xmlParser.nextText();
            Logger.debug(logTag, "range  content: " + range);
        } else if ("leng".equals(nodeName)) {
            // The reply calls this tag leng; its value goes to the length field and then the
            // length column.
            length = xmlParser.nextText();
            Logger.debug(logTag, "leng  content: " + length);
        }
    }

    /**
     * Walk for the search path: the table is emptied at START_DOCUMENT, each closing outlet adds a
     * row, and errors are logged without being reported to the caller.
     */
    private void importOutlets(XmlPullParser xmlParser) {
        SQLiteDatabase db = null;
        int tagType;
        try {
            tagType = xmlParser.getEventType();
            db = CacheDatabase.openWritableDatabase(context);

            while (tagType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlParser.getName();

                switch (tagType) {
                case XmlPullParser.START_DOCUMENT:
                    // START_DOCUMENT is the first event after setInput, so the table is emptied
                    // before any outlet is read, even if the reply later fails to parse.
                    db.delete("centerservicesearch_tab", null, null);
                    break;
                case XmlPullParser.START_TAG:
                    // Passing a null database and table makes the outlets tag clear nothing here,
                    // since START_DOCUMENT already emptied the search table.
                    parseNode(null, null, xmlParser, nodeName);
                    break;
                case XmlPullParser.END_TAG:
                    if ("outlet".equals(nodeName)) {
                        insertOutlet(db, "centerservicesearch_tab");
                    }
                    break;
                default:
                    break;
                }
                tagType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            // Rows inserted before an error stay in the table.
            CommonUtils.logException(e, logTag);
        } catch (IOException e) {
            CommonUtils.logException(e, logTag);
        } catch (SQLiteException e) {
            CommonUtils.logException(e, logTag);
        } finally {
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        }
    }
    
    /**
     * 打包请求的xml
     * 
     * @return 打包后的xml
     */
    private String buildRequestXml() {
        // Writes a type-10 request with each non-empty parameter as a child in this order: mcc,
        // nation, flag, long, lat, country, province, city, district, addr. Example: with no
        // setter called, the body is a request element with type="10" and a single flag element
        // holding 0. Name, phone, range, length and outletId are never sent, and the request uses
        // long and lat where the reply carries longi and lati.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "request");
            // The test is on a constant, so the type attribute is always written as 10.
            if (!TextUtils.isEmpty("10")) {
                serializer.attribute("", "type", "10");
            }

            if (!TextUtils.isEmpty(mcc)) {
                serializer.startTag("", "mcc");
                serializer.text(mcc);
                serializer.endTag("", "mcc");
            }

            if (!TextUtils.isEmpty(nation)) {
                serializer.startTag("", "nation");
                serializer.text(nation);
                serializer.endTag("", "nation");
            }

            if (!TextUtils.isEmpty(flag)) {
                serializer.startTag("", "flag");
                serializer.text(flag);
                serializer.endTag("", "flag");
            }

            if (!TextUtils.isEmpty(longitude)) {
                serializer.startTag("", "long");
                serializer.text(longitude);
                serializer.endTag("", "long");
            }

            if (!TextUtils.isEmpty(latitude)) {
                serializer.startTag("", "lat");
                serializer.text(latitude);
                serializer.endTag("", "lat");
            }

            if (!TextUtils.isEmpty(country)) {
                serializer.startTag("", "country");
                serializer.text(country);
                serializer.endTag("", "country");
            }

            if (!TextUtils.isEmpty(province)) {
                serializer.startTag("", "province");
                serializer.text(province);
                serializer.endTag("", "province");
            }

            if (!TextUtils.isEmpty(city)) {
                serializer.startTag("", "city");
                serializer.text(city);
                serializer.endTag("", "city");
            }

            if (!TextUtils.isEmpty(district)) {
                serializer.startTag("", "district");
                serializer.text(district);
                serializer.endTag("", "district");
            }

            if (!TextUtils.isEmpty(address)) {
                serializer.startTag("", "addr");
                serializer.text(address);
                serializer.endTag("", "addr");
            }

            serializer.endTag("", "request");
            serializer.endDocument();
            return writer.toString();

        } catch (Exception e) {
            // Serializer errors are rethrown wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Store path, reached through parse or parseXml(String) in BaseRequest: fills
     * centerservice_tab, which parseNode clears when the outlets tag opens. A database error is
     * logged and the method still returns true; any other error is logged and returns false. Rows
     * inserted before either kind of error stay.
     */
    @Override
    public final boolean parseXml(XmlPullParser xmlParser) {
        int tagType;
        String nodeName;
        SQLiteDatabase db = null;
        try {
            tagType = xmlParser.getEventType();
            db = CacheDatabase.openWritableDatabase(context);

            while (tagType != XmlPullParser.END_DOCUMENT) {
                nodeName = xmlParser.getName();
                switch (tagType) {
                case XmlPullParser.START_TAG:
                    parseNode(db, "centerservice_tab", xmlParser, nodeName);
                    break;
                case XmlPullParser.END_TAG:
                    if ("outlet".equals(nodeName)) {
                        // Inserts one row built from the fields as they stand at the closing
                        // outlet tag.
                        insertOutlet(db, "centerservice_tab");
                    }
                    break;
                default:
                    break;
                }

                tagType = xmlParser.next();
            }
        } catch (SQLiteException e) {
            CommonUtils.logException(e, logTag);
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e, logTag);
            return false;
        } finally {
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        }
        return true;
    }

    /**
     * 打包xml数据
     * 
     * @return 打包后的xml
     */
    public final String packXml() {
        // Unlike buildXml, this builder does not read the cache database, so no stamp is sent.
        String xml = buildRequestXml();
        Logger.debug(logTag, "outlets PACK XML: " + xml);
        super.setXml(xml);
        return xml;
    }

    /** Points the request at the outlet service and builds its body, ready for post(). */
    public final String build() {
        // The URL comes from ServiceConstants.OUTLET_URL, and the body is stored afterwards, so
        // post can follow directly.
        setUrl(ServiceConstants.OUTLET_URL);
        return packXml();
    }

    public final void setFlag(String flag) {
        this.flag = flag;
    }

    /** The search keyword, sent in the address element the server matches it against. */
    public final void setQuery(String keyword) {
        // The keyword replaces the address field, which a later parse of a reply also overwrites.
        this.address = keyword;
    }

    public final void setCountryCode(String country) {
        this.country = country;
    }

    public final void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public final void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    /**
     * Parses a reply into centerservicesearch_tab rather than centerservice_tab. Parser setup
     * errors surface unchanged through sneakyThrow, while parse and database errors inside
     * importOutlets are only logged and the method returns normally.
     */
    public final void importXml(String xmlData) {
        XmlPullParserFactory factory;
        XmlPullParser xmlParser;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlParser = factory.newPullParser();
            xmlParser.setInput(new StringReader(xmlData));
            importOutlets(xmlParser);
        } catch (Throwable t) {
            // Rethrows the failure as it is; the throw keyword only marks that this path never
            // returns.
            throw OutletsRequest.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * Rethrows the given throwable unchanged, checked exceptions included.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
