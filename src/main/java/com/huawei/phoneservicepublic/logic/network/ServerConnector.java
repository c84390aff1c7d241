/*
 * Sends HTTP POST requests to the phone service server and returns either a success flag or the
 * response body. A private helper creates a new Apache HttpClient for each call, attaches an
 * optional byte body, sets 60-second timeouts, and copies the response body into a stream the
 * caller passes in. download posts with no body, uploadReport posts a JSON report, and
 * requestCheckEx posts JSON built from the stored Context.
 */
package com.huawei.phoneservicepublic.logic.network;

import android.content.Context;

import com.huawei.phoneservicepublic.logic.update.info.AppUpdateInfo;
import com.huawei.phoneservicepublic.logic.update.info.ReportData;
import com.huawei.phoneservicepublic.system.config.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * This class describes fundamental functions related to network.
 */
public final class ServerConnector {

    /**
     * Read only by requestCheckEx; stays null when the no-argument constructor is used.
     */
    private Context context;

    public ServerConnector() {
    }

    public ServerConnector(Context context) {
        this.context = context;
    }

    /**
     * This method uses http post method to connect the server.
     * 
     * @param action server URL
     * @return response code
     */
    private static int postRequest(String action, ByteArrayEntity entity, OutputStream os) throws IOException {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(action);
        if (entity != null)
        {
            entity.setChunked(false);
			entity.setContentEncoding("UTF-8");
            httpPost.setEntity(entity);
		}

        // Both values are in milliseconds: 60 * 1000 = 60000, so one minute each for connecting
        // and for waiting on data.
        httpPost.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 60 * 1000);
        httpPost.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60 * 1000);

        HttpResponse response = httpClient.execute(httpPost);

		int statusCode = response.getStatusLine().getStatusCode();

		// The body is copied whatever the status code, so the stream may hold an error body even
		// though callers then return null.
		if (os != null)
		{
		    HttpEntity respEntity = response.getEntity();
            respEntity.writeTo(os);
		}

		return statusCode;
    }

    public static ByteArrayOutputStream download(String url) throws IOException
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Sends a POST with no body rather than a GET.
		int statusCode = postRequest(url, null, os);
		// Any status other than 200, including other 2xx codes, gives null and drops the buffered
		// body.
		if (statusCode != HttpStatus.SC_OK)
        {
		    return null;
        }

		return os;
	}

    public static boolean uploadReport(ReportData reportData) throws IOException
    {
		if (reportData == null)
		{
            return false;
        }

        String url = ServerUrls.phoneServiceUrl + "updateReport.action";
		byte[] data = reportData.toJson().toString().getBytes(Charset.forName("UTF-8"));
		ByteArrayEntity entity = new ByteArrayEntity(data);

        // A null stream means the response body is never read.
        int statusCode = postRequest(url, entity, null);
        if (statusCode == HttpStatus.SC_OK)
        {
            return true;
        }

		return false;
	}

    public final ByteArrayOutputStream requestCheckEx() throws IOException
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		String url = ServerUrls.phoneServiceUrl + "CheckEx.action";
		// Built from the Context given to the constructor.
		AppUpdateInfo info = new AppUpdateInfo(context);
        String jsonInfo = info.toJson().toString();
        byte[] data = jsonInfo.getBytes(Charset.forName("UTF-8"));
        ByteArrayEntity entity = new ByteArrayEntity(data);
        int statusCode = postRequest(url, entity, os);
        if (statusCode != HttpStatus.SC_OK)
        {
            return null;
        }
        return os;
	}
}
