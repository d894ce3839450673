/*
 * Extends the base callback with realPowerData, the channel through which OBKApiPedal delivers
 * every power reading.
 */
package com.belnolix.oneblekit.Pedal.API;

import com.belnolix.oneblekit.Chainring.Protocol.OBKChainPowerInfo;
import com.belnolix.oneblekit.Common.API.OBKApiBaseCallBack;

public interface OBKApiPedalCallback extends OBKApiBaseCallBack {

    void realPowerData(OBKChainPowerInfo readPower, OBKApiPedal apiPedal);


}
