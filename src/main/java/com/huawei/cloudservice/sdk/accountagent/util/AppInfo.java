/*
 * Reads app entries from the cloudservice_appinfo XML resource and answers two lookups by package
 * or app ID: the client type and the default channel. Both share appInfoList, which is parsed on
 * first use. On any exception both log it and fall back to a default: "0" for client type and "-1"
 * for channel. A matched client type is cached in cachedClientType, and channels are copied into
 * appChannelMap. The ID "cloud" is replaced by a fixed package name before either lookup.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads app info entries from the cloudservice_appinfo XML resource.
 *
 */
public class AppInfo {

    /**
     * Set only when a matching entry is found, so a failed lookup is retried on the next call.
     */
    private static String cachedClientType = null;

    /**
     * Parsed entries shared by both lookups; parsed again whenever the list is null or empty.
     */
    private static List appInfoList;

    /**
     * Maps appID to defaultChannel and is filled from appInfoList only while it is empty.
     */
    private static Map appChannelMap = new HashMap();

    /**
     * Get client type.
     * 
     * @param context
     *            context
     * 
     * @return client type
     */
    public static String getClientType(Context context) {
        // A blank cached value counts as absent, so a matched entry whose type is blank is looked
        // up again on every call.
        if (!isBlank(cachedClientType)) {
            return cachedClientType;
        }

        try {
            String packageName = context.getPackageName();

            if ("cloud".equalsIgnoreCase(packageName)) {
                packageName = "com.huawei.accountagent";
            }

            if (appInfoList == null || appInfoList.size() <= 0) {
                appInfoList = parseAppInfo(context);
            }
            Iterator iter = appInfoList.iterator();

            while (iter.hasNext()) {
                AppInfoEntry entry = (AppInfoEntry) iter.next();

                // IDs compare ignoring case and the first match wins; for example, package
                // "Com.Example" matches appID "com.example".
                if (!isBlank(entry.appID)
                        && entry.appID.equalsIgnoreCase(packageName)) {
                    cachedClientType = entry.reqClientType;
                    return entry.reqClientType;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("HwID_SDK_log[1.3.7.11]:AppInfo", "getClientType Exception:" + e.toString(), e);
        }
        // Reached when no entry matches or an exception is caught; this "0" is not cached.
        return "0";
    }

    /**
     * get app channel.
     * 
     * @param context
     *            context
     * @param appID
     *            appID
     * 
     * @return app channel
     */
    public static String getAppChannel(Context context, String appID) {
        try {
            if ("cloud".equalsIgnoreCase(appID)) {
                appID = "com.huawei.accountagent";
            }
            LogUtil.logMessage("HwID_SDK_log[1.3.7.11]:AppInfo", "appID:" + appID);
            // If no entry has both an appID and a channel, the map stays empty and is rebuilt on
            // each call.
            if (appChannelMap.isEmpty()) {
                initChannelMap(context);
            }
            // This lookup is case-sensitive, unlike getClientType, and a missing or blank channel
            // becomes "-1".
            String defaultChannel = (String) appChannelMap.get(appID);
            if (isBlank(defaultChannel)) {
                defaultChannel = "-1";
            }
            LogUtil.logMessage("HwID_SDK_log[1.3.7.11]:AppInfo", "defaultChannel:" + defaultChannel);
            return defaultChannel;
        } catch (Exception e) {
            LogUtil.logException("HwID_SDK_log[1.3.7.11]:AppInfo", "getAppChannel Exception:" + e.toString(), e);
        }
        return "-1";
    }

    private static boolean isBlank(String value) {
        // Null, empty and whitespace-only strings all count as blank.
        return value == null || value.trim().length() <= 0;
    }

    private static void initChannelMap(Context context)
            throws IOException, XmlPullParserException {

        if (appInfoList == null || appInfoList.size() <= 0) {
            appInfoList = parseAppInfo(context);
        }
        Iterator iter = appInfoList.iterator();

        while (iter.hasNext()) {
            AppInfoEntry entry = (AppInfoEntry) iter.next();
            // Entries lacking either value are skipped; with duplicate appIDs, the later entry's
            // channel replaces the earlier one.
            if (!isBlank(entry.appID) && !isBlank(entry.defaultChannel)) {
                appChannelMap.put(entry.appID, entry.defaultChannel);
            }
        }

    }

    /**
     * Walks the pull events once, filling one AppInfoEntry from the appID, reqClientType and
     * defaultChannel start tags and adding it to the list when its appInfo end tag arrives.
     */
    private static List parseAppInfo(Context context)
            throws IOException, XmlPullParserException {
        Resources resources = context.getResources();
        XmlResourceParser xmlPullParser = resources.getXml(ResourceUtil
                .getResourceId(context, "xml", "cloudservice_appinfo"));
        int eventType = xmlPullParser.getEventType();
        List list = new ArrayList();
        AppInfoEntry appInfoEntry = new AppInfoEntry();

        try {
            while (XmlPullParser.END_DOCUMENT != eventType) {
                // getName is null for events that are not tags, so none of the name checks match
                // them.
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("appID".equals(tagName)) {
                        // nextText consumes the element's text and its end tag, so these three
                        // fields never reach the reset below.
                        appInfoEntry.appID = xmlPullParser.nextText();
                    } else if ("reqClientType".equals(tagName)) {
                        appInfoEntry.reqClientType = xmlPullParser.nextText();
                    } else if ("defaultChannel".equals(tagName)) {
                        appInfoEntry.defaultChannel = xmlPullParser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("appInfo".equals(tagName)) {
                        list.add(appInfoEntry);
                    }
                    // Any other end tag also starts a fresh entry, so a nested element other than
                    // the three fields discards values read before it. For example,
                    // <appInfo><appID>a</appID><defaultChannel>5</defaultChannel></appInfo> yields
                    // appID "a", reqClientType "0" and channel "5".
                    appInfoEntry = new AppInfoEntry();
                    break;
                default:
                    break;
                }
                eventType = xmlPullParser.next();
            }
        } finally {
            // The parser is closed even when parsing throws, and the exception still reaches the
            // caller.
            xmlPullParser.close();
        }
        return list;
    }

}
