// Stand-in for the push SDK's command 0xDD message; CmdDecoder builds it for id byte 0xDD.
package com.huawei.android.pushagent.protocol.message;

public class CmdDDMessage extends BodyMessage {
}
