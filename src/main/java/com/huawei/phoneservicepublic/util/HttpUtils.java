/*
 * Performs HTTP GET requests and returns the response body as a string, or an empty string on any
 * handled failure. httpGet opens an HTTPS connection with two-minute timeouts and reads the whole
 * body as UTF-8 after passing the stream through UpdateTools.stripBom. searchForum builds a query
 * URL and sends it through Apache HttpClient, keeping the body only for status 200. Failures are
 * logged, not thrown.
 */
package com.huawei.phoneservicepublic.util;

import android.util.Log;

import com.huawei.phoneservicepublic.logic.network.UpdateTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络访问
 * 
 */
public final class HttpUtils {

    /**
     * 
     * @param urlString
     *            必填
     * @return 请求结果
     */
    public static String httpGet(String urlString) {
        URL url = null;
        String content = "";

        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            CommonUtils.logException(e, "GetPostUtil");
            return content;
        }
        HttpsURLConnection httpConn = null;
        try {
            // The cast requires an https URL; an http URL yields a connection that is not an
            // HttpsURLConnection, and the resulting ClassCastException is not caught here.
            httpConn = (HttpsURLConnection)url.openConnection();
        } catch (IOException e) {
            CommonUtils.logException(e, "GetPostUtil");
            return content;
        }

        // 设置请求参数
        try {
            httpConn.setRequestMethod("GET");
        } catch (ProtocolException e) {
            CommonUtils.logException(e, "GetPostUtil");
            return content;
        }

        httpConn.setDoInput(true);
        // 120000 ms is two minutes, applied to both connecting and reading.
        httpConn.setConnectTimeout(120000);
        httpConn.setReadTimeout(120000);

        try {
            httpConn.connect();
        } catch (IOException e) {
            CommonUtils.logException(e, "GetPostUtil");
            return content;
        }

        // 获取输入流,将响应内容读取到StringBuilder
        InputStream in = null;
        InputStream inTmp = null;
        try {
            in = httpConn.getInputStream();
            inTmp = UpdateTools.stripBom(in);
        } catch (IOException e) {
            CommonUtils.closeQuietly(inTmp, "GetPostUtil");
            CommonUtils.closeQuietly(in, "GetPostUtil");
            CommonUtils.logException(e, "GetPostUtil");
            return content;
        }

        int tempInt = 0;
        StringBuffer sb = new StringBuffer();

        try {
            InputStreamReader reader = new InputStreamReader(inTmp, "UTF-8");
            // Reads one char at a time until -1; an IOException partway through discards what was
            // already read and returns an empty string.
            while ((tempInt = reader.read()) != -1) {
                sb.append((char)tempInt);
            }
        } catch (IOException e) {
            CommonUtils.logException(e, "GetPostUtil");
            return content;
        } finally {
            // The wrapped stream and the raw stream are both closed whether or not reading
            // succeeded.
            CommonUtils.closeQuietly(inTmp, "GetPostUtil");
            CommonUtils.closeQuietly(in, "GetPostUtil");
        }
        content = sb.toString();
        return content;
    }

    /**
     * search forum.
     * 
     * @param urlPrex
     * @param key
     * @param startPage
     * @param itemNumPerPage
     * @return response body
     */
    public static String searchForum(String urlPrex, String key, String startPage,
            String itemNumPerPage) {
        HttpGet httpGet;
        String result = "";
        try {
            // Only key is URL-encoded; startPage and itemNumPerPage are appended as given, so they
            // must already be URL-safe. Example: key "a b" with pages "1" and "10" gives
            // prefix?key=a+b&startPage=1&itemNumPerPage=10.
            httpGet = new HttpGet(urlPrex + "?key=" + URLEncoder.encode(key, "UTF-8")
                    + "&startPage=" + startPage + "&itemNumPerPage=" + itemNumPerPage);
        } catch (UnsupportedEncodingException e) {
            CommonUtils.logException(e, "GetPostUtil");
            return result;
        }
        // 设置超时时间为60秒
        httpGet.getParams()
                .setParameter(
                        HttpConnectionParams.CONNECTION_TIMEOUT,
                        60000);
        // The socket timeout is 20000 ms, which is 20 seconds, while the connection timeout above
        // is 60 seconds.
        httpGet.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,
                20000);

        // A new DefaultHttpClient is created on every call, and the same timeouts are set on it as
        // on the request.
        HttpClient httpClient = new DefaultHttpClient();
        // 设置超时时间为60秒
        httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
                60000);
        httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,
                20000);

        HttpResponse httpResponse;
        try {
            httpResponse = httpClient.execute(httpGet);
        } catch (ClientProtocolException e) {
            Logger.warn("GetPostUtil", "search forum ClientProtocolException");
            return result;
        } catch (IOException e) {
            Logger.warn("GetPostUtil", "search forum get IOException");
            return result;
        }
        // Any status other than 200 leaves result empty, and so do parse and read errors in the
        // body.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            try {
                if (Logger.isLoggable(1)) {
                    Log.d("GetPostUtil", "getStatusCode() == 200");
                }

                result = EntityUtils.toString(httpResponse.getEntity());

                if (Logger.isLoggable(1)) {
                    Log.d("GetPostUtil", "result:" + result);
                }
            } catch (ParseException e) {
                Logger.warn("GetPostUtil", "search forum ParseException");
            } catch (IOException e) {
                Logger.warn("GetPostUtil", "search forum Parse IOException");
            }
        }

        return result;
    }
}
