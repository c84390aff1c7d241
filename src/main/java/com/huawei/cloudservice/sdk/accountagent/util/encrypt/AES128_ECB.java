/*
 * Encrypts or decrypts a byte range with AES in ECB mode with PKCS5 padding, using a 16-byte key
 * built from the caller's key bytes. encode and decode both call one private routine that differs
 * only in its mode flag. Each call creates its own Cipher, so calls share no state.
 */
package com.huawei.cloudservice.sdk.accountagent.util.encrypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES128加密
 */
public final class AES128_ECB
{
    private AES128_ECB()
    {
    }

    /**
     * A mode of 0 encrypts and any other value decrypts. If src or key is null, the method returns
     * null before any cipher work.
     */
    private static byte[] crypt(byte[] src, int srcLen, byte[] key, int keyLen, int mode) throws InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        if (null == src || null == key)
        {
            return null;
        }

        // A length that is zero, negative or larger than the array means the whole array is used;
        // for example, srcLen 0 on a 20-byte src becomes 20.
        srcLen = (srcLen <= 0 || srcLen > src.length) ? src.length : srcLen;
        keyLen = (keyLen <= 0 || keyLen > key.length) ? key.length : keyLen;
        // A longer key is cut to its first 16 bytes. A shorter key is padded with zeros, so a
        // 5-byte key gives those 5 bytes followed by 11 zero bytes.
        keyLen = keyLen > 16 ? 16 : keyLen;

        byte[] newKey = new byte[16];
        // 把key转换为16裸数据
        for (int i = 0; i < 16; i++)
        {
            newKey[i] = 0;
        }

        for (int i = 0; i < keyLen; i++)
        {
            newKey[i] = key[i];
        }

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init((0 == mode) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(newKey, 0, 16, "AES"));
        // Only bytes 0 to srcLen-1 are processed. When decrypting, input whose length is not a
        // multiple of 16 throws IllegalBlockSizeException, and a wrong key usually shows up as
        // BadPaddingException.
        return cipher.doFinal(src, 0, srcLen);
    }

    public static byte[] decode(byte[] src, int srcLen, byte[] key, int keyLen) throws InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        return crypt(src, srcLen, key, keyLen, 1);
    }

    public static byte[] encode(byte[] src, int srcLen, byte[] key, int keyLen) throws InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        return crypt(src, srcLen, key, keyLen, 0);
    }
}
