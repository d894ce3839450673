/*
 * Describes one queued command: its encoded frame, the channel it targets and the result type
 * reported for it, including when it fails after resends. The protocol treats a null cmdData as a
 * free pending slot and nulls it once the command ends.
 */
package com.belnolix.fitblekit.Protocol.KTBBQ.Parameter;

import com.belnolix.fitblekit.Protocol.KTBBQ.Analytical.FBKKTBBQResultEnum;

public class FBKKTBBQCmdMark {
    private int channelId;
    private byte[] cmdData;
    private FBKKTBBQResultEnum resultNo;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public byte[] getCmdData() {
        return cmdData;
    }

    public void setCmdData(byte[] cmdData) {
        this.cmdData = cmdData;
    }

    public FBKKTBBQResultEnum getResultNo() {
        return resultNo;
    }

    public void setResultNo(FBKKTBBQResultEnum resultNo) {
        this.resultNo = resultNo;
    }
}
