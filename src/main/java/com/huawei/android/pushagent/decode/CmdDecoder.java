/*
 * Turns a command id byte plus an input stream into a decoded push message. A static table, built
 * once at class load, maps each id to a message class. decode looks up the id, creates a fresh
 * instance of that class by reflection and lets the instance read its own fields from the stream.
 * The outcome is logged, a null result is passed back to the caller, and an unregistered id ends
 * in an exception.
 */
package com.huawei.android.pushagent.decode;

import com.huawei.android.pushagent.protocol.message.CmdA0Message;
import com.huawei.android.pushagent.protocol.message.CmdA1Message;
import com.huawei.android.pushagent.protocol.message.CmdD0Message;
import com.huawei.android.pushagent.protocol.message.CmdD1Message;
import com.huawei.android.pushagent.protocol.message.CmdD2Message;
import com.huawei.android.pushagent.protocol.message.CmdD3Message;
import com.huawei.android.pushagent.protocol.message.CmdD6Message;
import com.huawei.android.pushagent.protocol.message.CmdD7Message;
import com.huawei.android.pushagent.protocol.message.CmdDAMessage;
import com.huawei.android.pushagent.protocol.message.CmdDBMessage;
import com.huawei.android.pushagent.protocol.message.CmdDCMessage;
import com.huawei.android.pushagent.protocol.message.CmdDDMessage;
import com.huawei.android.pushagent.protocol.message.CmdDEMessage;
import com.huawei.android.pushagent.protocol.message.CmdDFMessage;
import com.huawei.android.pushagent.util.PushLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class CmdDecoder {
    // Command id byte -> message class that decodes it
    private static HashMap<Byte, Class> commandClasses = new HashMap();

    static {
        // Keys are signed byte values boxed as Byte, and a lookup matches by value, so callers
        // must pass the same signed byte they read.
        commandClasses.put(Byte.valueOf((byte) -47), CmdD1Message.class);
        commandClasses.put(Byte.valueOf((byte) -37), CmdDBMessage.class);
        commandClasses.put(Byte.valueOf((byte) -45), CmdD3Message.class);
        commandClasses.put(Byte.valueOf((byte) -33), CmdDFMessage.class);
        commandClasses.put(Byte.valueOf((byte) -35), CmdDDMessage.class);
        commandClasses.put(Byte.valueOf((byte) -41), CmdD7Message.class);
        commandClasses.put(Byte.valueOf((byte) -96), CmdA0Message.class);
        commandClasses.put(Byte.valueOf((byte) -48), CmdD0Message.class);
        commandClasses.put(Byte.valueOf((byte) -38), CmdDAMessage.class);
        commandClasses.put(Byte.valueOf((byte) -46), CmdD2Message.class);
        commandClasses.put(Byte.valueOf((byte) -34), CmdDEMessage.class);
        commandClasses.put(Byte.valueOf((byte) -36), CmdDCMessage.class);
        commandClasses.put(Byte.valueOf((byte) -42), CmdD6Message.class);
        commandClasses.put(Byte.valueOf((byte) -95), CmdA1Message.class);
    }

    /**
     * Each registered class needs an accessible no-argument constructor, otherwise newInstance
     * throws. A null cmdId is not found by containsKey, so it takes the unregistered path.
     */
    public static PushMessage decode(Byte cmdId, InputStream input) throws IOException, IllegalAccessException, InstantiationException {
        if (commandClasses.containsKey(cmdId)) {
            // A new instance per call keeps decoded state from carrying over between messages.
            PushMessage msg = (PushMessage) commandClasses.get(cmdId).newInstance();
            PushMessage resultMsg = msg.decode(input);
            if (resultMsg != null) {
                PushLog.debug("PushLogSC2319", "after decode msg:" + resultMsg);
            } else {
                PushLog.error("PushLogSC2319", "call " + msg.getClass().getSimpleName() + " decode failed!");
            }
            return resultMsg;
        }
        PushLog.error("PushLogSC2319", "cmdId:" + cmdId + " is not exist, all:" + commandClasses.keySet());
        // Unknown ids reuse InstantiationException, so callers see them as the same type as a
        // reflection failure.
        throw new InstantiationException("cmdId:" + cmdId + " is not register");
    }
}
