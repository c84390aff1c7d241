/*
 * Fetches a feedback reply over an HTTPS GET and parses the body as a JSON object with questionId,
 * answer and picUrl into a ProblemEntry. The outcome goes to a Handler. run drives the flow:
 * fetchResponse returns the body text, or an empty string on any failure. parseFeedback fills the
 * feedbackInfo field and returns true only when the parse succeeds. A failed attempt is retried a
 * fixed number of times, and each run sends exactly one message, code 2001 with the entry or 2002
 * with no payload.
 */
package com.huawei.phoneservicepublic.logic.feedback;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.logic.network.UpdateTools;
import com.huawei.phoneservicepublic.feedback.ProblemEntry;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;


import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取问题反馈回复的任务，结果通过Handler发送
 */
public final class GetFeedbackResTask implements Runnable
{
    
    private String requestUrl = null;
    
    private Handler handler = null;
    
    /**
     * Set only by a successful parseFeedback and read by run to build the success message.
     */
    private ProblemEntry feedbackInfo = null;
    
    public GetFeedbackResTask(String requestUrl,Handler handler)
    {
        
        Logger.info("GetFeedbackResTask", "GetFeedbackResTask was contructed ");
        this.requestUrl = requestUrl;
        this.handler = handler;
    }
    
    /**
     * Every failure in building the URL, opening, configuring, connecting or reading is logged and
     * turned into an empty string, so callers never get null or an exception. Empty text then
     * fails parsing.
     */
    private static String fetchResponse(String requestUrl)
    {
    	URL url = null;
        try
        {
        	url =new URL(requestUrl);
        }
        catch (MalformedURLException e)
        {
        	CommonUtils.logException(e, "GetFeedbackResTask");
        	return "";
        }
        HttpsURLConnection conn = null;
        try {
        	conn = (HttpsURLConnection) url.openConnection();
		} catch (IOException e) {
        	CommonUtils.logException(e, "GetFeedbackResTask");
        	return "";
		}
        
        try
        {
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            
            // Both limits are 120000 ms, two minutes each, so a single attempt can block this
            // thread for several minutes.
            conn.setConnectTimeout(120000);
            conn.setReadTimeout(120000);

            conn.setRequestProperty("Charset", "UTF-8");
        }
        catch(ProtocolException e)
        {
        	CommonUtils.logException(e, "GetFeedbackResTask");
        	return "";
        }
        try
        {
			conn.connect();
		} 
        catch (IOException e) 
        {
        	CommonUtils.logException(e, "GetFeedbackResTask");
        	return "";
		}

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream is = null;
        InputStream in = null;
        try
        {
           is = conn.getInputStream();
           in = UpdateTools.stripBom(is);
           
            byte[] tempBytes = new byte[1024];
            int numBytesRead = 0;
            
            // Reads 1024-byte chunks until read returns -1, so the whole body is held in memory
            // before being decoded as UTF-8.
            while (-1 != (numBytesRead = in.read(tempBytes)))
            {
                bos.write(tempBytes, 0, numBytesRead);
            }
            byte[] allBytes = bos.toByteArray();
            
            return new String(allBytes, "UTF-8");
        }
        catch (IOException e)
        {
        	CommonUtils.logException(e, "GetFeedbackResTask");
        }
        catch (Exception ex)
        {
        	CommonUtils.logException(ex, "GetFeedbackResTask");
        }
        finally
        {	
            try {
				bos.close();
			} catch (IOException e) {
				Logger.error("GetFeedbackResTask", "close stream error");
			}
			CommonUtils.closeQuietly(in, "GetFeedbackResTask");
            CommonUtils.closeQuietly(is, "GetFeedbackResTask");
        }     
        return "";
    }
    
    /**
     * Returns true only when the text is a JSON object holding all three keys. A missing key makes
     * getString throw JSONException, which is caught and gives false. Null input or a non-object
     * value such as an array also gives false. feedbackInfo is replaced only on success, so a
     * failed parse leaves any earlier entry in place.
     */
    private boolean parseFeedback(String xml)
    {
        boolean res = false;
        
        if(xml != null)
        {
        	try
        	{
            	Object json = new JSONTokener(xml).nextValue();
            	if(json != null && json instanceof JSONObject)
                {
                	JSONObject jso = (JSONObject)json;
                    String questionId = jso.getString("questionId");
                    String answer = jso.getString("answer");
                    String picUrl = jso.getString("picUrl");
                                		
                    feedbackInfo = new ProblemEntry();
                    feedbackInfo.setQuestionId(questionId);
                	feedbackInfo.setAnswer(answer);
                	feedbackInfo.setPicUrl(picUrl);
            		res =  true;
                }
        	}
        	catch(JSONException e)
        	{
        			Logger.error("GetFeedbackResTask", "parse feedback response error,error is json exc "); 		
        			return false;
        	}
        }
        return res;
    }

	@Override
	public void run()
	{
		String feedbackContent = fetchResponse(requestUrl);
	    boolean ret = parseFeedback(feedbackContent);
	    
	    // Allows up to five retries after the first attempt, each preceded by a 3-second sleep,
	    // for at most six fetches. If every attempt fails, the retries alone add 15 seconds of
	    // sleep before failure is reported. An interrupted sleep is only logged and the loop goes
	    // on.
	    final int retryMaxTime = 5;
	    int i=0;
	    while(!ret && (i < retryMaxTime))
	    {
	    	try {
				Thread.sleep(3 * 1000);
			} catch (InterruptedException e) {
				Logger.error("GetFeedbackResTask", "thread sleep error");
			}
	        String feedbackContent2 = fetchResponse(requestUrl);
		    ret = parseFeedback(feedbackContent2);
		    i++;
		    Logger.info("GetFeedbackResTask", " retry getFeedbackResponse,time is " + i);
	    }
	    
	    // Success needs both a true parse result and a filled entry; any other case sends the
	    // failure code.
	    if(ret && feedbackInfo != null)
	    {
	    	Message msg = Message.obtain();
	        // 获取反馈回复成功
	        msg.what = 2001;
	        msg.obj = feedbackInfo;
	                    
	        handler.sendMessage(msg);
	    }
	    else
	    {
            Message msg = Message.obtain();
            // 获取反馈回复失败
            msg.what = 2002;
                            
            handler.sendMessage(msg);
	    }
	    
	}
}
