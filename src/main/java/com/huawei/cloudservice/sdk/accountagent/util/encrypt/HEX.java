/*
 * Converts between lower-case hex text and bytes, two characters for each byte. Decoding accepts
 * either case of letters.
 */
package com.huawei.cloudservice.sdk.accountagent.util.encrypt;

/** Hex text to bytes and back, for the AES-encrypted passwords and tokens. */
public class HEX
{
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static byte[] decode(String hex)
    {
        // An odd-length string drops its last character. "abc" decodes to the single byte 0xab.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++)
        {
            // Each pair is parsed as base 16 and narrowed to a byte. "ff" becomes -1, and a
            // non-hex pair throws NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Encodes the first len bytes; a len of 0 or less, or past the end, encodes them all. */
    public static String encode(byte[] bytes, int len)
    {
        // A negative len, zero, or a len past the end is clamped to the full length.
        len = (len <= 0 || len > bytes.length) ? bytes.length : len;
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++)
        {
            // The shift sign-extends negative bytes, and & 0xf keeps only the nibble. Byte -1
            // gives "ff", and 10 gives "0a".
            sb.append(DIGITS[(bytes[i] >> 4) & 0xf]).append(DIGITS[bytes[i] & 0xf]);
        }
        return sb.toString();
    }
}
