package com.huawei.phoneservicepublic.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * MD5 of a downloaded file, to check it against the md5 the update server gave.
 */
public final class Md5Utils2 {
    /**
     * Lowercase hex MD5 of the file's bytes, as Md5Utils.md5Hex gives; null when it cannot be read.
     */
    public static String computeMd5(String path) {
        try {
            return Md5Utils.md5Hex(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            CommonUtils.logException(e, "Md5Utils2");
            return null;
        }
    }
}
