// Stand-in for the push SDK's command 0xD6 message; CmdDecoder builds it for id byte 0xD6.
package com.huawei.android.pushagent.protocol.message;

public class CmdD6Message extends BodyMessage {
}
