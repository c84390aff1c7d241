/*
 * Posts and clears the app's feedback status notifications. show maps a type from 0 to 5 onto its
 * own text, icon and notification id from 1001 to 1006, and builds a pending intent for the screen
 * that type opens. It then cancels all six ids before posting the new one, so after each call at
 * most one of them is showing. release clears all six ids, while cancelDraftNotifications clears
 * only the two raised for types 2 and 3. The notification manager is taken from the application
 * held by NetworkManager, not from the caller's context.
 */
package com.huawei.phoneservicepublic.logic.feedback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.ui.feedback.FeedbackDetailActivity;
import com.huawei.phoneservicepublic.ui.feedback.FeedbackDraftActivity;
import com.huawei.phoneservicepublic.ui.feedback.FeedbackRecordActivity;

/**
 * 反馈提醒
 */
public final class FeedbackNotifier 
{
    /**
     * 删除notification
     */
    public static void release()
    {
    
        NotificationManager notMag = (NotificationManager) NetworkManager
                .getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Ids 1001 to 1006 are the ids show uses for types 0 to 5.
        notMag.cancel(1001);
        notMag.cancel(1002);
        notMag.cancel(1003);
        notMag.cancel(1004);
        notMag.cancel(1005);
        notMag.cancel(1006);
    }
    /*
     * 显示反馈通知，类型4、5的通知intent附带pQuestionId参数
     */
    public static void show(Context context, int type, ContentValues param)
    {
        String tip = "";
        int id = 0;
        
        // Uses the field-style Notification API, so defaults, when, icon, flags and tickerText are
        // set directly on the object.
        Notification notification = new Notification();
        
        // 声音等属性
        notification.defaults = Notification.DEFAULT_SOUND;
        
        // 设置时间，WHEN
        notification.when = System.currentTimeMillis();
        
        // Example: type 3 gives the deleted-count text, the tip icon and id 1004, and later opens
        // the draft list. Any type outside 0 to 5 returns before anything is cancelled or posted.
        switch (type)
        {
            case 0:
                tip = context.getString(R.string.FEEDBACK_NOTIFY_FEEDBACK_DRAFT_SAVED_STRING);
                notification.icon = R.drawable.notification_draft;
                id = 1001;
                break;
            case 1:
                tip = context.getString(R.string.FEEDBACK_NOTIFY_FEEDBACK_RECORD_SAVED_STRING);
                notification.icon = R.drawable.notification_feedback;
                id = 1002;
                break;
            case 2:
                tip = context.getString(R.string.FEEDBACK_NOTIFY_FEEDBACK_COUNT_SAVED_ADD_STRING);
                notification.icon = R.drawable.notification_message;
                id = 1003;
                break;
            case 3:
                tip = context.getString(R.string.FEEDBACK_NOTIFY_FEEDBACK_COUNT_SAVED_DEL_STRING);
                notification.icon = R.drawable.notification_tip;
                id = 1004;
                break;
            case 4:
                tip = context.getString(R.string.FEEDBACK_NOTIFY_FEEDBACK_STATUS_SAVED_ADD_STRING);
                notification.icon = R.drawable.notification_message;
                id = 1005;
                break;
            case 5:
                // Type 5 uses the same text and icon as type 1, but it has its own id and opens
                // the detail screen instead of the record list.
                tip = context.getString(R.string.FEEDBACK_NOTIFY_FEEDBACK_RECORD_SAVED_STRING);
                notification.icon = R.drawable.notification_feedback;
                id = 1006;
                break;
            default:
                // 未知类型不发通知
                return;
        }
        
        // 标志点击通知后自动消失
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        
        Intent intent;
        
        // 判断触发通知类型
        if ((2 == type) || (3 == type))
        {
            intent = new Intent(context, FeedbackDraftActivity.class);
            // Each target uses NEW_TASK with CLEAR_TOP, so an existing copy of the screen in its
            // task is brought forward and the screens above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else if (1 == type)
        {
            intent = new Intent(context, FeedbackRecordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else if ((4 == type))
        {
            intent = new Intent(context, FeedbackDetailActivity.class);
            // The question id is added only when param is given; without it, the detail screen
            // receives no pQuestionId extra.
            if(null != param)
            	intent.putExtra("pQuestionId", param.getAsString("pQuestionId"));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else if ((5 == type))
        {
            intent = new Intent(context, FeedbackDetailActivity.class);
            if(null != param)
            	intent.putExtra("pQuestionId", param.getAsString("pQuestionId"));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else
        {
            // Only type 0 reaches this branch, so its notification carries an intent with no
            // target.
            intent = new Intent();
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent that already
        // exists has its extras replaced by this intent's, for example a new pQuestionId.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 设置通知的文字
        notification.tickerText = tip;
        notification.setLatestEventInfo(context, context.getString(R.string.PHONESERVICE_NAME), tip, contentIntent);
        NotificationManager notMag = (NotificationManager) NetworkManager.getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // 先取消所有反馈通知，再发出新的通知
        notMag.cancel(1001);
        notMag.cancel(1002);
        notMag.cancel(1003);
        notMag.cancel(1004);
        notMag.cancel(1005);
        notMag.cancel(1006);
        // 发出id
        notMag.notify(id, notification);
    }
    
    /**
     * 删除打开草稿页面的notification
     */
    public static void cancelDraftNotifications()
    {
        NotificationManager notMag = (NotificationManager)
        NetworkManager
                .getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // 1003 and 1004 are the ids of types 2 and 3, the notifications that open
        // FeedbackDraftActivity.
        notMag.cancel(1003);
        notMag.cancel(1004);
    }
}
