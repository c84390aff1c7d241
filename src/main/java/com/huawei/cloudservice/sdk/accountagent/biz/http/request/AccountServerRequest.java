/*
 * Holds the XML handling that all account-server requests share. parseResponse walks the reply and
 * routes its elements, buildXml writes name/value pairs into the request body, and toInt parses
 * numbers leniently.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseHttpRequest;
import com.huawei.cloudservice.sdk.accountagent.util.CountryInfoParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The account server's exchange shared by the request classes: a body &lt;xxxReq&gt; of text
 * elements, and a reply whose &lt;result resultCode&gt; comes first, followed by errorCode and
 * errorDesc when it is not 0, else by the payload each request reads in readElement.
 */
abstract class AccountServerRequest extends BaseHttpRequest
{
    /** Reads one payload element of a successful reply. */
    protected abstract void readElement(XmlPullParser parser, String name) throws IOException, XmlPullParserException;

    @Override
    protected void parseResponse(String response) throws IOException, XmlPullParserException
    {
        // Reset so that an error code from an earlier parse does not carry over into a successful
        // one.
        errorCode = 0;
        XmlPullParser parser = CountryInfoParser.createXmlPullParser(response.getBytes("UTF-8"));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
        {
            if (event != XmlPullParser.START_TAG)
            {
                continue;
            }
            String name = parser.getName();
            // Until the result element is seen, resultCode keeps its prior value (0 for a new
            // request), so elements before it go to readElement.
            if ("result".equals(name))
            {
                // A missing attribute gives null, and parseInt then throws NumberFormatException.
                resultCode = Integer.parseInt(parser.getAttributeValue(null, "resultCode"));
            }
            else if (resultCode != 0)
            {
                if ("errorCode".equals(name))
                {
                    // Surrounding whitespace is trimmed; non-numeric text throws
                    // NumberFormatException out of parseResponse.
                    errorCode = Integer.parseInt(parser.nextText().trim());
                }
                else if ("errorDesc".equals(name))
                {
                    errorDesc = parser.nextText();
                }
            }
            else
            {
                readElement(parser, name);
            }
        }
    }

    /** The body: root element holding version and then each name/value pair as an element. */
    protected String buildXml(String root, String... namesAndValues)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            XmlSerializer serializer = CountryInfoParser.createXmlSerializer(out);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, root);
            // Pairs are read two at a time and a trailing odd name is dropped. Example: (a, 1, b)
            // writes only a with value 1.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2)
            {
                CountryInfoParser.setTextInTag(serializer, namesAndValues[i], namesAndValues[i + 1]);
            }
            serializer.endTag(null, root);
            serializer.endDocument();
            return out.toString("UTF-8");
        }
        catch (IOException e)
        {
            // IOException is wrapped in an unchecked exception so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Trims and parses the text; non-numeric text gives 0. For example, " 12 " gives 12 and "x"
     * gives 0. Null text throws NullPointerException.
     */
    static int toInt(String text)
    {
        try
        {
            return Integer.parseInt(text.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
