package com.huawei.phoneservicepublic.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.phoneservicepublic.request.BaseRequest;
import com.huawei.phoneservicepublic.util.FileUtil;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Posts the request once and writes the reply to the app's files directory. The result is reported
 * to the handler as a message.
 */
public final class DownloadTask implements Runnable
{
    BaseRequest streamSource;

    int messageWhat = 0;

    Context context;

    String fileName = "";

    Handler handler;

    /**
     * 构造函数
     * 
     * @param handler 消息队列
     * @param messageWhat 消息
     * @param streamSource 请求
     * @param context 上下文
     * @param fileName 文件名
     */
    public DownloadTask(Handler handler, int messageWhat, BaseRequest streamSource, Context context,
        String fileName)
    {
        this.messageWhat = messageWhat;
        this.streamSource = streamSource;
        this.context = context;
        this.fileName = fileName;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // Looper.prepare() throws if this thread already has a looper, so each task must run on a
        // fresh thread.
        Looper.prepare();
        InputStream inputStream = null;
        int index;
        // The body runs exactly once, for index 0.
        for (index = 0; index <= 0; index++)
        {
            inputStream = streamSource.post();
        }
        if (inputStream == null)
        {
            // -100 signals that no stream came back or that it could not be written.
            handler.sendEmptyMessage(-100);
        }
        else
        {
            try
            {
                if (FileUtil.writeStreamToFile(inputStream,
                    context.getFilesDir().getPath() + File.separator + fileName))
                {
                    handler.sendEmptyMessage(messageWhat);
                }
                else
                {
                    handler.sendEmptyMessage(-100);
                }
            }
            catch (Exception e)
            {
                CommonUtils.logException(e, "DownLoadThread");
                handler.sendEmptyMessage(-100);
            }
            finally
            {
                CommonUtils.closeInputStreamQuietly(inputStream, "DownLoadThread");
            }
        }
        // The loop handles what was posted to this thread's looper during the download, then
        // returns because the looper was told to quit, and the thread ends.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
