/*
 * Base activity that sends HTTP requests for its subclasses and turns the results into UI.
 * sendRequest shows a shared progress dialog, submits the request through RequestManager with a
 * handler message, and records the returned thread. BaseActivityHandler later routes that message
 * to handleResponse, which closes the progress dialog and then shows an error dialog, logs out, or
 * forwards the data to the caller's callback. Touches and center-key presses are throttled against
 * recent input and recent responses, and onDestroy cancels every tracked request and dismisses
 * every tracked dialog.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseHttpRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.CancellableRequestThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.HttpErrorUtil;
import com.huawei.cloudservice.sdk.accountagent.biz.http.RequestManager;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * 本类完成所有界面的基类的一些控制操作
 */
public abstract class BaseActivity extends Activity
{
    /**
     * Uptime in milliseconds of the last handled response, 0 until one arrives; isEventAllowed
     * refuses input for 2000 ms after it.
     */
    private long lastResponseTime = 0;
    /**
     * Uptime of the last touch or center key that passed the 500 ms gap check, 0 before the first
     * one.
     */
    private long lastTouchTime = 0;
    /**
     * While true, onKeyDown swallows the back key.
     */
    private boolean backBlocked = false;
    /**
     * Package-visible so BaseProgressDialog can read it; when true, a key pressed in the progress
     * dialog finishes this activity, unless it is search.
     */
    boolean finishOnBack = false;
    /**
     * Threads returned by sendRequest, kept for cancelRequests; access is guarded by synchronizing
     * on the list itself.
     */
    private ArrayList requests = new ArrayList();
    /**
     * Dialogs to dismiss in onDestroy; access is guarded by synchronizing on the list itself.
     */
    private ArrayList dialogs = new ArrayList();
    /**
     * While false, dismissProgress(false) leaves the progress dialog open, so a successful
     * response keeps it showing; a forced dismiss sets it back to true.
     */
    private boolean allowDismiss = true;
    /**
     * While false, the next failed response keeps the progress dialog open and sets this back to
     * true, so only one failure is skipped.
     */
    private boolean dismissPending = true;
    private ProgressDialog progressDialog;
    /**
     * Bound to the looper of the thread that constructs the activity; its message with what 1
     * carries results back to handleResponse.
     */
    private Handler handler = new BaseActivityHandler(this);

