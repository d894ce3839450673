package com.belnolix.fitblekit.Protocol.Running;

import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;

/**
 * Protocol for the running sensor. FBKManagerController.setDeviceType creates it; it handles what the
 * base class reads (battery, device information).
 */
public class FBKProtocolRun extends FBKProtocolBase {

    public FBKProtocolRun(FBKProtocolBaseCallBack protocolBaseCallBack) {
        m_protocolBaseCallBack = protocolBaseCallBack;
    }
}
