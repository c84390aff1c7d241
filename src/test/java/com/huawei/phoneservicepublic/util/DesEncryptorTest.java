/*
 * Checks that both DesEncryptor outputs decrypt back to their inputs: encryptNoIv gives text that
 * differs from the input, and encrypt gives a value with a "HEX:" prefix.
 */
package com.huawei.phoneservicepublic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The stored push token (F7) and the sent coordinates (S1) are what decrypt reads back. */
public class DesEncryptorTest {

    @Test
    public void encryptedTokenAndLocationDecryptToTheirValues() {
        String token = DesEncryptor.encryptNoIv("0865f2c3a1b2token");
        assertNotEquals("0865f2c3a1b2token", token);
        assertEquals("0865f2c3a1b2token", DesEncryptor.decrypt(token));

        String latitude = DesEncryptor.encrypt("22.547");
        assertTrue(latitude.startsWith("HEX:"));
        // substring(4) drops the four characters of "HEX:", since decrypt is given the value
        // without that prefix.
        assertEquals("22.547", DesEncryptor.decrypt(latitude.substring(4)));
    }
}
