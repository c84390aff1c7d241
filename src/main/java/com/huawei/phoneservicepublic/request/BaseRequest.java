/*
 * Sends an XML request body to a server and hands the XML reply to a subclass parser. A subclass
 * builds the body, often through buildXml, and stores it with setXml. The caller sets the target
 * with setUrl and then calls post, which returns the raw reply stream or null. The caller reads
 * that stream into a string and passes it to parse or parseXml(String), which runs the subclass's
 * parseXml(XmlPullParser). The protected stamp, stampType, nation and mcc fields are shared with
 * subclasses: setters and buildXml fill them for the request, and subclass parsers overwrite stamp
 * and stampType from the reply.
 */
package com.huawei.phoneservicepublic.request;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.phoneservicepublic.data.db.CacheDatabase;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.Md5Utils;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 请求服务器数据的基类
 */
public abstract class BaseRequest {
    /**
     * Target address; post builds its HttpPost from this value as given, so setUrl has to run
     * first.
     */
    private String url;
    /**
     * Request body stored by setXml; when it is null or empty, post sends the request with no form
     * entity at all.
     */
    private String xml;
    /**
     * Overwritten by subclass parsers from the reply; CitysInfoRequest treats "1" as merge and any
     * other value as delete.
     */
    protected String stampType = "1";
    /**
     * Cache timestamp: buildXml loads it from the database and sends it, and a subclass parser
     * replaces it with the value found in the reply.
     */
    protected String stamp = "";
    protected String nation = "";
    /**
     * Among the shown requests, only OutletsRequest's body builder reads this value.
     */
    protected String mcc = "";

    /**
     * 解析返回的xml数据
     * 
     * @param xmlParser
     *            xml数据
     */
    abstract boolean parseXml(XmlPullParser xmlParser);

    /**
     * Returns a buffered stream over the body of a 200 response, or null when the call fails, the
     * status is not 200 or the content can't be read. Every failure is only logged, so callers
     * must check for null, and they must read and close the stream themselves.
     */
    public final InputStream post() {
        InputStream inStream = null;
        HttpPost httpRequest = new HttpPost(url);
        // Connection timeout is 60000 ms and read timeout is 20000 ms, set on both the request and
        // the client.
        httpRequest.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
        httpRequest.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
        try {
            if (!TextUtils.isEmpty(xml)) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                BasicNameValuePair xmlParam = new BasicNameValuePair("xml", xml);
                // The server gets the body twice: as the xml field and as the MD5 hex of its UTF-8
                // bytes in the md5 field, so both have to be derived from the same string.
                String md5Str = Md5Utils.md5Hex(xml.getBytes("UTF8"));
                BasicNameValuePair md5Param = new BasicNameValuePair("md5", md5Str);
                params.add(xmlParam);
                params.add(md5Param);
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                httpRequest.setEntity(entity);
            }

        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding fails, the error is logged and the request is still sent, but
            // without a body.
            CommonUtils.logException(e, "BaseRequest");
        }

        // Each call builds its own client; nothing is shared between posts.
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

        HttpResponse responses = null;
        try {
            responses = httpclient.execute(httpRequest);
        } catch (ClientProtocolException e) {
            CommonUtils.logException(e, "BaseRequest");
        } catch (IOException e) {
            CommonUtils.logException(e, "BaseRequest");
        }
        if (responses != null) {
            int responseCode = responses.getStatusLine().getStatusCode();
            if (responseCode != HttpStatus.SC_OK) {
                Logger.debug("BaseRequest", "responseCode:  " + responseCode);
            } else {
                try {
                    // The stream remains tied to the response entity, so the body is read only
                    // when the caller consumes it.
                    inStream = responses.getEntity().getContent();
                    inStream = new BufferedInputStream(inStream);
                } catch (ParseException e) {
                    CommonUtils.logException(e, "BaseRequest");
                    inStream = null;
                } catch (IOException e) {
                    CommonUtils.logException(e, "BaseRequest");
                    inStream = null;
                }
            }
        }
        return inStream;
    }

    /**
     * Reads the stored timestamp in columnName for the current locale tag, then writes a request
     * element with requestTag as its type attribute and optional stamp and nation children.
     * Example: requestTag "15", no stored stamp and an empty nation give only the XML declaration
     * and a request element with type="15". A database error is logged and leaves stamp at its
     * previous value; a serializer error is rethrown as RuntimeException.
     */
    protected final String buildXml(Context context, String columnName, String requestTag) {
        SQLiteDatabase db = null;
        try {
            db = CacheDatabase.openWritableDatabase(context);
            stamp = CacheDatabase.queryTimestamp(columnName, "language='"
                    + AppUtils.getLocaleTag() + "'", db);
            // Turns a null from the query into "", so the stamp element is left out of the body.
            if (TextUtils.isEmpty(stamp)) {
                stamp = "";
            }
        } catch (SQLiteException e) {
            CommonUtils.logException(e, "BaseRequest");
        } finally {
            // The database is closed before serializing, since the XML step needs only the stamp
            // field.
            if (db != null) {
                db.close();
            }
        }
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "request");
            if (!TextUtils.isEmpty(requestTag)) {
                serializer.attribute(null, "type", requestTag);
            }
            if (!TextUtils.isEmpty(stamp)) {
                serializer.startTag("", "stamp");
                serializer.text(stamp);
                serializer.endTag("", "stamp");
            }
            if (!TextUtils.isEmpty(nation)) {
                serializer.startTag("", "nation");
                serializer.text(nation);
                serializer.endTag("", "nation");
            }
            serializer.endTag("", "request");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Also logs the address at debug level.
     */
    public final void setUrl(String url) {
        this.url = url;
        Logger.debug("BaseRequest", "request url: " + url);
    }

    /**
     * Only subclasses set the body; their packXml methods call this with the string they built.
     */
    protected final void setXml(String xml) {
        this.xml = xml;
    }

    public final void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public final void setNation(String nation) {
        this.nation = nation;
    }

    /** The extra request parameter is the nation element the request carries. */
    public final void setParameter(String parameter) {
        setNation(parameter);
    }

    /** Parses a reply string into this request's tables. */
    public final boolean parseXml(String xmlData) throws XmlPullParserException, IOException {
        return parse(xmlData);
    }

    /**
     * 解析xml字符串
     * 
     * @param xmlData
     *            xml字符串
     * @return 是否解析成功
     */
    public final boolean parse(String xmlData) throws XmlPullParserException, IOException {
        // Builds a namespace-aware pull parser over the string and returns whatever the subclass's
        // parseXml returns.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlParser = factory.newPullParser();
            xmlParser.setInput(new StringReader(xmlData));
            return parseXml(xmlParser);
        } catch (Throwable t) {
            // sneakyThrow always throws. The throw keyword only tells the compiler this path never
            // returns, so the parser's exceptions reach the caller unchanged.
            throw BaseRequest.<RuntimeException>sneakyThrow(t);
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
