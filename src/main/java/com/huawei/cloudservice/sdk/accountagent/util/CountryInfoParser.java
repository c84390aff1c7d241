/*
 * Wraps Android's XML pull parser and serializer, both set to UTF-8, for reading and writing
 * account data. serializeObject turns each instance String field into an element through
 * setTextInTag. parseElement fills one SMSCountryInfo field from the current element. It fills a
 * missing country name from AccountUtil's tables.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;
import android.util.Xml;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.SMSCountryInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** XML reading and writing for the account requests and the country list. */
public class CountryInfoParser
{
    public static XmlPullParser createXmlPullParser(byte[] data) throws XmlPullParserException
    {
        XmlPullParser parser = Xml.newPullParser();
        // The whole document must already be in memory as bytes, and they are decoded as UTF-8.
        parser.setInput(new ByteArrayInputStream(data), "UTF-8");
        return parser;
    }

    public static XmlSerializer createXmlSerializer(OutputStream out) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        return serializer;
    }

    /** Writes &lt;tag&gt;text&lt;/tag&gt;; a null text gives an empty element. */
    public static void setTextInTag(XmlSerializer serializer, String tag, String text) throws IOException
    {
        serializer.startTag(null, tag);
        serializer.text(text == null ? "" : text);
        serializer.endTag(null, tag);
    }

    /** Writes each String field of the object as an element named after the field. */
    public static void serializeObject(XmlSerializer serializer, Object object) throws IOException
    {
        // getDeclaredFields covers only the object's own class, not its superclasses. The elements
        // follow the order that call returns.
        for (Field field : object.getClass().getDeclaredFields())
        {
            // Non-String fields and static fields are skipped, so only instance text becomes XML.
            if (field.getType() != String.class || Modifier.isStatic(field.getModifiers()))
            {
                continue;
            }
            // Needed so private fields can be read.
            field.setAccessible(true);
            try
            {
                // A null field becomes an empty element through setTextInTag.
                setTextInTag(serializer, field.getName(), (String) field.get(object));
            }
            catch (IllegalAccessException e)
            {
                // Wrapped so callers have only IOException to handle.
                throw new IOException(e);
            }
        }
    }

    /** Reads one child element of a CountryInfo; a bare code gets its name from the country tables. */
    public static void parseElement(XmlPullParser parser, SMSCountryInfo info, String name, Context context)
            throws IOException, XmlPullParserException
    {
        // The parser must be on the START_TAG of name. nextText reads the text and moves to the
        // matching END_TAG. Other names are left alone and the parser is not moved.
        if ("callingCode".equals(name))
        {
            info.setCallingCode(parser.nextText());
        }
        else if ("countryCode".equals(name))
        {
            info.setCountryCode(parser.nextText());
            // The table lookup runs only while no name is set. A countryName element read later
            // overwrites the looked-up name.
            if (info.getCountryName() == null)
            {
                AccountUtil.initCountryTables(context);
                info.setCountryName(AccountUtil.getCountryNameByCode(context, info.getCountryCode()));
            }
        }
        else if ("countryName".equals(name))
        {
            info.setCountryName(parser.nextText());
        }
    }
}
