// Stand-in for the push SDK's command 0xD7 message; CmdDecoder builds it for id byte 0xD7.
package com.huawei.android.pushagent.protocol.message;

public class CmdD7Message extends BodyMessage {
}
