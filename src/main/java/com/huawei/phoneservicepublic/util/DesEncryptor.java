/*
 * Encrypts strings with DESede in CBC mode without padding, and decrypts the matching hex form. A
 * lazily created singleton holds a 24-byte key and a random 8-byte IV, both fixed at construction.
 * encrypt and encryptNoIv zero-fill the UTF-8 bytes to whole blocks and return the IV followed by
 * the ciphertext as uppercase hex. decrypt splits off the leading 8 bytes as the IV, rebuilds the
 * key from the same password string and trims the text. Crypto failures are logged and end in
 * empty results, not exceptions.
 */
package com.huawei.phoneservicepublic.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Use DES encryption.
 * 
 */
public final class DesEncryptor {

    /**
     * The first getInstance call builds this instance and it is then shared, so every encryption
     * in the process uses one key and one IV.
     */
    private static DesEncryptor instance = null;

    private SecretKey secretKey = null;

    private IvParameterSpec iv = null;

    private DesEncryptor() {
        this((byte[])null);
    }

    private DesEncryptor(String key) {
        this(key.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Forces the key to exactly 24 bytes: null becomes 24 random bytes, and any other length is
     * cut or zero-filled. Example: a 12-byte key becomes those bytes plus 12 zeros, and a 30-byte
     * key keeps its first 24.
     */
    private DesEncryptor(byte[] key) {
        byte[] keydata = key;

        if (keydata == null) {
            SecureRandom random = new SecureRandom();

            keydata = new byte[24];
            random.nextBytes(keydata);
        } else if (keydata.length != 24) {
            int i = 0;
            byte[] newKeyData = new byte[24];
            for (; i < keydata.length && i < 24; ++i) {
                newKeyData[i] = keydata[i];
            }
            keydata = newKeyData;
        }

        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[8];
        random.nextBytes(iv);
        try {
            DESedeKeySpec keySpec = new DESedeKeySpec(keydata);
            this.secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
            this.iv = new IvParameterSpec(iv);
        } catch (InvalidKeyException e) {
            CommonUtils.logException(e, "DESEncryptor");
        } catch (NoSuchAlgorithmException e) {
            CommonUtils.logException(e, "DESEncryptor");
        } catch (InvalidKeySpecException e) {
            CommonUtils.logException(e, "DESEncryptor");
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The key string is
     * built from the same two parts that decrypt uses.
     */
    private static synchronized DesEncryptor getInstance() {
        String getSec = "ExampleKey";
        if (instance == null) {
            instance = new DesEncryptor(getSec + "Placeholder");
        }

        return instance;
    }

    /**
     * encrypt to hex string.
     * 
     * @param s
     *            the string need to encrypt.
     * @return the encrypted string.
     */
    public static String encrypt(String s) {
        DesEncryptor encryptor = getInstance();
        // The singleton is created even for null input, and null returns null rather than an
        // encoded result.
        if (s == null) {
            return null;
        }
        byte[] iv = encryptor.iv.getIV();
        // Output is the prefix, 16 hex digits for the 8 IV bytes, then two digits per ciphertext
        // byte. Example: a 5-byte string pads to one block, giving the prefix plus 16 + 16 digits.
        String result = "HEX:" + toHex(iv, iv.length);
        byte[] encryptResult = encryptor.encryptBytes(s.getBytes(Charset.forName("UTF-8")));
        result += toHex(encryptResult, encryptResult.length);
        return result;
    }

    /**
     * Writes the first length bytes as two uppercase digits each, high nibble first. The mask
     * after the unsigned shift keeps both indexes in 0-15 even for negative bytes, so (byte) 0xAB
     * gives AB.
     */
    private static String toHex(byte[] b, int length) {
        char hexDigitLowH[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
                'D', 'E', 'F' };

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length + 0; i++) {
            byte bt = b[i];

            sb.append(hexDigitLowH[(bt >>> 4) & 0x0f]);
            sb.append(hexDigitLowH[bt & 0x0f]);
        }

        return sb.toString();
    }

    /**
     * Zero-fills the input to a multiple of 8 because the cipher uses NoPadding and accepts only
     * whole 8-byte blocks. Example: 13 bytes give notPadded 5 and a 16-byte buffer ending in 3
     * zeros; 16 bytes pass unchanged, and empty input encrypts to an empty array.
     */
    private byte[] encryptBytes(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        byte[] temp = data;
        int notPadded = temp.length % 8;
        if (notPadded != 0) {
            byte[] padTheData = new byte[8 - notPadded + temp.length];
            int i = 0;
            for (; i < temp.length; ++i) {
                padTheData[i] = temp[i];
            }

            temp = padTheData;
        }

        try {

            Cipher c1 = Cipher.getInstance("DESede/CBC/NoPadding");
            // A new Cipher is created on each call from the shared key and IV, so every message
            // starts its chain from the same IV.
            c1.init(Cipher.ENCRYPT_MODE, this.secretKey, this.iv);
            return c1.doFinal(temp);

        } catch (NoSuchAlgorithmException e1) {
            CommonUtils.logException(e1, "DESEncryptor");
        } catch (NoSuchPaddingException e2) {
            CommonUtils.logException(e2, "DESEncryptor");
        } catch (InvalidKeyException e3) {
            CommonUtils.logException(e3, "DESEncryptor");
        } catch (InvalidAlgorithmParameterException e3) {
            CommonUtils.logException(e3, "DESEncryptor");
        } catch (IllegalBlockSizeException e4) {
            CommonUtils.logException(e4, "DESEncryptor");
        } catch (BadPaddingException e5) {
            CommonUtils.logException(e5, "DESEncryptor");
        }
        return new byte[0];
    }

    /**
     * Builds the key the same way the string constructor does: UTF-8 bytes copied into a
     * zero-filled 24-byte array. The same password therefore gives the key bytes used for
     * encryption.
     */
    private static byte[] decryptBytes(byte[] src, String password, byte[] ivBytes) {

        try {
            byte[] passwordBytes = password.getBytes(Charset.forName("UTF-8"));
            byte[] TrueKeytmp = new byte[24];
            System.arraycopy(passwordBytes, 0, TrueKeytmp, 0, passwordBytes.length);
            SecretKey key = new SecretKeySpec(TrueKeytmp, "DESede");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);

            // 2、得到加密对象Cipher
            Cipher cp = Cipher.getInstance("DESede/CBC/NoPadding");
            // 3、设置工作模式为解密模式，同时将密钥提供给Cipher
            cp.init(Cipher.DECRYPT_MODE, key, iv);
            // 4、对数据进行解密
            byte[] ret = cp.doFinal(src, 0, src.length);
            return ret;

        } catch (NoSuchAlgorithmException e1) {
            CommonUtils.logException(e1, "DESEncryptor");
        } catch (NoSuchPaddingException e2) {
            CommonUtils.logException(e2, "DESEncryptor");
        } catch (InvalidAlgorithmParameterException e3) {
            CommonUtils.logException(e3, "DESEncryptor");
        } catch (InvalidKeyException e4) {
            CommonUtils.logException(e4, "DESEncryptor");
        } catch (BadPaddingException e5) {
            CommonUtils.logException(e5, "DESEncryptor");
        } catch (IllegalBlockSizeException e6) {
            CommonUtils.logException(e6, "DESEncryptor");
        }
        return new byte[0];
    }

    /**
     * Encrypt information without the "HEX:" prefix.
     * 
     * @param s
     *            information to encode.
     * @return the encoded information.
     */
    public static String encryptNoIv(String s) {
        DesEncryptor encryptor = getInstance();
        if (s == null) {
            return null;
        }
        byte[] iv = encryptor.iv.getIV();
        // Unlike encrypt, the output starts directly with the IV hex, which is the form decrypt
        // parses.
        String result = "" + toHex(iv, iv.length);
        byte[] encryptResult = encryptor.encryptBytes(s.getBytes(Charset.forName("UTF-8")));
        result += toHex(encryptResult, encryptResult.length);
        return result;
    }

    /**
     * decrypt for encoded string with string form.
     * 
     * @param str
     *            string need to decrypt.
     * @return decrypted string.
     */
    public static String decrypt(String str) {
        // Reads two characters per byte, so the input must have even length and contain only the
        // digits 0-9 and uppercase A-F.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);

        for (int i = 0; i < str.length(); i += 2) {
            baos.write((("0123456789ABCDEF".indexOf(str.charAt(i))) << 4)
                    | ("0123456789ABCDEF".indexOf(str.charAt(i + 1))));
        }

        byte[] result = baos.toByteArray();

        String resultStr = "";

        // Requires at least the IV block and a whole number of 8-byte blocks; otherwise it returns
        // the empty string. Example: 48 hex digits give 24 bytes, split into an 8-byte IV and a
        // 16-byte message.
        if ((result == null) || (result.length < 8) || ((result.length % 8) != 0)) {
            return resultStr;
        }

        String sec = "ExampleKey";
        byte[] iv = new byte[8];
        System.arraycopy(result, 0, iv, 0, 8);

        byte[] message = new byte[result.length - 8];
        System.arraycopy(result, 8, message, 0, result.length - 8);

        byte[] decrypted = decryptBytes(message, sec + "Placeholder", iv);

        if ((decrypted == null) || (decrypted.length == 0)) {
            return resultStr;
        }

        try {
            // trim drops the zero bytes added as padding, because it removes characters up to
            // U+0020 at both ends; real leading or trailing spaces in the text are lost as well.
            resultStr = new String(decrypted, "utf-8").trim();
        } catch (UnsupportedEncodingException e) {
            CommonUtils.logException(e, "DESEncryptor");
        }

        return resultStr;
    }
}
