// Stand-in for the push SDK's command 0xD0 message; CmdDecoder builds it for id byte 0xD0.
package com.huawei.android.pushagent.protocol.message;

public class CmdD0Message extends BodyMessage {
}
