/*
 * Adds screen-side settings to BaseRequest: progress text, the error codes the caller handles,
 * whether token invalidation is reported, and the reply format. Replies default to XML, and
 * URL-form replies go through the same parseResponse unless a subclass overrides it.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import java.util.ArrayList;

/**
 * A request sent through RequestManager from a screen: besides the exchange itself it carries the
 * progress text, the server error codes its screen handles itself, and how its reply is read.
 */
public abstract class BaseHttpRequest extends BaseRequest
{
    private String progressMessage;

    /**
     * Codes are appended in call order and duplicates are kept. getIgnoredCodes returns this same
     * list, not a copy.
     */
    private final ArrayList<Integer> handledErrorCodes = new ArrayList<Integer>();

    private boolean needAuth;

    /** Error codes the screen handles itself; BaseActivity shows no dialog for them. */
    public void addErrorCode(int code)
    {
        handledErrorCodes.add(code);
    }

    public ArrayList<Integer> getIgnoredCodes()
    {
        return handledErrorCodes;
    }

    /** True when the screen deals with every failure of this request itself. */
    public boolean isErrorHandled()
    {
        // The base always returns false; requests that deal with all their own failures override
        // it.
        return false;
    }

    /** Whether the caller hears of an invalidated token (else the SDK sends the user to log in). */
    public boolean isCallbackEnabled()
    {
        // Backed by needAuth, which stays false until setNeedAuth is called.
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth)
    {
        this.needAuth = needAuth;
    }

    public String getProgressMessage()
    {
        return progressMessage;
    }

    public void setProgressMessage(String progressMessage)
    {
        this.progressMessage = progressMessage;
    }

    public ResponseFormat getResponseFormat()
    {
        return ResponseFormat.XMLType;
    }

    /** Replies in URL form are read as XML unless a request reads them otherwise. */
    protected void parseUrlResponse(String response) throws java.io.IOException,
            org.xmlpull.v1.XmlPullParserException
    {
        parseResponse(response);
    }
}