    /**
     * 接收到http请求返回结果后的处理
     * 
     */
    void handleResponse(Message message)
    {
        // message.obj is the ResponseHolder built in sendRequest; callback is null when the caller
        // passed none.
        ResponseHolder holder = (ResponseHolder) message.obj;
        Message callback = holder.message;
        BaseHttpRequest response = holder.response;
        // Recorded first, so input is throttled for 2000 ms after any response, successful or not.
        lastResponseTime = SystemClock.elapsedRealtime();
        HttpErrorUtil.fillErrorInfo(message, response);
        // A response counts as success only with HTTP 200 and result code 0; HTTP 200 with result
        // code 5, for example, takes the failure path.
        if (!(HttpURLConnection.HTTP_OK == message.getData().getInt("responseCode")
                && response.getResultCode() == 0))
        {
            if (dismissPending)
            {
                dismissProgress(true);
            }
            else
            {
                dismissPending = true;
            }
        }
        else
        {
            // On success the dialog closes only when allowDismiss is true.
            dismissProgress(false);
        }
        // token失效处理
        if (isTokenInvalid(message))
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:BaseActivity", "auth token is invalidated");
            // With callbacks enabled the caller receives the error data and handles it; if
            // callback is null, nothing more happens.
            if (response.isCallbackEnabled())
            {
                if (callback != null)
                {
                    callback.setData(message.getData());
                    callback.sendToTarget();
                }
            }
            else
            {
                // 退出客户端
                Toast.makeText(this, ResourceUtil.getResourceId(this, "string", "CS_connect_timeout_error"), Toast.LENGTH_SHORT).show();
                AccountUtil.logoutToLogin(this);
            }
        }
        // http错误
        else if (HttpURLConnection.HTTP_OK != message.getData().getInt("responseCode") && !response.isErrorHandled())
        {
            // Reached only when responseCode is neither 3000 nor 200 and the request has not
            // handled its own errors; the dialog is tracked so onDestroy dismisses it.
            int httpResponseCode = message.getData().getInt("responseCode");
            int errorCode = response.getResultCode();
            LogUtil.error("HwID_SDK_log[1.3.7.11]:BaseActivity", "network is unavailable, code = "
                    + message.getData().getInt("responseCode"));
            addDialog(buildErrorDialog(httpResponseCode, errorCode).show());
        }
        // 业务错误
        else if (response.getResultCode() != 0
                && !response.getIgnoredCodes().contains(response.getErrorCode())
                && !response.isErrorHandled())
        {
            // The business branch is skipped when the error code is in getIgnoredCodes, and such a
            // response falls through to the callback below; this one code logs out without showing
            // a dialog.
            if (response.getErrorCode() == 70002013)
            {
                AccountUtil.logoutToLogin(this);
            }
            else
            {
                LogUtil.error("HwID_SDK_log[1.3.7.11]:BaseActivity", "errorCode = " + response.getErrorCode() + ", errorDesc = "
                        + response.getErrorDesc());
                String errorMessage = HttpErrorUtil.getErrorMessage(this, response.getErrorCode());
                // An empty text from HttpErrorUtil means no message is known for the code, so the
                // retry dialog is shown instead.
                if (!TextUtils.isEmpty(errorMessage))
                {
                    // This code gets a dialog from createWebLinkDialog; any other code with known
                    // text gets a plain message dialog.
                    if (70002044 == response.getErrorCode())
                    {
                        addDialog(AccountUtil.createWebLinkDialog(this, errorMessage).show());
                    }
                    else
                    {
                        addDialog(AccountUtil.showMessageDialog(this, errorMessage).show());
                    }
                }
                else
                {
                    // 如果无法够找到对应的错误信息，则提示用户重试
                    addDialog(AccountUtil.showServerUnavailableDialog(this, new RetryClickListener(this, response, callback)).show());
                }
            }
        }
        // 以上都没出错，调用回调方法
        else
        {
            // Reached on success and also on failures that the request already handled or whose
            // code is ignored, so the callback can receive failure data too.
            if (callback != null)
            {
                callback.setData(message.getData());
                callback.sendToTarget();
            }
        }
    }

    /**
     * 每个请求创建时调用，将请求加入requests列表中，用于终止未完成的请求
     * 
     */
    private void trackRequest(CancellableRequestThread thread)
    {
        synchronized (requests)
        {
            requests.add(thread);
        }
    }

    /**
     * 该方法通过校验返回码responseCode的值，判断该请求是否授权错误
     * 
     */
    private boolean isTokenInvalid(Message message)
    {
        // Only responseCode 3000 counts; getInt returns 0 when the key is absent, so a message
        // without it is not treated as invalid.
        return message != null
                && 3000 == message.getData().getInt("responseCode");
    }

    /**
     * 释放资源时调用，将需要释放的对话框释放
     * 
     */
    private void dismissDialogs()
    {
        synchronized (dialogs)
        {
            // Only dialogs still showing are dismissed; the entries stay in the list.
            for (int i = 0, size = dialogs.size(); i < size; i++)
            {
                Dialog dialog = (Dialog) dialogs.get(i);
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                    LogUtil.debug("HwID_SDK_log[1.3.7.11]:BaseActivity", "dismiss dialog = " + dialog.toString());
                }
            }
        }
    }

    /**
     * 取消正在执行的请求
     * 
     */
    private void cancelRequests()
    {
        synchronized (requests)
        {
            for (int i = 0, size = requests.size(); i < size; i++)
            {
                CancellableRequestThread thread = (CancellableRequestThread) requests.get(i);
                // trackRequest stores whatever sendRequest got back, so null entries are skipped
                // here.
                if (thread != null)
                {
                    thread.cancel();
                }
            }
        }
    }

    /**
     * 当客户端短时间多次点击时进行节流，如果是单次点击则不采取任何措施
     * 返回true表示允许处理本次事件
     * 
     */
    private boolean isEventAllowed()
    {
        long now = SystemClock.elapsedRealtime();
        // Two gates: the event must come at least 500 ms after the last accepted one, then at
        // least 2000 ms after the last response. lastTouchTime is updated before the second gate,
        // so with a response at 10000 ms a touch at 11000 is refused but still restarts the 500 ms
        // window; one at 11300 is refused by that window, and one at 12100 passes both.
        if (0 == lastTouchTime || now - lastTouchTime >= 500)
        {
            lastTouchTime = now;
            return 0 == lastResponseTime || now - lastResponseTime >= 2000;
        }
        return false;
    }

    /**
     * 构建错误提示框
     * 
     */
    protected AlertDialog.Builder buildErrorDialog(int httpResponseCode, int errorCode)
    {
        int errorResourceId;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // These responseCode values use the network-connect message; any other value uses
        // CS_server_network_error whatever errorCode is, since every switch branch picks that
        // string.
        if (1005 == httpResponseCode
                || 1002 == httpResponseCode
                || 1001 == httpResponseCode
                || 1003 == httpResponseCode
                || 2002 == httpResponseCode
                || 3000 == httpResponseCode
                || 1006 == httpResponseCode
                || 2001 == httpResponseCode)
        {
            errorResourceId = ResourceUtil.getResourceId(this, "string", "CS_network_connect_error");
        }
        else
        {
            switch (errorCode) {
            case 70001101:
            case 70001102:
            case 70001104:
            case 70001105:
            case 70001301:
            case 70001302:
            case 70001303:
                errorResourceId = ResourceUtil.getResourceId(this, "string", "CS_server_network_error");
                break;
            default:
                errorResourceId = ResourceUtil.getResourceId(this, "string", "CS_server_network_error");
                break;
            }
        }
        // If the resource lookup returns 0, the builder comes back with no message, title or
        // button.
        if (errorResourceId != 0)
        {
            builder.setMessage(errorResourceId);
            builder.setTitle(ResourceUtil.getResourceId(this, "string", "CS_notification"));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder;
    }

    /**
     * 提供给子类发送http请求的方法
     * 
     */
    public CancellableRequestThread sendRequest(BaseHttpRequest response, Message messageCallback)
    {
        // The progress dialog opens before the request is submitted; an empty progress message
        // falls back to the default wait text in showProgress.
        showProgress(response.getProgressMessage());
        // what 1 is the code BaseActivityHandler routes to handleResponse; the holder travels in
        // obj.
        Message responseMessage = handler.obtainMessage(1);
        responseMessage.obj = new ResponseHolder(response, messageCallback);
        Account account = null;
        // Subclasses decide where getAccountName reads from; an empty name submits the request
        // with a null account.
        if (!TextUtils.isEmpty(getAccountName()))
        {
            account = new Account(getAccountName(), "com.huawei.hwid");
        }
        CancellableRequestThread thread = RequestManager.submitRequest(this, response, responseMessage, account);
        // Tracked so onDestroy can cancel it; the same thread is returned to the caller.
        trackRequest(thread);
        return thread;
    }

    /**
     * 将需要释放的对话框添加到list中
     * 
     */
    public void addDialog(Dialog dialog)
    {
        // A null dialog is ignored.
        if (null != dialog)
        {
            synchronized (dialogs)
            {
                dialogs.add(dialog);
            }
        }
    }

    protected abstract String getAccountName();

    protected void setFinishOnBack(boolean value)
    {
        finishOnBack = value;
    }

    /**
     * 显示进度框
     * 
     */
    protected synchronized void showProgress(String message)
    {
        // Null or empty text falls back to the CS_waiting_progress_message string.
        if (TextUtils.isEmpty(message))
        {
            message = getString(ResourceUtil.getResourceId(this, "string", "CS_waiting_progress_message"));
        }
        // One dialog is created lazily and reused; it joins the dialogs list once, when it is
        // created.
        if (null == progressDialog)
        {
            progressDialog = new BaseProgressDialog(this, this);
            progressDialog.setCanceledOnTouchOutside(false);
            addDialog(progressDialog);
        }
        // The text is set only when the dialog is not already showing, so a second call during a
        // request keeps the first message.
        if (!progressDialog.isShowing())
        {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    public void setAllowDismiss(boolean dismiss)
    {
        allowDismiss = dismiss;
    }

    public boolean isAllowDismiss()
    {
        return allowDismiss;
    }

    public void setDismissPending(boolean pending)
    {
        dismissPending = pending;
    }

    /**
     * 取消进度条
     * 
     */
    public synchronized void dismissProgress(boolean force)
    {
        // force bypasses allowDismiss and also resets it to true; with force false and
        // allowDismiss false, nothing happens.
        if (progressDialog != null && (isAllowDismiss() || force))
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            if (force)
            {
                setAllowDismiss(true);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only center-key presses are throttled; a refused press returns true, so it is consumed
        // and never dispatched.
        return KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN && !isEventAllowed()
                ? true : super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Every ACTION_DOWN goes through isEventAllowed and refused ones are consumed; later
        // events of that gesture are still dispatched normally.
        return event.getAction() == MotionEvent.ACTION_DOWN && !isEventAllowed()
                ? true : super.dispatchTouchEvent(event);
    }

    /**
     * 销毁activity时取消未完成的http请求和对话框
     * 
     */
    @Override
    protected void onDestroy()
    {
        // Pending requests are cancelled and tracked dialogs dismissed before the superclass
        // teardown runs.
        cancelRequests();
        dismissDialogs();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // backBlocked starts false, and while it stays false the back key is handled normally.
        if (KeyEvent.KEYCODE_BACK == keyCode && backBlocked)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
