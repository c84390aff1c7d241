// Stand-in for the push SDK's command 0xD1 message; CmdDecoder builds it for id byte 0xD1.
package com.huawei.android.pushagent.protocol.message;

public class CmdD1Message extends BodyMessage {
}
