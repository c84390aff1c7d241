/*
 * Sends one POST of a request's XML body to the request's address and returns the raw response. It
 * uses 10-second timeouts, adds the caller's cookie and does not follow redirects. Reading the
 * response is left to the caller.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/** Posts a request's XML to the account server once, replaying the session cookie, without following redirects. */
public class HttpRequester
{
    public static HttpResponse execute(Context context, BaseHttpRequest request, String cookie)
            throws IOException, OperationCanceledException, AuthenticatorException
    {
        DefaultHttpClient client;
        try
        {
            // If the custom manager cannot be built, a default client is used, so the request
            // still goes out, but without PushSSLSocketFactory.
            client = new DefaultHttpClient(ConnectionManagerFactory.create(context), null);
        }
        catch (Exception e)
        {
            client = new DefaultHttpClient();
        }
        HttpPost post = new HttpPost(request.getRequestUrl(context));
        post.addHeader("Connection", "Keep-Alive");
        post.addHeader("Content-Type", "text/html; charset=UTF-8");
        HttpPostHelper.addCookie(post, cookie);
        // The connect timeout and the read timeout are both 10000 ms.
        post.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
        post.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        // With redirects off, a redirect reply comes back to the caller unchanged.
        // BaseRequest.setUrl lets the next send go to its location.
        HttpClientParams.setRedirecting(post.getParams(), false);
        String body = request.getRequestBody();
        // An empty or null body sends the post with no entity.
        if (!TextUtils.isEmpty(body))
        {
            post.setEntity(new StringEntity(body, "UTF-8"));
        }
        return client.execute(post);
    }
}
