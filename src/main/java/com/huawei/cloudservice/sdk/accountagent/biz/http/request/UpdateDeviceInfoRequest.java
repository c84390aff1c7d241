/*
 * Sends a user's device information update as an UpdDeviceInfoReq XML body and reads the result
 * from the reply. The caller sets userId and deviceInfo, and buildRequestXml writes them with a
 * fixed version and client type. parseResponse fills the inherited resultCode, errorCode and
 * errorDesc, and on success stores the updCount text.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseHttpRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;
import com.huawei.cloudservice.sdk.accountagent.util.CountryInfoParser;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UpdateDeviceInfoRequest extends BaseHttpRequest {
    private String userId;
    private DeviceInfo deviceInfo;
    /**
     * reqClientType stays "7"; no setter changes it.
     */
    private String reqClientType = "7";
    private String updateCount;

    /**
     * The endpoint is fixed; getUrl returns it unchanged.
     */
    private String updateUrl = "https://accounts.example/AccountServer/IUserDeviceMng/updDeviceInfo";

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected void parseResponse(String responseStr)
            throws IOException, XmlPullParserException
    {
        XmlPullParser parser = CountryInfoParser.createXmlPullParser(responseStr.getBytes("UTF-8"));
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            String nodeName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("result".equals(nodeName)) {
                        // A result element without a resultCode attribute makes Integer.valueOf
                        // throw NumberFormatException.
                        this.resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
                    }
                    // Branches on the resultCode already read, so updCount is taken only after a
                    // result of 0, and errors only after a nonzero one. updCount is kept as raw
                    // text, unparsed.
                    if (this.resultCode == 0) {
                        if ("updCount".equals(nodeName))
                            this.updateCount = parser.nextText();
                    }
                    else {
                        if ("errorCode".equals(nodeName)) {
                            this.errorCode = Integer.valueOf(parser.nextText());
                        }
                        if ("errorDesc".equals(nodeName))
                            this.errorDesc = parser.nextText();
                    }
                    break;
            }
        }
    }

    @Override
    @SneakyThrows
    protected String buildRequestXml() {
        XmlSerializer serializer;

        String packedString = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            serializer = CountryInfoParser.createXmlSerializer(outputStream);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "UpdDeviceInfoReq");
            // version is always "01.01", followed by userID and reqClientType in that order.
            CountryInfoParser.setTextInTag(serializer, "version", "01.01");
            CountryInfoParser.setTextInTag(serializer, "userID", this.userId);
            CountryInfoParser.setTextInTag(serializer, "reqClientType", this.reqClientType);
            // A null deviceInfo writes no deviceInfo element; otherwise its children come from
            // CountryInfoParser.serializeObject.
            if (this.deviceInfo != null) {
                serializer.startTag(null, "deviceInfo");
                CountryInfoParser.serializeObject(serializer, this.deviceInfo);
                serializer.endTag(null, "deviceInfo");
            }
            serializer.endTag(null, "UpdDeviceInfoReq");
            serializer.endDocument();
            packedString = outputStream.toString("UTF-8");
            LogUtil.e("AccountSDK_log[1.3.7.11]:UpdDeviceInfoRequest", "packedString:" + packedString);
        }finally {
            // Closing a ByteArrayOutputStream has no effect; the body was already taken by
            // toString.
            outputStream.close();
        }
        return packedString;
    }

    @Override
    public String getUrl() {
        return this.updateUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
