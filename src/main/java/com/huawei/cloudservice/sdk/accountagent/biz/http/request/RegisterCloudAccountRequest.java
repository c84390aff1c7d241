/*
 * Builds the XML body for a cloud account registration call and reads the XML reply that comes
 * back. Callers fill the fields through the setters. buildRequestXml, getUrl and parseResponse
 * override BaseHttpRequest methods: the first writes the fields into a RegisterCloudAccountReq
 * document, the second gives the fixed endpoint, and the third fills resultCode, errorCode and
 * errorDesc from a reply. On success it also fills userId, which getUserId returns; until such a
 * reply with a userID element is parsed, userId stays null.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseHttpRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.util.CountryInfoParser;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class RegisterCloudAccountRequest extends BaseHttpRequest {
    private UserInfo userInfo;

    private String[] mobilePhoneList;

    private String password;

    /**
     * reqClientType "7" and accountType "0" are sent as they stand unless setReqClientType or
     * setAccountType replace them.
     */
    private String reqClientType = "7";

    private String clientIP;

    private String userAccount;

    private String accountType = "0";

    private String authCode;

    private String osVersion;

    private String plmn;

    private String registerChannel;

    private String userId;

    /**
     * The endpoint is fixed per instance; no setter changes it.
     */
    private String registerUrl = "https://accounts.example/AccountServer/IUserInfoMng/registerCloudAccount";

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected void parseResponse(String responseStr)
            throws IOException, XmlPullParserException
    {
        XmlPullParser parser = CountryInfoParser.createXmlPullParser(responseStr.getBytes("UTF-8"));
        // Only START_TAG events are acted on, so text and end-tag events just advance the loop
        // until END_DOCUMENT.
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            String nodeName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("result".equals(nodeName)) {
                        // If the result element has no resultCode attribute, Integer.valueOf gets
                        // null and throws NumberFormatException, which leaves parseResponse.
                        this.resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
                    }
                    // The branch is chosen by the resultCode already read. A userID is taken only
                    // after a result of 0, and errorCode or errorDesc only after a nonzero one.
                    // Elements before the result element are judged by whatever resultCode held
                    // before parsing began.
                    if (this.resultCode == 0) {
                        if ("userID".equals(nodeName))
                            this.userId = parser.nextText();
                    }
                    else {
                        if ("errorCode".equals(nodeName)) {
                            // Non-numeric errorCode text throws NumberFormatException.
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
            serializer.startTag(null, "RegisterCloudAccountReq");
            // Elements are written in this order; version is always "03.01".
            CountryInfoParser.setTextInTag(serializer, "version", "03.01");
            CountryInfoParser.setTextInTag(serializer, "accountType", this.accountType);
            CountryInfoParser.setTextInTag(serializer, "userAccount", this.userAccount);
            CountryInfoParser.setTextInTag(serializer, "password", this.password);
            CountryInfoParser.setTextInTag(serializer, "reqClientType", this.reqClientType);
            CountryInfoParser.setTextInTag(serializer, "clientIP", this.clientIP);
            CountryInfoParser.setTextInTag(serializer, "authCode", this.authCode);
            CountryInfoParser.setTextInTag(serializer, "osVersion", this.osVersion);
            CountryInfoParser.setTextInTag(serializer, "plmn", this.plmn);
            CountryInfoParser.setTextInTag(serializer, "registerChannel", this.registerChannel);
            // userInfo is nested only when set, and its child elements come from
            // CountryInfoParser.serializeObject.
            if (this.userInfo != null) {
                serializer.startTag(null, "userInfo");
                CountryInfoParser.serializeObject(serializer, this.userInfo);
                serializer.endTag(null, "userInfo");
            }
            // A null or empty array writes no mobilePhoneList element. For two numbers the output
            // is mobilePhoneList with size="2" and two mobilePhone children, in array order.
            if (this.mobilePhoneList != null && this.mobilePhoneList.length > 0) {
                serializer.startTag(null, "mobilePhoneList")
                        .attribute(null, "size", String.valueOf(this.mobilePhoneList.length));
                for (int i = 0; i < this.mobilePhoneList.length; i++) {
                    CountryInfoParser.setTextInTag(serializer, "mobilePhone", this.mobilePhoneList[i]);
                }
                serializer.endTag(null, "mobilePhoneList");
            }
            serializer.endTag(null, "RegisterCloudAccountReq");
            serializer.endDocument();
            // The bytes are decoded as UTF-8, which matches the encoding declared in
            // startDocument.
            packedString = outputStream.toString("UTF-8");
            // The request carries the password, so only its size is logged.
            LogUtil.e("AccountSDK_log[1.3.7.11]:RegisterRequest", "packedString XMLContent length = "
                    + packedString.length());
        }finally {
            // Closing a ByteArrayOutputStream has no effect; it runs in finally so it also runs
            // when serialization throws.
            outputStream.close();
        }
        return packedString;
    }

    @Override
    public String getUrl()
    {
        return this.registerUrl;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setReqClientType(String reqClientType) {
        this.reqClientType = reqClientType;
    }

    public void setRegisterChannel(String registerChannel) {
        this.registerChannel = registerChannel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public String getUserId() {
        return this.userId;
    }
}
