package com.huawei.phoneservicepublic.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.phoneservicepublic.request.BaseRequest;
import com.huawei.phoneservicepublic.util.FileUtil;
import com.huawei.phoneservicepublic.util2.CommonUtils;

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
            // -100 signals that no stream came back. A failed or false write sends no message at
            // all.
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
            }
            catch (Exception e)
            {
                CommonUtils.logException(e, "DownLoadThread");
            }
            finally
            {
                CommonUtils.closeQuietly2(inputStream, "DownLoadThread");
            }
        }
        // Blocks here running this thread's message loop, so the thread does not end after the
        // download.
        Looper.loop();
    }
}
