package com.huawei.phoneservicepublic.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * 计算MD5值
 */
public final class Md5Utils {
    /**
     * 计算MD5
     *
     * @param data 待计算数据
     * @return 计算结果字符串
     */
    public static String md5Hex(byte[] data) {
        // Each digest byte becomes two lowercase hex characters, high nibble first.
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(data);
            byte[] md = mdTemp.digest();
            int k = 0;

            char[] str = new char[32];
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // Operator precedence is (byte0 >>> 4) & 0xf; the mask drops the sign extension,
                // so byte 0xA7 yields 'a' then '7'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {
            CommonUtils.logException(e, "MD5Utils::getMD5");
        }
        // Null is returned only when the digest throws.
        return null;
    }

    /**
     * MD5 of a downloaded file, to check it against the md5 the update server gave: lowercase hex,
     * as md5Hex gives; null when it cannot be read.
     */
    public static String computeMd5(String path) {
        try {
            return md5Hex(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            CommonUtils.logException(e, "Md5Utils");
            return null;
        }
    }
}
