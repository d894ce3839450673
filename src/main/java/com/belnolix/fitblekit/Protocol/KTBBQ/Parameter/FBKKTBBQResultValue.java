/*
 * Carries one command result to the caller, tagged with the result type whose ordinal the protocol
 * passes as the callback's code. When a queued command never gets a reply, the protocol builds one
 * itself with value -1, alarmNo -1 and status false.
 */
package com.belnolix.fitblekit.Protocol.KTBBQ.Parameter;

import com.belnolix.fitblekit.Protocol.KTBBQ.Analytical.FBKKTBBQResultEnum;

public class FBKKTBBQResultValue {

    private int channelId;
    private int alarmNo;
    private  int value;
    private FBKKTBBQResultEnum resultNo;
    /**
     * Both flags start false, so a result built without setting them reports false for each.
     */
    private boolean status = false;
    private boolean isMax = false;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getAlarmNo() {
        return alarmNo;
    }

    public void setAlarmNo(int alarmNo) {
        this.alarmNo = alarmNo;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public FBKKTBBQResultEnum getResultNo() {
        return resultNo;
    }

    public void setResultNo(FBKKTBBQResultEnum resultNo) {
        this.resultNo = resultNo;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isMax() {
        return isMax;
    }

    public void setMax(boolean max) {
        isMax = max;
    }


}
