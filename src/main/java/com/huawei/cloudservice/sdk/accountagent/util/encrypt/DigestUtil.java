/*
 * Hashes the UTF-8 bytes of a string with SHA-256 and returns 64 lower-case hex characters. The
 * text must not be null.
 */
package com.huawei.cloudservice.sdk.accountagent.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-256 digest of a string, as lower-case hex. */
public class DigestUtil
{
    public static String digest(String text)
    {
        try
        {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            // The 32-byte hash is encoded in full, because a len of 0 means all bytes.
            return HEX.encode(hash, 0);
        }
        catch (NoSuchAlgorithmException e)
        {
            // Every Java platform must provide SHA-256, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
