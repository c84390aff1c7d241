// Stand-in for the push SDK's command 0xDB message; CmdDecoder builds it for id byte 0xDB.
package com.huawei.android.pushagent.protocol.message;

public class CmdDBMessage extends BodyMessage {
}
