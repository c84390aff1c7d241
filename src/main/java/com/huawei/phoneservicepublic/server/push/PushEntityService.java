/*
 * Does the work behind each push callback: for an ontoken intent it stores the encrypted device
 * token, and for an onPushMsg intent it parses the JSON payload. Type 1 payloads are shown at once
 * through showFeedbackNotification. Type 2 payloads only name a question, so a GetFeedbackResTask
 * fetches the reply on the thread pool and FeedbackHandler calls showFeedbackNotification when the
 * reply arrives. showFeedbackNotification merges the pushed data into the stored draft for that
 * question, saves it, and posts a notification that opens FeedbackDetailActivity.
 */
package com.huawei.phoneservicepublic.server.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.logic.feedback.FeedbackDraftStore;
import com.huawei.phoneservicepublic.logic.feedback.GetFeedbackResTask;
import com.huawei.phoneservicepublic.feedback.ProblemEntry;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.system.net.UrlConstants;
import com.huawei.phoneservicepublic.ui.feedback.FeedbackDetailActivity;
import com.huawei.phoneservicepublic.util.DesEncryptor;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.threadpool.ThreadPoolManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 华为推送服务，接收token和消息
 */
public class PushEntityService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // 一般我们在onbind处或者服务的其他地方写访问的接口，来实现activity与service的通信
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	// Intents without extras carry no type, so they are ignored.
    	if(intent == null || intent.getExtras() == null) {
    		return;
    	}
    	Bundle data = intent.getExtras();
    	String type = data.getString("type");
    	// endsWith matches the type strings that PushEntity puts in, ontoken and onPushMsg.
    	if(type.endsWith("ontoken")) {
            String token =  DesEncryptor.encryptNoIv(data.getString("token"));
            if(token != null) {
            	// The token is written only when it differs from the stored one. A null from
            	// encryptNoIv leaves the stored token in place.
            	if(!token.equals(PreferenceStore.getInstance().getDeviceToken())) {
            		PreferenceStore.getInstance().setDeviceToken(token);
            	}
            }
            stopSelf();
    	} else if(type.endsWith("onPushMsg")) {
    		String receiveMsg = data.getString("receiveMsg");
    			// Stays -1 for non-object payloads, unknown types and any parse failure. In those
    			// cases nothing below runs and a partly filled ProblemEntry is never used.
    			int pushType = -1;
    			ProblemEntry feedbackTempInfo = new ProblemEntry();
    			try {
			    	if (receiveMsg != null) {
			    	    JSONTokener jsonTokener = new JSONTokener(receiveMsg);
						// nextValue returns whatever the payload's top-level value is, such as an
						// array or a plain string; only a JSONObject is read further.
						Object pushMsgObject = jsonTokener.nextValue();
						if(pushMsgObject != null) {
	                	    if(pushMsgObject instanceof JSONObject) {
	                	    	JSONObject pushMsgJson = (JSONObject) pushMsgObject;
	                	    	
	                			// getInt throws on a missing or non-numeric type, and the catch
	                			// below turns that into -1.
	                			pushType = pushMsgJson.getInt("type");
	                			
				    			// Type 1 carries the answer itself, held in reused ProblemEntry
				    			// fields: title for the question id, summary for the answer and
				    			// detail for the picture URL.
				    			if (pushType == 1) { // 收到反馈回复消息
				    				String proId = pushMsgJson.getString("questionId");
				    				String content = pushMsgJson.getString("answer");
				    				String imageUrl = pushMsgJson.getString("picUrl");
				    				feedbackTempInfo.setTitle(proId);
				    				feedbackTempInfo.setSummary(content);
				    				feedbackTempInfo.setDetail(imageUrl);
					    		} else if (pushType == 2) { // 对用户问题的反馈
				    				// Type 2 stores the question id in title and mcode in
				    				// imagePath, the two values that the fetch URL needs.
				    				String questionId = pushMsgJson.getString("questionId");
				    				String mcode = pushMsgJson.getString("mcode");
				    				feedbackTempInfo.setTitle(questionId);
				    				feedbackTempInfo.setImagePath(mcode);
				    			}
	                	    }
						}
			    	}
    			} catch (JSONException e) {
    				Logger.logError("PushEntityService", "parse push msg error,error is " + e.toString());
    				// 解析失败时不处理该消息
    				pushType = -1;
    			} catch (Exception e) {
    				Logger.logError("PushEntityService", "parse push msg error,error is " + e.toString());
    				pushType = -1;
    			}

    			if(pushType == 1) {
    				showFeedbackNotification(feedbackTempInfo);
    			}
		
    			if (pushType == 2) {
    				String questionId = feedbackTempInfo.getTitle();
    				String mcode = feedbackTempInfo.getImagePath();
    				// The handler is built here on the service's thread, so the fetch result is
    				// handled on that thread.
    				FeedbackHandler handler = new FeedbackHandler(this);
                    // For questionId 42 and mcode abc, the request goes to
                    // feedbackRespMsgUrl?questionId=42&mcode=abc.
                    ThreadPoolManager.getInstance().execute(new GetFeedbackResTask(UrlConstants.feedbackRespMsgUrl+"?questionId=" + questionId+"&mcode="+mcode,handler));
    			}
    			
    	    	stopSelf();
    	}
    }

	/**
	 * Only questions that have a stored draft, looked up by the title field, are updated or
	 * notified; if there is no draft, nothing happens.
	 */
	final void showFeedbackNotification(ProblemEntry feedbackTempInfo) {
		if(feedbackTempInfo == null) {
			return;
		}
		final ProblemEntry feedbackOldInfo = FeedbackDraftStore.getDraft(feedbackTempInfo.getTitle());
		if(feedbackOldInfo != null) {
			try {
				 // The current time, formatted to the minute, goes into extra; if formatting
				 // fails, extra keeps its previous value.
				 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
	             Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
	             String date = formatter.format(curDate); 
	             feedbackTempInfo.setExtra(date);
			} catch(IllegalArgumentException e) {
				Logger.logError("PushEntityService", "get date error");
			} catch(Exception e) {
				Logger.logError("PushEntityService", "get date error");
			}
			// The draft's contact is copied over, and so is its type key when it has one; a null
			// type key leaves the pushed value in place.
			feedbackTempInfo.setContact(feedbackOldInfo.getContact());
             feedbackTempInfo.setCount(2);
             if(feedbackOldInfo.getTypeKey() != null) {
            	feedbackTempInfo.setTypeKey(feedbackOldInfo.getTypeKey());
             }
             FeedbackDraftStore.saveDraft(feedbackTempInfo);
            
            // The draft is saved even when there is no reply content; only the notification is
            // skipped in that case.
            if(feedbackTempInfo.getReplyContent() == null || "".equals(feedbackTempInfo.getReplyContent())) {
            	return;
            }
            String proId = feedbackTempInfo.getTitle();
            String pushContent = feedbackTempInfo.getContact();
            
            NotificationManager nm = (NotificationManager) NetworkManager.getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE);               
            Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
            notification.defaults = Notification.DEFAULT_SOUND; //使用默认声音
			notification.when = System.currentTimeMillis();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent notificationIntent = new Intent(this,FeedbackDetailActivity.class); 
            // The pQuestionId extra carries the contact taken from the draft.
            notificationIntent.putExtra("pQuestionId", pushContent); 
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Setting the question id as the action makes each question's PendingIntent distinct,
            // so FLAG_UPDATE_CURRENT refreshes the extras only for a repeat of the same question.
            notificationIntent.setAction(proId);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    		String title = NetworkManager.getInstance().getApplication().getString(R.string.notification_title_feedback);

			String implement = NetworkManager.getInstance().getApplication().getString(R.string.notification_content_feedback);

			notification.tickerText = "【" + title + "】" + implement;
			notification.setLatestEventInfo(this, title, implement, contentIntent);          
            long time = System.currentTimeMillis();
            // The id is the current time cast to int, so successive notifications normally get
            // different ids and do not replace each other.
            nm.notify((int)time, notification);
		}
	}
}
