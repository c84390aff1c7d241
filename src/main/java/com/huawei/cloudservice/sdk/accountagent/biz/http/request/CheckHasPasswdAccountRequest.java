/*
 * Builds and parses the XML exchange for one account-server call that asks whether a user account
 * has a password. The caller sets the account and, optionally, the type (default "0"), and
 * buildRequestXml serializes them with a fixed version into a UTF-8 document. parseResponse reads
 * the reply: it takes the result code from the result element, then fills either the inherited
 * error fields or the cloud-account-type and security-flag fields, which the two getters expose.
 * Both fields stay null until a successful reply carrying them has been parsed.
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
 * The HTTP request to check weather the account has password.
 * 
 */
public class CheckHasPasswdAccountRequest extends BaseHttpRequest {

    private String url = "https://account-server.example/AccountServer/IUserInfoMng/chkHasPasswdAcct";

    private String accountType = "0";
    private String userAccount;
    /**
     * Null until parseResponse sees an existCloudAccount element while the result code is 0.
     */
    private String existCloudAccountType = null;
    private String acctSecurityFlag = null;

    @Override
    protected void parseResponse(String xmlObj) throws IOException, XmlPullParserException {
        // Only START_TAG events are acted on. nextText moves the parser to the matching end tag,
        // so the next() at the bottom of the loop continues after that element.
        XmlPullParser xmlPullParser = CountryInfoParser.createXmlPullParser(xmlObj.getBytes("UTF-8"));
        int eventType = xmlPullParser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String sonNodeName = xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    if ("result".equals(sonNodeName)) {
                        // Integer.valueOf throws NumberFormatException when the resultCode
                        // attribute is missing or not numeric.
                        resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                    }
                    // The branch depends on whatever resultCode holds when each tag starts, so the
                    // result element must come before the detail elements for them to be sorted
                    // into the right fields.
                    if (resultCode != 0) {
                        if ("errorCode".equals(sonNodeName)) {
                            errorCode = Integer.valueOf(xmlPullParser.nextText());
                        } else if ("errorDesc".equals(sonNodeName)) {
                            errorDesc = xmlPullParser.nextText();
                        }
                    } else {
                        if ("existCloudAccount".equals(sonNodeName)) {
                            existCloudAccountType = xmlPullParser.nextText();
                            LogUtil.e("HwID_SDK_log[1.3.7.11]:CheckHasPwdAccount",
                                "isExistCloudAccountType: " + existCloudAccountType);
                        } else if ("acctSecurityFlag".equals(sonNodeName)) {
                            acctSecurityFlag = xmlPullParser.nextText();
                            LogUtil.e("HwID_SDK_log[1.3.7.11]:CheckHasPwdAccount",
                                "the security states is : " + acctSecurityFlag);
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
                // The second argument writes standalone="yes" in the XML declaration.
                serializer.startDocument("UTF-8", true);
                serializer.startTag(null, "ChkHasPasswdAcctReq");
                CountryInfoParser.setTextInTag(serializer, "version", "01.01");
                CountryInfoParser.setTextInTag(serializer, "accountType", accountType);
                CountryInfoParser.setTextInTag(serializer, "userAccount", userAccount);
                serializer.endTag(null, "ChkHasPasswdAcctReq");
                // endDocument closes open tags and flushes the serializer, so the byte stream is
                // read only after it, otherwise the text could be cut short.
                serializer.endDocument();
                packedString = os.toString("UTF-8");
                LogUtil.e("HwID_SDK_log[1.3.7.11]:CheckHasPwdAccount", "packedString:" + packedString);
            } finally {
                // Closing a ByteArrayOutputStream has no effect on its buffer, so packedString
                // keeps its content.
                os.close();
            }
        } catch (IOException e) {
            // Lets the IOException leave this method, whose signature declares no checked
            // exceptions, without wrapping it.
            throw rethrow(e);
        }

        return packedString;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Set the user account.
     * 
     * @param userAccount The account
     */
    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Set the account type.
     * 
     * @param accountType The account type
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Get the account type.
     * 
     * @return <code>existCloudAccountType</code>
     */
    public String getExistCloudAccountType() {
        // Returns the existCloudAccount text from the last successful reply, or null if none was
        // parsed.
        return existCloudAccountType;
    }

    /**
     * Get the account security flag.
     * 
     * @return <code>acctSecurityFlag</code>
     */
    public String getAcctSecurityFlag() {
        return acctSecurityFlag;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler requires no throws
        // clause, yet the checked exception itself is thrown unchanged. The declared return type
        // lets callers write "throw rethrow(e)", which satisfies flow analysis because this method
        // never returns normally.
        throw (T) thrown;
    }
}
