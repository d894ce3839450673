/*
 * Carries pairing data both ways: setPairingInfo sends pairingCode and bleName, and a pairing
 * reply fills all three fields.
 */
package com.belnolix.oneblekit.CycTrainer.Protocol;

import java.io.Serializable;

public class OBKCycPairingInfo  implements Serializable {
    public long pairingCode = 0;
    public String bleName = "";
    public int connectStatus = 0;//0未连接，1已连接

    @Override
    public String toString() {
        return "OBKCycPairingInfo{" +
                "\npairingCode=" + pairingCode +
                ", \nbleName='" + bleName + '\'' +
                ", \nisConnected=" + connectStatus +
                '}';
    }
}
