/*
 * Reads, writes and deletes files on the local file system, logging failures through CommonUtils
 * and reporting them as false or an empty string instead of throwing. writeStreamToFile replaces
 * the target file with a stream's content. readFileToString loads a UTF-8 text file of at most 6
 * MiB, using fileSize for the size check. deleteFile removes plain files only.
 */
package com.huawei.phoneservicepublic.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.nio.charset.Charset;

/**
 * Provide file util to process file operation.
 * 
 * 
 */
public final class FileUtil {

    /**
     * Write the stream to a file.
     * 
     * @param inputstream
     *            the input stream
     * @param savePath
     *            the saved path
     * @return if writing succeeded
     */
    public static boolean writeStreamToFile(InputStream inputstream, String savePath) {
        boolean writeFileResult = false;
        // 写入文件系统
        FileOutputStream fos = null;
        try {
            File file = new File(savePath);
            // An existing file is removed first so that createNewFile can succeed; if the delete
            // fails, the create also fails and the method returns false.
            if (file.exists()) {
                boolean deleteResult = file.delete();
                if (!deleteResult) {
                    Logger.error("FileTools", "delete service zip failure");
                }
            }
            if (file.createNewFile()) {
                fos = new FileOutputStream(file);
            } else {
                fos = null;
                writeFileResult = false;
                return writeFileResult;
            }
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] buff = new byte[1024];
            int count;
            while ((count = inputstream.read(buff)) != -1) {
                fos.write(buff, 0, count);
                fos.flush();
            }
            writeFileResult = true;
        } catch (MalformedURLException e) {
            CommonUtils.logException(e, "FileTools");
        } catch (IOException e) {
            CommonUtils.logException(e, "FileTools");
        } finally {
            // Both streams are closed here on every path, including the early false return, so the
            // caller's input stream is always closed once this method returns.
            CommonUtils.closeQuietly(fos, "FileTools");
            CommonUtils.closeInputStreamQuietly(inputstream, "FileTools");
        }
        return writeFileResult;
    }

    /**
     * Delete file.
     * 
     * @param filePath
     *            the file path.
     * @return false if the path is missing or a directory, else true.
     */
    public static boolean deleteFile(String filePath) {
        // The result reflects only the existence and directory check; the return value of delete
        // is not consulted.
        boolean isDeleteFileSuccess = true;
        File file = new File(filePath);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        } else {
            isDeleteFileSuccess = false;
        }
        return isDeleteFileSuccess;
    }

    /**
     * Convert file to string.
     * 
     * @param filePath
     *            the file path.
     * @return string converted
     */
    public static String readFileToString(String filePath) {
        // 6291456 is 6 * 1024 * 1024, so any file over 6 MiB gives an empty string. A missing file
        // measures 0, so it passes this check and then fails in the FileInputStream constructor
        // below.
        final int bigFileSize = 6291456;
        if (fileSize(filePath) > bigFileSize) {
            // 读取大于6M的文件，返回空
            return "";
        }
        StringBuffer fileContent = new StringBuffer("");
        String line = "";
        FileInputStream fis = null;
        InputStreamReader reader = null;
        BufferedReader bufReader = null;
        String fileStr = "";
        try {
            fis = new FileInputStream(filePath);
            reader = new InputStreamReader(fis, Charset.forName("UTF-8"));
            bufReader = new BufferedReader(reader);

            while (true) {
                line = bufReader.readLine();
                if (line == null) {
                    break;
                }
                // Each line is followed by one space, so line breaks become spaces: a file holding
                // "a", a newline, then "b" yields "a b " with a trailing space.
                fileContent.append(line + " ");
            }
            fileStr = fileContent.toString();
            bufReader.close();
            // Readers that closed normally are set to null so that the finally block does not
            // close them a second time.
            bufReader = null;
            reader.close();
            reader = null;
        } catch (FileNotFoundException e) {
            CommonUtils.logException(e, "FileTools");
        } catch (IOException e) {
            CommonUtils.logException(e, "FileTools");
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    CommonUtils.logException(e, "FileTools");
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    CommonUtils.logException(e, "FileTools");
                }
            }
            CommonUtils.closeQuietly(fis, "FileTools");
        }

        return fileStr;
    }

    /**
     * Measures the file with available() on a newly opened FileInputStream, which gives the whole
     * length of a local file as an int; it returns 0 when the file can't be opened or read.
     */
    private static int fileSize(String filePath) {
        int fileSize = 0;
        InputStream fis = null;
        try {
            File f = new File(filePath);
            fis = new FileInputStream(f);
            fileSize = fis.available();
        } catch (FileNotFoundException e) {
            CommonUtils.logException(e, "FileTools");
        } catch (IOException e) {
            CommonUtils.logException(e, "FileTools");
        } finally {
            CommonUtils.closeQuietly(fis, "FileTools");
        }

        return fileSize;
    }
}
