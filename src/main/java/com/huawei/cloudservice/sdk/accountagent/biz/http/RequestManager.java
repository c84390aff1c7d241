/*
 * Sends account-SDK HTTP requests, either on the caller's thread or through a
 * CancellableRequestThread, and reports the outcome in a Bundle under "responseCode". One static
 * cookie is shared by every request: it is sent with each call and replaced by the first
 * Set-Cookie header a response carries. A 200 body is parsed, then checked for token or session
 * error codes. An invalid token clears account settings and opens LoginActivity. An expired
 * session is refreshed by a token-auth request sent through the same recursive path, and the
 * original request is resent if that works. A 307 is followed, and other statuses and IOExceptions
 * are retried within the retry budget.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.TokenInvalidatedException;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ServiceTokenAuthRequest;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * HTTP请求管理器
 * ★使用：只提供静态方法，不用创建，直接调用
 */
public class RequestManager
{
    /**
     * Only this class writes the cookie, and it starts null, so the first request goes out without
     * one. Concurrent threads read and overwrite the same value.
     */
    private static String cookie;
    /**
     * 同步发送请求
     * @param context     上下文
     * @param account     账户
     * @param request  request
     * @return Bundle      请求回复
     */
    public static Bundle sendRequest(
            Context context,
            Account account,
            BaseHttpRequest request)
    {
        // A fresh Bundle per call, and a start count of 0 gives the full budget; every retry and
        // resend runs on the calling thread before this returns.
        Bundle bundle = new Bundle();
        sendRequestSync(context, request, account, bundle, 0);
        return bundle;
    }
    /**
     * 提交请求，在线程中发送
     * @param context     上下文
     * @param request  request
     * @param msg      消息
     * @param account     账户
     * @return CancellableRequestThread
     */
    public static CancellableRequestThread submitRequest(Context context, BaseHttpRequest request, Message msg,Account account)
    {
        // A site id of zero or below counts as unset and is filled from the global setting.
        // sendRequest does no such filling.
        if (request.getSiteId() <= 0)
        {
            request.setSiteId(AccountUtil.getGlobalSiteId(context));
        }
        // The same msg goes both to the task and to launch, which returns a handle the caller can
        // use to cancel.
        return CancellableRequestThread.launch(
                new NetworkRequestTask(context, request, account, msg), msg);

    }
    /**
     * Sends once and recurses on failure. The budget is checked before the increment, so calls
     * arriving with 0 through 5 proceed, giving at most six sends per chain. 307 redirects, other
     * non-200 statuses, IOExceptions, session refreshes and their resends all draw on the same
     * count. When it runs out, the bundle keeps whatever the last attempt wrote.
     */
    private static void sendRequestSync(Context context, BaseHttpRequest request, Account account, Bundle bundle, int retryCount)
    {
        LogUtil.info("HwID_SDK_log[1.3.7.11]:RequestManager", "sendRequestSyn()->context=" + context);
        if (retryCount > 5){
            LogUtil.info("HwID_SDK_log[1.3.7.11]:RequestManager", "exceed max request try time");
            return;
        }
        // The count is an int passed by value, so each nested call counts on from this number. The
        // session refresh and the resend after it both start from this same value.
        retryCount++;
        try {
            // send request获取服务器返回的数据
            HttpResponse response = HttpRequester.execute(context, request, cookie);
            Header[] cookies = response.getHeaders("Set-Cookie");
            if(cookies.length > 0) {
                // Only the first Set-Cookie value is kept. It is also stored under the "Cookie"
                // property.
                cookie = cookies[0].getValue();
                AccountUtil.setProperty(context, "Cookie", cookie);
                LogUtil.debug("HwID_SDK_log[1.3.7.11]:RequestManager", "Cookie updated");
            }
            int httpResponseCode = response.getStatusLine().getStatusCode();
            // Written first so the raw status is reported; later branches or nested calls may
            // overwrite it.
            bundle.putInt("responseCode", httpResponseCode);
            LogUtil.debug("HwID_SDK_log[1.3.7.11]:RequestManager", "httpResponseCode = " + httpResponseCode);
            // A null entity makes EntityUtils.toString throw IllegalArgumentException, which is
            // reported as 1002.
            String responseXMLContent = EntityUtils.toString(response.getEntity(), "UTF-8");
            LogUtil.debug("HwID_SDK_log[1.3.7.11]:RequestManager", "response responseXMLContent = " + responseXMLContent);
            // 返回的是HTML页面
            if (!TextUtils.isEmpty(responseXMLContent) && responseXMLContent.contains("<html>"))
            {
                bundle.putInt("responseCode", 1001);
            }
            else if (HttpStatus.SC_OK == httpResponseCode)// 请求成功
            {
                // A null body skips parsing and session handling, leaving responseCode at 200.
                if (null != responseXMLContent){
                    LogUtil.debug("HwID_SDK_log[1.3.7.11]:RequestManager", "parse response start");
                    // Only URLType uses the URL parser; XMLType, JSONType and a null format all go
                    // to parseResponse.
                    if (ResponseFormat.URLType.equals(request.getResponseFormat())){
                        request.parseUrlResponse(responseXMLContent);
                    }
                    else{
                        request.parseResponse(responseXMLContent);
                    }
                    // Session handling that follows reads error codes set by the parser. Its
                    // refresh or resend may overwrite responseCode.
                    LogUtil.debug("HwID_SDK_log[1.3.7.11]:RequestManager", "parse response end");
                    // Session过期或者Token失效过期处理
                    handleSessionError(context, request, account, bundle, retryCount);
                }
            }
            else if (HttpStatus.SC_TEMPORARY_REDIRECT == httpResponseCode){
                // 307 redirect
                Header locationHeader = response.getFirstHeader("location");
                // A 307 with no location, or an empty one, stops here with responseCode left at
                // 307 and no retry.
                if (null != locationHeader){
                    String location = locationHeader.getValue();
                    if (!TextUtils.isEmpty(location)){
                        // resend the request to the new location
                        request.setUrl(location);
                        // setUrl changes the request object itself, so any later retry of this
                        // request, for example after an IOException, also goes to the new
                        // location.
                        sendRequestSync(context, request, account, bundle, retryCount);
                    }
                }
            }
            // httpReponseCode is not 200 and not 307,need to retry
            else{
                LogUtil.debug("HwID_SDK_log[1.3.7.11]:RequestManager", "httpResponseCode is " + httpResponseCode + ", prepare to retry: " + retryCount);
                // For example, a 500 is resent to the same URL; if every attempt fails,
                // responseCode keeps the last status seen.
                sendRequestSync(context, request, account, bundle, retryCount);
            }
        }catch (UnsupportedEncodingException e){
            LogUtil.error("HwID_SDK_log[1.3.7.11]:RequestManager", "UnsupportedEncodingException:"
                    + e.getMessage(), e);
            e.printStackTrace();
            // Apart from IOException, each catch only records a code and stops: 1001 encoding,
            // 1002 illegal argument, 1003 illegal state, 1006 XML, 2001 cancelled, 2002
            // authenticator, 3000 token invalidated, 3001 null pointer, 70001401 anything else.
            bundle.putInt("responseCode", 1001);
        }
        catch (IllegalArgumentException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:RequestManager", "IllegalArgumentException:"
                    + e.getMessage(), e);
            e.printStackTrace();
            bundle.putInt("responseCode", 1002);
        }
        catch (IllegalStateException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:RequestManager", "IllegalStateException:"
                    + e.getMessage(), e);
            e.printStackTrace();
            bundle.putInt("responseCode", 1003);
        }
        catch (IOException e)// 访问不通、异常
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:RequestManager", "IOException:" + e.getMessage(), e);
            e.printStackTrace();
            // Set before the retry so 1005 remains if the budget runs out; a later successful
            // attempt overwrites it.
            bundle.putInt("responseCode", 1005);
            LogUtil.error("HwID_SDK_log[1.3.7.11]:RequestManager", "IOException, prepare to retry: " + retryCount, e);
            sendRequestSync(context, request, account, bundle, retryCount);
        }
        catch (XmlPullParserException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:RequestManager", "XmlPullParserException:"
                    + e.getMessage(), e);
            e.printStackTrace();
            bundle.putInt("responseCode", 1006);
        }
        catch (OperationCanceledException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:RequestManager", "OperationCanceledException:"
                    + e.getMessage(), e);
            e.printStackTrace();
            bundle.putInt("responseCode", 2001);
        }
        catch (AuthenticatorException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:RequestManager", "AuthenticatorException:"
                    + e.getMessage(), e);
            e.printStackTrace();
            bundle.putInt("responseCode", 2002);
        }
        catch (TokenInvalidatedException tokenexception)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:RequestManager", "TokenInvalidatedException:"
                    + tokenexception.getMessage(), tokenexception);
            tokenexception.printStackTrace();
            // Thrown by handleSessionError or refreshSession, whose errors reach this catch
            // instead of being handled by a nested send.
            bundle.putInt("responseCode", 3000);
        }
        catch (NullPointerException ex)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:RequestManager", "NullPointerException:" + ex.getMessage(), ex);
            ex.printStackTrace();
            bundle.putInt("responseCode", 3001);
        }
        catch (Exception ex)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:RequestManager", "Exception:" + ex.getMessage(), ex);
            ex.printStackTrace();
            bundle.putInt("responseCode", 70001401);
        }
    }
    
    /**
     * 刷新用户会话，使用授权令牌
     * @param context 上下文
     * @param account 账户
     * @param bundle  请求回复
     * @return 刷新是否成功
     * @throws TokenInvalidatedException 令牌为空
     */
    private static boolean refreshSession(Context context, Account account, Bundle bundle, int retryCount)
	    throws TokenInvalidatedException
    {
	// Sends the token auth through the same sync path within the caller's budget and with the
	// caller's bundle, so its responseCode replaces the caller's. It succeeds only on HTTP 200
	// with result code 0. An empty service token throws instead of sending.
	boolean result = false;
	// The token is read from the SDK account of the current login user.
	String token = CloudAccountManager.findSdkAccount(CloudAccount.getCurrLoginUserName()).getServiceToken();
	if (TextUtils.isEmpty(token))
	{
	    // The caller's catch turns this into responseCode 3000.
	    throw new TokenInvalidatedException("token is null");
	}
	ServiceTokenAuthRequest request = ServiceTokenAuthRequest.forToken(context,
		AccountUtil.getChannelOrPackageName(context), token, AccountUtil.getGlobalSiteId(context));
	sendRequestSync(context, request, account, bundle, retryCount);
	// Both conditions must hold. For example, HTTP 200 with a result code of 1 returns false, and
	// the caller then clears settings and opens login.
	if ((HttpStatus.SC_OK == bundle.getInt("responseCode"))
		&& (request.getResultCode() == 0))
	{
	    result = true;
	}
	return result;
    }

    private static boolean isSessionExpired(BaseHttpRequest request)
    {
	// Compares the error code that parsing stored on the request; this does not use the HTTP
	// status.
	return 70001101 == request.getErrorCode();
    }

    /**
     * 处理session过期或者失效
     * 
     * @param context     上下文
     * @param request request
     * @param account     账户
     * @param bundle      请求回复
     * @param retryCount  已尝试次数
     * @throws TokenInvalidatedException 令牌失效
     */
    private static void handleSessionError(Context context, BaseHttpRequest request, Account account, Bundle bundle, int retryCount)
            throws TokenInvalidatedException                                                   
    {
        // When the token info is null or token destroyed,No need to do following
        if (TextUtils.isEmpty(CloudAccountManager.findSdkAccount(CloudAccount.getCurrLoginUserName()).getServiceToken())) {
            // Without a stored service token no session handling happens, and the parsed response
            // stands with responseCode 200.
            return;
        }
        // Token失效处理，重新登录
        if (isTokenInvalid(request)) {
            if (TextUtils.isEmpty(CloudAccountManager.findSdkAccount(CloudAccount.getCurrLoginUserName()).getServiceToken())) {
                throw new TokenInvalidatedException("token is invalidated");
            }
            // Settings are cleared before login is opened. FLAG_ACTIVITY_NEW_TASK is required when
            // the context is not an Activity. responseCode keeps the 200 from this attempt.
            AccountUtil.clearAccountSettings(context);
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // session过期重新拿session
        else if (isSessionExpired(request)) {
            LogUtil.debug("HwID_SDK_log[1.3.7.11]:RequestManager","user session is out of date.");
            // The refresh writes into the caller's bundle. On failure, responseCode holds whatever
            // code the token-auth request produced.
            boolean fresh = refreshSession(context, account, bundle, retryCount);
            if (!fresh) {
                AccountUtil.clearAccountSettings(context);
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else {
                // 重新发送请求
                sendRequestSync(context, request, account, bundle, retryCount);
            }
        }

    }
    private static boolean isTokenInvalid(BaseHttpRequest request)
    {
        // This is checked before session expiry. It uses the same parsed error code, so at most
        // one branch applies.
        return 70002015 == request.getErrorCode();
    }
}
