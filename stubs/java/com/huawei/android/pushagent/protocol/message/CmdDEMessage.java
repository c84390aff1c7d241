// Stand-in for the push SDK's command 0xDE message; CmdDecoder builds it for id byte 0xDE.
package com.huawei.android.pushagent.protocol.message;

public class CmdDEMessage extends BodyMessage {
}
