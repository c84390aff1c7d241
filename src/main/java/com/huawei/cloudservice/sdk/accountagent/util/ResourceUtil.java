/*
 * Finds resources by type and name at run time in the host app's package. getIdentifier returns 0
 * when no match exists.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;

/** Looks the SDK's resources up by name in the host app's package. */
public class ResourceUtil
{
    public static int getResourceId(Context context, String type, String name)
    {
        // A result of 0 means no resource with this name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
