/*
 * Builds and parses the XML exchange for one account-server call that changes a user's
 * subscription to a service. The caller sets the user ID, service ID, subscription flag and client
 * type, each defaulting to an empty string. buildRequestXml serializes them with version "02.01"
 * into a UTF-8 request document. parseResponse reads the reply: it takes the result code from the
 * result element, then fills the inherited error fields on failure or the service flag on success,
 * and getServiceFlag exposes that flag.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseHttpRequest;
import com.huawei.cloudservice.sdk.accountagent.util.CountryInfoParser;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

/**
 * request modify service subscription status
 * 
 */

public class ChgSubscriptionRequest extends BaseHttpRequest {

    private String url = "https://account-server.example/AccountServer/IUserInfoMng/chgSubscription";

    private String userId = "";

    private String serviceId = "";

    private String subscriptionFlag = "";

    private String reqClientType = "";

    /**
     * Holds the ServiceFlag text from the reply; it stays an empty string when the reply lacks
     * that element or reports an error.
     */
    private String serviceFlag = "";

    @Override
    protected void parseResponse(String xmlObj) throws IOException, XmlPullParserException {
        // Only START_TAG events are acted on. nextText consumes the element's text up to its end
        // tag before next() advances.
        XmlPullParser xmlPullParser = CountryInfoParser.createXmlPullParser(xmlObj.getBytes("UTF-8"));
        int eventType = xmlPullParser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String sonNodeName = xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    if ("result".equals(sonNodeName)) {
                        // A missing or non-numeric resultCode attribute makes Integer.valueOf
                        // throw NumberFormatException.
                        resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                    }
                    // Each later tag is routed by the result code already read, so the result
                    // element has to precede errorCode, errorDesc and ServiceFlag.
                    if (resultCode != 0) {
                        if ("errorCode".equals(sonNodeName)) {
                            errorCode = Integer.valueOf(xmlPullParser.nextText());
                        } else if ("errorDesc".equals(sonNodeName)) {
                            errorDesc = xmlPullParser.nextText();
                        }
                    } else {
                        // The match is case-sensitive, so only an element named exactly
                        // ServiceFlag is read.
                        if ("ServiceFlag".equals(sonNodeName)) {
                            serviceFlag = xmlPullParser.nextText();
                        }
                    }
                    break;
                }
            }
            eventType = xmlPullParser.next();
        }
    }

    @Override
    protected String buildRequestXml() {
        String packedString = "";
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            XmlSerializer serializer = CountryInfoParser.createXmlSerializer(os);
            try {
                // Writes a UTF-8 declaration marked standalone.
                serializer.startDocument("UTF-8", true);
                serializer.startTag(null, "ChgSubscriptionReq");
                CountryInfoParser.setTextInTag(serializer, "version", "02.01");
                CountryInfoParser.setTextInTag(serializer, "userID", userId);
                CountryInfoParser.setTextInTag(serializer, "serviceID", serviceId);
                CountryInfoParser.setTextInTag(serializer, "subscriptionFlag", subscriptionFlag);
                CountryInfoParser.setTextInTag(serializer, "reqClientType", reqClientType);
                serializer.endTag(null, "ChgSubscriptionReq");
                // The buffer is read only after endDocument has closed the open tags and flushed
                // the serializer.
                serializer.endDocument();
                packedString = os.toString("UTF-8");
                LogUtil.e("HwID_SDK_log[1.3.7.11]:ChgSubscription", "packedString:" + packedString);
            } finally {
                os.close();
            }
        } catch (IOException e) {
            // Passes the checked IOException to the caller without a throws clause, using the same
            // unchecked rethrow as the method below.
            throw rethrow(e);
        }

        return packedString;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Set the service ID.
     * 
     * @param serviceId The service ID
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Set the subscription flag, which indicates whether the service is subscribed to.
     * 
     * @param subscriptionFlag The subscription flag
     */
    public void setSubscriptionFlag(String subscriptionFlag) {
        this.subscriptionFlag = subscriptionFlag;
    }

    /**
     * Set the client type.
     * 
     * @param reqClientType The client type
     */
    public void setReqClientType(String reqClientType) {
        this.reqClientType = reqClientType;
    }

    /**
     * Set the user ID.
     * 
     * @param userId The user ID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Get the service subscription flag.
     * 
     * @return <code>serviceFlag</code>
     */
    public String getServiceFlag() {
        // Returns the flag parsed from the last successful reply, or an empty string if none was
        // parsed.
        return serviceFlag;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // With T inferred as RuntimeException at the call site, the cast is unchecked and the
        // original checked exception is thrown as is.
        throw (T) thrown;
    }

}
