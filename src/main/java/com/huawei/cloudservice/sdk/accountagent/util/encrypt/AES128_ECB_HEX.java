/*
 * Connects hex text to AES128_ECB. decode turns a hex string into bytes and decrypts them, and
 * encode encrypts bytes and returns the ciphertext as hex. Key handling, meaning the cut to 16
 * bytes and the zero padding, is left to AES128_ECB, as is all exception reporting, which simply
 * propagates to the caller.
 */
package com.huawei.cloudservice.sdk.accountagent.util.encrypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * AES128加密解密
 */
public final class AES128_ECB_HEX
{
    private AES128_ECB_HEX()
    {
    }

    /**
     * 数据解密
     * 
     * @param strSrc 加密数据
     * @param strKey 加密key
     * @param keyLen 加密key长度
     * @return 解密后的数据结果
     * @throws BadPaddingException 解密异常
     * @throws IllegalBlockSizeException 解密异常
     * @throws NoSuchAlgorithmException 解密异常
     * @throws NoSuchPaddingException 解密异常
     * @throws InvalidKeyException 解密异常
     */
    public static byte[] decode(String strSrc, byte[] strKey, int keyLen) throws InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        byte[] src = HEX.decode(strSrc);

        // A srcLen of 0 makes AES128_ECB decrypt the whole decoded array. keyLen passes through
        // unchanged, with the same rules: 0 or out of range means the full key.
        return AES128_ECB.decode(src, 0, strKey, keyLen);
    }

    /**
     * 数据加密
     * 
     * @param strSrc 待加密数据
     * @param srcLen 待加密数据长度
     * @param strKey 加密key
     * @param keyLen 加密key长度
     * @return 加密数据结果
     * @throws BadPaddingException 加密异常
     * @throws IllegalBlockSizeException 加密异常
     * @throws NoSuchAlgorithmException 加密异常
     * @throws NoSuchPaddingException 加密异常
     * @throws InvalidKeyException 加密异常
     */
    public static String encode(byte[] strSrc, int srcLen, byte[] strKey, int keyLen) throws InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // If strSrc or strKey is null, AES128_ECB returns null, and that null is passed on to
        // HEX.encode.
        byte[] bytes = AES128_ECB.encode(strSrc, srcLen, strKey, keyLen);

        return HEX.encode(bytes, 0);
    }
}
