package com.belnolix.fitblekit.Protocol.ArmBand;

import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;

/**
 * Protocol for the armband. FBKManagerController.setDeviceType creates it; it handles what the
 * base class reads (battery, device information).
 */
public class FBKProtocolArmBand extends FBKProtocolBase {

    public FBKProtocolArmBand(FBKProtocolBaseCallBack protocolBaseCallBack) {
        m_protocolBaseCallBack = protocolBaseCallBack;
    }
}
