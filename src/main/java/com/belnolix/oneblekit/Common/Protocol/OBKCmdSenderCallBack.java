/*
 * Output of a CmdSender: sendBleCmdData writes one command (again on a resend);
 * sendBleCmdResult ends it, true when the device answered, false when it was dropped after its
 * last resend.
 */
package com.belnolix.oneblekit.Common.Protocol;

public interface OBKCmdSenderCallBack {

    void sendBleCmdData(OBKCmdValues cmdValues);

    void sendBleCmdResult(boolean isSucceed, OBKCmdValues cmdValues);
}
