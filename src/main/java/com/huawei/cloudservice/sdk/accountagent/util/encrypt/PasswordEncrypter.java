/*
 * Turns a password into hex ciphertext and back through AES128_ECB_HEX, with a key taken from a
 * fixed prefix plus a secret read from the app's assets. Both entry points first check the secret
 * cached in CloudConfig; if it is empty, they load it from the asset properties and cache it. The
 * key text is every character shifted up by two and then UTF-8 encoded, and only its first 16
 * bytes are used. On failure, decrypter returns its input unchanged, while encrypter returns null.
 */
package com.huawei.cloudservice.sdk.accountagent.util.encrypt;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudConfig;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 密码加密
 */
public class PasswordEncrypter
{
    private static String readSecretKey(Context context)
    {
        // If the property is missing, the result is an empty string rather than null, so the
        // StringBuffer in the callers never appends the text "null".
        String secretKey = AccountUtil.loadAssetProperty(context, "secretkey.properities", "secretkey");

        if (secretKey == null)
        {
            secretKey = "";
        }

        return secretKey;
    }

    // 每个字符加2
    private static String shiftChars(String str)
    {
        if (!TextUtils.isEmpty(str))
        {
            char[] cs = str.toCharArray();
            char[] nt = new char[cs.length];
            int index = 0;
            for (char c : cs)
            {
                nt[index] = (char)(c + 2);
                index++;
            }
            return new String(nt);
        }

        return "";
    }

    /**
     * 内存或者配置文件获取加密的key解密字段
     * 
     * @param context 接口调用方的context
     * @param password 加密字段
     * @return 解密后的字段组
     */
    public static String decrypter(Context context, String password)
    {
        String secretKey = CloudConfig.getInstance().getSecretKey();

        if (TextUtils.isEmpty(secretKey))
        {
            secretKey = readSecretKey(context);

            // An empty secret is cached too, but the isEmpty check above makes every later call
            // read the assets again until a non-empty secret is found.
            CloudConfig.getInstance().setSecretKey(secretKey);
        }

        // The key text is the shifted prefix followed by the shifted secret. Because AES128_ECB
        // keeps only the first 16 UTF-8 bytes, the secret has no effect on the key if the prefix
        // alone already reaches 16 bytes.
        StringBuffer newBuffer = new StringBuffer().append(shiftChars("KEY_PREFIX_PLACEHOLDER")).append(shiftChars(secretKey));

        String res = "";
        try
        {
            // keyLen 0 passes the whole key byte array on, and the cut to 16 bytes happens later
            // in AES128_ECB.
            byte[] newByte = AES128_ECB_HEX.decode(password, AccountUtil.toUtf8Bytes(newBuffer.toString()), 0);
            if (null != newByte)
            {
                // The plaintext is read as UTF-8, which matches the toUtf8Bytes encoding that
                // encrypter applies before encrypting.
                res = new String(newByte, "UTF-8");
            }
        }
        catch (InvalidKeyException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:PasswordEncrypter", "InvalidKeyException:" + e.getMessage(), e);
            e.printStackTrace();
        }
        catch (BadPaddingException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:PasswordEncrypter", "BadPaddingException:" + e.getMessage(), e);
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:PasswordEncrypter", "IllegalBlockSizeException:" + e.getMessage(), e);
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:PasswordEncrypter", "NoSuchAlgorithmException:" + e.getMessage(), e);
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:PasswordEncrypter", "NoSuchPaddingException:" + e.getMessage(), e);
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            LogUtil.error("HwID_SDK_log[1.3.7.11]:PasswordEncrypter", "UnsupportedEncodingException:" + e.getMessage(), e);
            e.printStackTrace();
        }

        // Any failure leaves res empty, so the input comes back unchanged. A value that was never
        // encrypted therefore passes through as is, and a decryption that yields empty text looks
        // the same as a failure.
        if (!TextUtils.isEmpty(res))
        {
            return res;
        }
        else
        {
            return password;
        }
    }

    /**
     * 内存或者配置文件获取加密的key密码加密
     * 
     * @param context 接口调用方的context
     * @param password 加密字段
     * @return 加密后的字段组
     */
    public static String encrypter(Context context, String password)
    {
        String secretKey = CloudConfig.getInstance().getSecretKey();

        if (TextUtils.isEmpty(secretKey))
        {
            secretKey = readSecretKey(context);

            CloudConfig.getInstance().setSecretKey(secretKey);
        }

        StringBuffer newBuffer = new StringBuffer().append(shiftChars("KEY_PREFIX_PLACEHOLDER")).append(shiftChars(secretKey));

        String res = null;

        try
        {
            // srcLen and keyLen of 0 mean the whole password and the whole key text are used.
            // Unlike decrypter, the exceptions here are only printed and not logged through
            // LogUtil.
            res = AES128_ECB_HEX.encode(AccountUtil.toUtf8Bytes(password), 0, AccountUtil.toUtf8Bytes(newBuffer.toString()), 0);
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }
        catch (BadPaddingException e)
        {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }

        // Returns null after any caught failure, so callers must check for null, whereas decrypter
        // never returns null for non-null input.
        return res;
    }
}
