// Stand-in for the push SDK's command messages: the shared part of the Cmd*Message stand-ins,
// which keep the body after the command id byte as it came.
package com.huawei.android.pushagent.protocol.message;

import com.huawei.android.pushagent.decode.PushMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BodyMessage extends PushMessage {
    byte[] body;

    @Override
    public PushMessage decode(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        // Takes every byte left in the stream as the body; the SDK's messages decode their own
        // fields.
        for (int n; (n = input.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        body = out.toByteArray();
        return this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + body.length + " bytes]";
    }
}
