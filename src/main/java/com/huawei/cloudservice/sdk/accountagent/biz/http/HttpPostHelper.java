/*
 * Helpers that set a post's target URI from the request and add a Cookie header.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;

import java.net.URI;

import org.apache.http.client.methods.HttpPost;

/** Points a post at the request's address (configured server or redirect) and adds the session cookie. */
public class HttpPostHelper
{
    public static void prepare(Context context, HttpPost post, BaseRequest request)
    {
        post.setURI(URI.create(request.getRequestUrl(context)));
    }

    static void addCookie(HttpPost post, String cookie)
    {
        // A null or empty cookie adds no header, so the post goes out without one.
        if (cookie != null && cookie.length() > 0)
        {
            post.addHeader("Cookie", cookie);
        }
    }
}
