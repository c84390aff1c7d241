/*
 * Posts a GetCountryCodeReq with a country code and, on success, reads the calling code and the
 * native and English names.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Asks which country the device is in (sent with the SIM's or locale's ISO code): calling code and names. */
public class CountryCodeRequest extends AccountServerRequest
{
    /**
     * Set by the caller before sending, then overwritten by the reply's countryCode element when
     * the reply has one.
     */
    private String countryCode;
    private String callingCode;
    private String nativeName;
    private String englishName;

    @Override
    public String getUrl()
    {
        return "/AccountServer/IUserInfoMng/getCountryCode";
    }

    @Override
    protected String buildRequestXml()
    {
        return buildXml("GetCountryCodeReq", "version", "01.01", "countryCode", countryCode);
    }

    @Override
    protected void readElement(XmlPullParser parser, String name) throws IOException, XmlPullParserException
    {
        // Unknown elements are ignored, and fields missing from the reply keep their earlier
        // values (null unless set).
        if ("callingCode".equals(name)) { callingCode = parser.nextText(); }
        else if ("nativeName".equals(name)) { nativeName = parser.nextText(); }
        else if ("englishName".equals(name)) { englishName = parser.nextText(); }
        else if ("countryCode".equals(name)) { countryCode = parser.nextText(); }
    }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getCountryCode() { return countryCode; }
    public String getCallingCode() { return callingCode; }
    public String getNativeName() { return nativeName; }
    public String getEnglishName() { return englishName; }
}
