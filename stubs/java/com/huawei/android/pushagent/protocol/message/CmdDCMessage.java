// Stand-in for the push SDK's command 0xDC message; CmdDecoder builds it for id byte 0xDC.
package com.huawei.android.pushagent.protocol.message;

public class CmdDCMessage extends BodyMessage {
}
