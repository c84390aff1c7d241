// Stand-in for the push SDK's command 0xA1 message; CmdDecoder builds it for id byte 0xA1.
package com.huawei.android.pushagent.protocol.message;

public class CmdA1Message extends BodyMessage {
}
