// Stand-in for the push SDK's command 0xDF message; CmdDecoder builds it for id byte 0xDF.
package com.huawei.android.pushagent.protocol.message;

public class CmdDFMessage extends BodyMessage {
}
