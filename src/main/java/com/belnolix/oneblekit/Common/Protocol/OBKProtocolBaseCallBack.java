/*
 * What a protocol needs from its BleManager: writing frames and handing back decoded results.
 */
package com.belnolix.oneblekit.Common.Protocol;

import com.belnolix.oneblekit.sdk.core.ble.protocol.ProtocolBase;

public interface OBKProtocolBaseCallBack {

    /**
     * Queues one GATT write of data to the characteristic uuid. normal true = a command, written
     * with response; false = a file packet, written without response. time is how long the write
     * may take (ms) before the queue moves on.
     */
    void writeCmdData(byte[] data, String uuid, boolean normal, int time, ProtocolBase protocol);

    /**
     * dataId below 1000 is the device protocol's result ordinal; 1000 + a BleInformationId ordinal
     * is a result shared by all devices.
     */
    void analyticalBleData(Object data, int dataId, ProtocolBase protocol);
}
