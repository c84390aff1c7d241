/*
 * Copies a request's result and error fields into a Message's data bundle. Also maps a few server
 * error codes to string resources looked up by name.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/** Puts a request's outcome into its reply message, and gives the text for the server's error codes. */
public class HttpErrorUtil
{
    public static void fillErrorInfo(Message message, BaseHttpRequest request)
    {
        // getData creates a bundle if the message has none, so these keys are added to any data
        // already there.
        Bundle data = message.getData();
        data.putInt("resultCode", request.getResultCode());
        data.putInt("errorCode", request.getErrorCode());
        data.putString("errorDesc", request.getErrorDesc());
        message.setData(data);
    }

    /** The text for a server error code, or null when the code has none. */
    public static String getErrorMessage(Context context, int errorCode)
    {
        String name;
        switch (errorCode)
        {
            // Two codes share the wrong-password text. Any code not listed returns null, so
            // callers must supply their own text.
            case 70002001:
                name = "CS_username_not_exist";
                break;
            case 70001201:
            case 70002003:
                name = "CS_password_incorrect";
                break;
            case 70002023:
                name = "CS_error_old_pwd_message";
                break;
            case 70002044:
                // This string takes a format argument, which is filled with an empty string here.
                return context.getString(ResourceUtil.getResourceId(context, "string", "CS_bind_devices_excess"), "");
            default:
                return null;
        }
        return context.getString(ResourceUtil.getResourceId(context, "string", name));
    }
}
