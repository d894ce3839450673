package com.belnolix.fitblekit.Protocol.ThinkRider;

/**
 * Activation state of the trainer: the D9 0B reply fills it, setActivateTime sends it.
 */
public class PYTRiderActivateInfo {
    // 激活状态
    public int activateStatus;

    // 激活时间（秒）
    public long activateTime;
}
