/*
 * Handles messages on the given looper that carry XML text under the "main" key: message 234 feeds
 * the activity's city task parser, message 235 the province task parser. After a parse that
 * reports success, a boolean flag of the same name is committed to the "city" or "pro" preferences
 * file. Parse and I/O exceptions are logged under the activity's tag, and every other message is
 * ignored.
 */
package com.huawei.phoneservicepublic.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.phoneservicepublic.util.CommonUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

final class CityProHandler extends Handler {
    final HelpCenterActivity activity;

    /**
     * The looper chosen here decides which thread runs the parsing and the preference writes.
     */
    public CityProHandler(HelpCenterActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 234:
                // This is null if the sender put no "main" string in the bundle.
                String cityXml = msg.getData().getString("main");
                try {
                    // The "city" flag is written only after parsing succeeds. On a parse, I/O or
                    // database error it stays unset and the error is only logged.
                    if (!activity.cityTask.parseXml(cityXml)) {
                        return;
                    }
                    SharedPreferences.Editor city = activity.getSharedPreferences("city", Context.MODE_WORLD_WRITEABLE).edit();
                    city.putBoolean("city", true);
                    // commit writes synchronously, so the flag is stored before handleMessage
                    // returns.
                    city.commit();
                    return;
                } catch (XmlPullParserException e) {
                    CommonUtils.logException(e, "HelpCenterActivity");
                    return;
                } catch (IOException e) {
                    CommonUtils.logException(e, "HelpCenterActivity");
                    return;
                }
            case 235:
                String provinceXml = msg.getData().getString("main");
                try {
                    // This follows the same flow as the city case, but with the province parser
                    // and the "pro" flag.
                    if (!activity.provinceTask.parseXml(provinceXml)) {
                        return;
                    }
                    SharedPreferences.Editor pro = activity.getSharedPreferences("pro", Context.MODE_WORLD_WRITEABLE).edit();
                    pro.putBoolean("pro", true);
                    pro.commit();
                    return;
                } catch (XmlPullParserException e) {
                    CommonUtils.logException(e, "HelpCenterActivity");
                    return;
                } catch (IOException e) {
                    CommonUtils.logException(e, "HelpCenterActivity");
                    return;
                }
            default:
                return;
        }
    }
}
