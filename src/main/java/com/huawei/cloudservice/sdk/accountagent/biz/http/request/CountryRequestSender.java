/*
 * Fetches the countries from getSmsCountryList: each CountryInfo element of the reply becomes an
 * SMSCountryInfo in countryList, and a successful reply's countryInfoList block is also written to
 * a file through AccountUtil. The request carries the base request's site id. Callers read
 * getCountryList after the reply is parsed.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import android.content.Context;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.SMSCountryInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Fetches the countries quick register works in; the list is also kept in files/countryInfolist.xml. */
public class CountryRequestSender extends AccountServerRequest
{
    private final Context context;
    private final ArrayList<SMSCountryInfo> countryList = new ArrayList<SMSCountryInfo>();
    private SMSCountryInfo current;
    private final StringBuilder listXml = new StringBuilder();

    public CountryRequestSender(Context context)
    {
        this.context = context;
    }

    @Override
    public String getUrl()
    {
        return "/AccountServer/IUserInfoMng/getSmsCountryList";
    }

    @Override
    protected String buildRequestXml()
    {
        return buildXml("GetSmsCountryListReq", "version", "01.01", "siteID", String.valueOf(getSiteId()));
    }

    @Override
    protected void parseResponse(String response) throws IOException, XmlPullParserException
    {
        // Emptied first, so a second reply replaces the entries of the first instead of adding to
        // them.
        countryList.clear();
        super.parseResponse(response);
        int start = response.indexOf("<countryInfoList");
        // The written slice ends after the last closing tag, which is 18 characters long: a start
        // of 10 and an end of 100 give substring(10, 118).
        int end = response.lastIndexOf("</countryInfoList>");
        if (resultCode == 0 && start >= 0 && end > start)
        {
            com.huawei.cloudservice.sdk.accountagent.util.AccountUtil.writeSmsAvailableCountryXml(context,
                    "countryInfolist.xml", response.substring(start, end + "</countryInfoList>".length()));
        }
    }

    @Override
    protected void readElement(XmlPullParser parser, String name) throws IOException, XmlPullParserException
    {
        // Each CountryInfo opens a new entry that the following child tags fill, so those tags
        // must come after a CountryInfo.
        if ("CountryInfo".equals(name))
        {
            current = new SMSCountryInfo();
            countryList.add(current);
        }
        else if ("callingCode".equals(name)) { current.setCallingCode(parser.nextText()); }
        else if ("countryCode".equals(name)) { current.setCountryCode(parser.nextText()); }
        else if ("countryName".equals(name)) { current.setCountryName(parser.nextText()); }
    }

    public ArrayList<SMSCountryInfo> getCountryList()
    {
        // Returns the sender's own list, which the next parse clears.
        return countryList;
    }
}
