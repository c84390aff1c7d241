// Stand-in for the push SDK's PushMessage: the base of the messages CmdDecoder builds.
package com.huawei.android.pushagent.decode;

import java.io.IOException;
import java.io.InputStream;

public abstract class PushMessage {
    /** Reads the message body that follows the command id byte; null when it cannot be read. */
    public abstract PushMessage decode(InputStream input) throws IOException;
}
