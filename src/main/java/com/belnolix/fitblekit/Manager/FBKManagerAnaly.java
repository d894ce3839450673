/*
 * Decodes reply frames from the OTA notify characteristic into string maps. A frame is accepted
 * only when byte 0 is 0xd2, and byte 2 then selects one of three layouts. The map's "key" entry
 * tells which layout was parsed: "1" for the MAC pair, "0" for the three versions, "2" for the
 * customer name. Any other first byte, an unknown selector, or a frame too short for its layout
 * yields null.
 */
package com.belnolix.fitblekit.Manager;

import java.util.HashMap;
import java.util.Map;

public class FBKManagerAnaly {

    public FBKManagerAnaly() {

    }

    /**
     * Expects a non-null array of at least three bytes, since bytes 0 and 2 are read before any
     * length check.
     */
    public Map<String, String> analyMacVersion(byte[] otaData) {

        if ((otaData[0] & 0xff) != 0xd2) {
            return null;
        }

        if ((otaData[2] & 0xff) == 0x80) {
            if (otaData.length > 10) {
                String macString = "";
                String OTAMac = "";
                // Bytes 4 to 9 are taken as six address bytes, each written as two lowercase hex
                // digits with no separators, so 0x0a 0x1b 0x2c 0x3d 0x4e 0x5f gives
                // "0a1b2c3d4e5f".
                for (int i = 4; i < 10; ++i) {
                    int macData = otaData[i] & 0xff;
                    String macStr = Integer.toHexString(macData);
                    if (macStr.length() == 1) {
                        macStr = "0" + macStr;
                    }
                    macString = macString + macStr;
                    // OTAMac equals macString except that its last byte is one higher, wrapping
                    // 0xff to 0x00 with no carry into byte 8; a last byte of 0x5f gives "60", and
                    // 0xff gives "00".
                    if (i == 9) {
                        int otaMacData;
                        if (macData == 0xff) {
                            otaMacData = 0x0;
                        } else {
                            otaMacData = macData + 1;
                        }

                        String otaMacStr = Integer.toHexString(otaMacData & 0xff);
                        if (otaMacStr.length() == 1) {
                            otaMacStr = "0" + otaMacStr;
                        }
                        OTAMac = OTAMac + otaMacStr;
                    } else {
                        OTAMac = OTAMac + macStr;
                    }
                }

                Map analyStringMap = new HashMap();
                analyStringMap.put("key", "1");
                analyStringMap.put("macString", macString);
                analyStringMap.put("OTAMacString", OTAMac);

                return analyStringMap;
            }
        }

        else if ((otaData[2] & 0xff) == 0x81) {
            // Bytes 4..12 are read here, so the frame must be at least 13 bytes long.
            if (otaData.length > 12) {
                Map analyStringMap = new HashMap();
                // Three version triples sit at bytes 4-6, 7-9 and 10-12 and are printed in
                // decimal, so 1, 2, 10 becomes "V1.2.10"; j picks hardware, then firmware, then
                // software.
                for (int j = 0; j < 3; ++j) {
                    int v1 = otaData[4 + 3 * j] & 0xff;
                    int v2 = otaData[5 + 3 * j] & 0xff;
                    int v3 = otaData[6 + 3 * j] & 0xff;

                    String allVersion = "V" + String.valueOf(v1) + "." + String.valueOf(v2) + "." + String.valueOf(v3);

                    if (j == 0) {
                        analyStringMap.put("hardwareVersion", allVersion);
                    } else if (j == 1) {
                        analyStringMap.put("firmwareVersion", allVersion);
                    } else if (j == 2) {
                        analyStringMap.put("softwareVersion", allVersion);
                    }
                }
                analyStringMap.put("key", "0");
                return analyStringMap;
            }
        }

        else if ((otaData[2] & 0xff) == 0x82) {
            if (otaData.length >= 5) {
                Map analyStringMap = new HashMap();
                analyStringMap.put("key", "2");
                // The name is bytes 3 up to but not including the last byte, which is length minus
                // 4 bytes, so the loop fills the array exactly; a 5-byte frame yields a
                // one-character name, decoded with the platform default charset.
                byte[] AlgorithmID = new byte[otaData.length - 4];

                int n = 0;
                for (int t = 3; t < otaData.length - 1; ++t) {
                    AlgorithmID[n] = otaData[t];
                    n++;
                }
                String AlgorithmString = new String(AlgorithmID);
                analyStringMap.put("customerName", AlgorithmString);
                return analyStringMap;
            }
        }
        return null;
    }

}
