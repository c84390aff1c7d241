// Stand-in for the push SDK's command 0xA0 message; CmdDecoder builds it for id byte 0xA0.
package com.huawei.android.pushagent.protocol.message;

public class CmdA0Message extends BodyMessage {
}
