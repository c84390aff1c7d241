/*
 * Checks CmdDecoder.decode. Each listed id byte, read with a two-byte stream, must yield an object
 * whose class name holds the id as two uppercase hex digits, and 0xD4 with an empty stream must
 * throw InstantiationException.
 */
package com.huawei.android.pushagent.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P1: the id byte picks the message class named by its hex; an unknown id is refused. */
@RunWith(RobolectricTestRunner.class)
public class CmdDecoderTest {
    private static final int[] IDS = {0xA0, 0xA1, 0xD0, 0xD1, 0xD2, 0xD3, 0xD6, 0xD7, 0xDA, 0xDB, 0xDC, 0xDD, 0xDE, 0xDF};

    @Test
    public void idBytePicksItsMessageClass() throws Exception {
        for (int id : IDS) {
            PushMessage msg = CmdDecoder.decode((byte) id, new ByteArrayInputStream(new byte[] {1, 2}));
            // %02X formats 0xA0 as A0, so that id expects a class named CmdA0Message in the
            // protocol message package.
            assertEquals(String.format("com.huawei.android.pushagent.protocol.message.Cmd%02XMessage", id),
                    msg.getClass().getName());
        }
        try {
            CmdDecoder.decode((byte) 0xD4, new ByteArrayInputStream(new byte[0]));
            fail("unknown id accepted");
        } catch (InstantiationException expected) {
        }
    }
}
