/*
 * One pending API request: the command and result ordinals it waits on, its timeout in seconds,
 * the second it was sent and the callback to answer.
 */
package com.belnolix.oneblekit.Common.API;

public class OBKApiModel {
    public int cmdSortNumber = 0;
    public OBKApiResultType resultType = OBKApiResultType.OBKApiResultNormal;
    public int cmdEnum = 0;
    public int resultEnum = 0;
    public int timeOutNumber = 0;
    /** Seconds since the epoch. */
    public long cmdTimestamp = 0;
    public OBKAllCmdCallback modelCmdCallback = null;
}
