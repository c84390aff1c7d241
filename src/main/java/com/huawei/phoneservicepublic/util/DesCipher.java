/*
 * Decrypts Base64 text that was encrypted with DES in CBC mode with PKCS5 padding, and returns the
 * plaintext as a UTF-8 string. The key is fixed at construction from the UTF-8 bytes of a string.
 * decrypt decodes the Base64 text, passes the bytes to decryptBytes and converts the result to a
 * string.
 */
package com.huawei.phoneservicepublic.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The des cipher decrypt utils.
 * 
 */
public final class DesCipher {

    private Key key;

    /**
     * Every call uses this same IV, so decryption only succeeds for data encrypted with this IV
     * and the same key.
     */
    private static byte[] DEFAULT_IV = new byte[] {1, 2, 3, 4, 5, 6, 7, 8 };

    /**
     * Default constructor.
     * 
     * @param entireKey
     *            des 64bit Pk key.
     */
    public DesCipher(String entireKey) {
        try {
            // 使用 Des 的Pk key生成 byte 数组
            byte[] raw = entireKey.getBytes(Charset.forName("UTF-8"));
            key = new SecretKeySpec(raw, "DES");
        } catch (Exception e) { // 需要进行异常处理
            throw new RuntimeException("生成密钥出错: " + e);
        }
    }

    /**
     * A new Cipher is built on every call, so no cipher state carries over from one call to the
     * next.
     */
    private byte[] decryptBytes(byte[] encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(DEFAULT_IV);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(encrypted);
        } catch (Exception e) { // 需要进行异常处理
            throw new RuntimeException("根据密钥解密字节码出错: " + e);
        }
    }

    /**
     * get decodede information form encoded information.
     * 
     * @param encodedInformation
     *            base64 encode string information.
     * @return decoded information.
     */
    public final String decrypt(String encodedInformation) {

        String result = "";
        // Only UnsupportedEncodingException is caught here; a RuntimeException from decryptBytes
        // (wrong key, bad padding) or from Base64.decode (malformed input) reaches the caller.
        try {
            // 执行Base64解码操作
            byte[] raw = Base64.decode(encodedInformation, Base64.DEFAULT);
            // 解密并转为字符串
            result = new String(decryptBytes(raw), "UTF8");
        } catch (UnsupportedEncodingException e) {
            CommonUtils.logException(e, "Des");
        }
        return result;
    }
}
