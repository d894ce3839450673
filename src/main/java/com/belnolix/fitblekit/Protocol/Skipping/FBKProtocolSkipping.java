package com.belnolix.fitblekit.Protocol.Skipping;

import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;

/**
 * Protocol for the skipping rope. FBKManagerController.setDeviceType creates it; it handles what the
 * base class reads (battery, device information).
 */
public class FBKProtocolSkipping extends FBKProtocolBase {

    public FBKProtocolSkipping(FBKProtocolBaseCallBack protocolBaseCallBack) {
        m_protocolBaseCallBack = protocolBaseCallBack;
    }
}
