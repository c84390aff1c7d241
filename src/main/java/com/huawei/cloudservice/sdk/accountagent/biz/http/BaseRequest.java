/*
 * Base for account-server requests. Subclasses give the endpoint, build the XML body and parse the
 * reply into resultCode, errorCode and errorDesc. Senders call getRequestUrl and getRequestBody,
 * so they never need the subclass type. The site ID and the redirect URL are kept here for the
 * request's whole life.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * One account-server request: its endpoint, its XML body and what its reply says.
 *
 * <p>Each request names its endpoint through getUrl(); the part after "/AccountServer/" is posted
 * under the account server set by account.url.prefix.https in the app's phoneService.properties.
 * Once a redirect has called setUrl, its location is used instead.
 */
public abstract class BaseRequest
{
    private static final String SERVER_PATH = "/AccountServer/";

    /**
     * resultCode, errorCode and errorDesc are filled by parseResponse in subclasses and read
     * afterwards by the senders.
     */
    protected int resultCode;

    protected int errorCode;

    protected String errorDesc;

    protected int requestMethod;

    private String redirectUrl;

    private int siteId;

    /** The endpoint the request class names. */
    public abstract String getUrl();

    protected abstract String buildRequestXml();

    protected abstract void parseResponse(String response) throws IOException, XmlPullParserException;

    /**
     * Once this is set to a non-empty value, getRequestUrl returns it in place of the configured
     * server address.
     */
    public void setUrl(String url)
    {
        redirectUrl = url;
    }

    /** The address to post to: a redirect's location, else the endpoint under the configured server. */
    public String getRequestUrl(Context context)
    {
        if (!TextUtils.isEmpty(redirectUrl))
        {
            return redirectUrl;
        }
        String url = getUrl();
        String server = AccountUtil.loadAssetProperty(context, "phoneService.properties", "account.url.prefix.https");
        // Worked example: with a server value S and the endpoint
        // /AccountServer/IUserInfoMng/getCountryCode, the index is 0 and the result is S followed
        // by IUserInfoMng/getCountryCode. No slash is added, so S must end with its own.
        int index = url.indexOf(SERVER_PATH);
        // With no configured server, or an endpoint that lacks the marker, the endpoint string is
        // posted as it stands.
        if (TextUtils.isEmpty(server) || index < 0)
        {
            return url;
        }
        return server + url.substring(index + SERVER_PATH.length());
    }

    public String getRequestBody()
    {
        return buildRequestXml();
    }

    public String getRequestInfo()
    {
        return getClass().getSimpleName() + " siteId=" + siteId;
    }

    /**
     * Returns the same siteId as getSiteId.
     */
    public int getGlobalSiteId()
    {
        return siteId;
    }

    public int getSiteId()
    {
        return siteId;
    }

    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorDesc()
    {
        return errorDesc;
    }

    public String getErrorReason()
    {
        return errorDesc;
    }
}
