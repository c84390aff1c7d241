// Stand-in for the push SDK's command 0xD2 message; CmdDecoder builds it for id byte 0xD2.
package com.huawei.android.pushagent.protocol.message;

public class CmdD2Message extends BodyMessage {
}
