/*
 * Receives each decoded power result, its FBKResultType and the FBKPowerAnaly that produced it.
 */
package com.belnolix.fitblekit.Protocol.Power.Analytical;

import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;

public interface FBKPowerAnalyCallBack {
    void analyticalResult(Object bleData,FBKResultType resultType,FBKPowerAnaly bleAnaly);
}
