/*
 * Extends the base callback with realPowerData, the channel through which OBKApiChainring
 * delivers every power reading.
 */
package com.belnolix.oneblekit.Chainring.API;

import com.belnolix.oneblekit.Chainring.Protocol.OBKChainPowerInfo;
import com.belnolix.oneblekit.Common.API.OBKApiBaseCallBack;

public interface OBKApiChainringCallBack extends OBKApiBaseCallBack {

    void realPowerData(OBKChainPowerInfo powerInfo, OBKApiChainring apiChainring);
}
