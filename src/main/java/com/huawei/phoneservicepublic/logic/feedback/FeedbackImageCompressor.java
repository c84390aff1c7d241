/*
 * Turns a chosen image file into a small JPEG for a feedback draft, and stores draft records.
 * compress returns the source path when the file is at most 100 KB. Otherwise it reads only the
 * image bounds, picks a sample size against 480x854, decodes the scaled bitmap, and hands it to
 * saveBitmap, which writes it under the external storage's phoneservice/image folder. Each failure
 * along the way returns null instead of throwing: missing file, no storage, out of memory, folder
 * or write failure, or a result over 2 MB.
 */
package com.huawei.phoneservicepublic.logic.feedback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.phoneservicepublic.feedback.DraftRecord;
import com.huawei.phoneservicepublic.feedback.db.FeedbackDraftTable;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 反馈草稿的图片压缩与记录提交
 */
public final class FeedbackImageCompressor
{
    /**
     * 压缩照片选择后的图片文件
     * 图片压缩后保存新的文件并返回保存后得文件路径.
     */
    public static String compress(String sourcefile)
    {
        String imagePath = null;   //文件路径
        if (TextUtils.isEmpty(sourcefile))
        {
            // Null or empty input gives null.
            return null;
        }
        
        // 如果文件大小不超过100KB，返回原文件的路径
        try
        {
            long size = CommonUtils.getFileAvailableBytes(sourcefile);

            // 102400 bytes is 100 KB; files of that size or smaller are used as they are, without
            // a copy.
            if (size <= 102400)
            {
                imagePath = sourcefile;
                return imagePath;
            }
        }
        catch (FileNotFoundException e)
        {
            imagePath = null;
            return imagePath;
        }
        catch (IOException e)
        {
            imagePath = null;
            return imagePath;
        }

        int outWidth = 0;
        int outHeight = 0;
        Bitmap bitmap = null;
        BitmapFactory.Options options = null;

        // 检查是否有sdcard可用
        String sdcardPath = CommonUtils.getExternalStoragePath();
        // External storage is required because the output is written there.
        if (null == sdcardPath)
        {
            imagePath = null;
            return imagePath;
        }
        // 只读取图片的尺寸
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and keeps no
        // pixels.
        BitmapFactory.decodeFile(sourcefile, options);

        // 获取原图片的宽度和高度
        outWidth = options.outWidth;
        outHeight = options.outHeight;  

        // 按480x854确定图片的缩放比例，取宽高比例中较大的一个
        int sampleSize = (int) Math.ceil(outWidth / 480.0F);
        int heightRatio = (int) Math.ceil(outHeight / 854.0F);
        if (sampleSize <= 1 && heightRatio <= 1)
        {
            sampleSize = 1;
        }
        else if (sampleSize <= heightRatio)
        {
            sampleSize = heightRatio;
        }
        // A ratio of zero or less, as when no size could be read, still becomes 1.
        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        // Switched off so that the second decode returns real pixels.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // 读出经过缩放的图片
        try
        {
            bitmap = BitmapFactory.decodeFile(sourcefile, options);
        }
        catch (OutOfMemoryError e)
        {
            if (e.getMessage() != null)
                Logger.error("FeedbackDraftLogic", e.getMessage());
            bitmap = null;
        }
        
        if (bitmap == null)
        {
            imagePath = null;
            return imagePath;
        }

        // 输出目录
        StringBuilder outdirName = new StringBuilder(sdcardPath);
        outdirName.append("/phoneservice/image");

        File outdir = new File(outdirName.toString());

        // Creates the folder tree on first use; if the folder is absent and cannot be made, the
        // method gives up.
        if (!outdir.exists() && !outdir.mkdirs())
        {
            imagePath = null;
            return imagePath;
        }

        // 输出文件
        String currentTime = CommonUtils.getCurrentTimeString();
        outdirName.append('/');
        outdirName.append(currentTime);
        outdirName.append(".jpg");

        imagePath = outdirName.toString();

        boolean saveSuccess = saveBitmap(bitmap, imagePath);

        if (!saveSuccess)
        {
            imagePath = null;
            return imagePath;
        }

        // 压缩后超过2MB则放弃
        try
        {
            long size = CommonUtils.getFileAvailableBytes(imagePath);
            
            // 2097152 bytes is 2 MB; in that case the written file stays on disk, but null is
            // returned.
            if (size > 2097152)
            {
                imagePath = null;
            }
        }
        catch (IOException e)
        {
            imagePath = null;
            return imagePath;
        }
        return imagePath;
    }

    private static boolean saveBitmap(Bitmap bitmap, String fileName)
    {  
        // 先按质量20压缩到内存，取得大小
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // This quality-20 pass into memory only measures the size; its bytes are then discarded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);

        int size = baos.toByteArray().length;
        
        CommonUtils.closeQuietly(baos, "FeedbackDraftLogic");
        
        // 文件操作
        File file2store = new File(fileName);
        
        FileOutputStream os = null;

        try
        {
            os = new FileOutputStream(file2store);

            // If that trial is over 100 KB, the file is written at quality 10; otherwise it uses
            // quality 20, the same as the trial.
            if (size > 102400)
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, os);
            }
            else
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, os);
            }
            
            os.flush();
            
            return true;
        }
        catch (FileNotFoundException e)
        {
            CommonUtils.logException(e, "FeedbackDraftLogic");
            return false;
        }
        catch (IOException e)
        {
            CommonUtils.logException(e, "FeedbackDraftLogic");
            return false;
        }
        finally
        {
            // Closes the stream on every path, including after an exception.
            CommonUtils.closeQuietly(os, "FeedbackDraftLogic");
        }
    }

    /**
     * 提交草稿记录到数据库.
     * 根据id值，判断是新纪录还是更新记录
     */
    public static void submitRecord(DraftRecord record)
    {
        // An id of 0 marks a record not yet stored, so the table is created and the record
        // inserted; any other id updates the existing row.
        if (record.getId() == 0)
        {
            FeedbackDraftTable.createTable();
            FeedbackDraftTable.insert(record);
        }
        else
        {
            FeedbackDraftTable.update(record);
        }
    }
}
