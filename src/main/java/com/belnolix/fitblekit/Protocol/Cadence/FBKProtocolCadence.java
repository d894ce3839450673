package com.belnolix.fitblekit.Protocol.Cadence;

import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;

/**
 * Protocol for the cadence sensor. FBKManagerController.setDeviceType creates it; it handles what the
 * base class reads (battery, device information).
 */
public class FBKProtocolCadence extends FBKProtocolBase {

    public FBKProtocolCadence(FBKProtocolBaseCallBack protocolBaseCallBack) {
        m_protocolBaseCallBack = protocolBaseCallBack;
    }
}
