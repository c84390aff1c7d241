// Stand-in for the push SDK's command 0xDA message; CmdDecoder builds it for id byte 0xDA.
package com.huawei.android.pushagent.protocol.message;

public class CmdDAMessage extends BodyMessage {
}
