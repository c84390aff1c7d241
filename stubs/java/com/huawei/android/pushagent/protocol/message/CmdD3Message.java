// Stand-in for the push SDK's command 0xD3 message; CmdDecoder builds it for id byte 0xD3.
package com.huawei.android.pushagent.protocol.message;

public class CmdD3Message extends BodyMessage {
}
