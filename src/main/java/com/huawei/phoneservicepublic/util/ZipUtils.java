/*
 * Extracts a zip archive into an output folder, one entry at a time. Directory entries become
 * folders, file entries are copied into new files, and any entry whose canonical path falls
 * outside the output folder is skipped. Existing files are never overwritten, and any exception
 * stops extraction, leaving the files already written in place.
 */
package com.huawei.phoneservicepublic.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZIP工具类
 */
public final class ZipUtils {
    /**
     * 解压zip文件
     *
     * @param zipFileName - 【需要解压的zip文件】
     * @param outPath     - 【解压文件存放路径】
     * @return 最后处理的条目名称（目录去掉末尾分隔符），出错时为出错前最后处理的条目名称
     */
    public static String unzipFolder(String zipFileName, String outPath) {
        Logger.debug("XZip", "UnZipFolder(String, String)");
        String zipRoot = "";
        ZipInputStream inZip = null;
        ZipEntry zipEntry = null;
        FileInputStream finput = null;
        FileOutputStream foutput = null;

        try {
            finput = new FileInputStream(zipFileName);
            inZip = new ZipInputStream(finput);
            // Canonical form of the output folder, computed once and compared with each entry's
            // canonical path.
            String basePath = new File(outPath + File.separator).getCanonicalPath();
            zipRoot = "";
            // zipRoot is set before any check, so the returned name is the last entry read, even
            // one that was skipped or failed.
            while ((zipEntry = inZip.getNextEntry()) != null) {
                zipRoot = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Drops the trailing separator of a directory name, so "docs/" becomes "docs".
                    zipRoot = zipRoot.substring(0, zipRoot.length() - 1);
                    File folder = new File(outPath + File.separator + zipRoot);
                    if (!isInsideBase(basePath, folder)) {
                        Logger.log("folder", "entry outside of output folder skipped");
                        continue;
                    }
                    if (folder.mkdirs()) {
                        Logger.log("folder", "folder.mkdirs was success");
                    }
                } else {
                    File file = new File(outPath + File.separator + zipRoot);
                    if (!isInsideBase(basePath, file)) {
                        Logger.log("file", "entry outside of output folder skipped");
                        continue;
                    }
                    // An existing file is left untouched and the entry's data is not read; a
                    // missing parent directory is made first, as archives may list no folders.
                    file.getParentFile().mkdirs();
                    // createNewFile returns false for an existing file, so that entry's data is
                    // skipped and getNextEntry moves past it.
                    if (file.createNewFile()) {
                        foutput = new FileOutputStream(file);

                        int b;
                        final int bufferSize = 1024 * 1024;
                        byte[] fbuf = new byte[bufferSize];
                        // read returns -1 at the end of the current entry, not the end of the
                        // archive, so each file gets only its own bytes.
                        while ((b = inZip.read(fbuf)) != -1) {
                            foutput.write(fbuf, 0, b);
                            foutput.flush();
                        }
                        foutput.close();
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ZipUtils");
        } finally {
            CommonUtils.closeQuietly(foutput, "ZipUtils::unZipFolder");
            CommonUtils.closeQuietly(inZip, "ZipUtils::unZipFolder");
            CommonUtils.closeQuietly(finput, "ZipUtils::unZipFolder");
        }
        return zipRoot;
    }

    private static boolean isInsideBase(String basePath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        // Appending the separator stops a sibling from passing the prefix test: with base
        // "/data/out", "/data/out2/x" is rejected while "/data/out/x" passes.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }
}
