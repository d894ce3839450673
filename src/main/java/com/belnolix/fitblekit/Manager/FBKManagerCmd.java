/*
 * Builds four-byte request frames for the OTA write characteristic: 0xa2, a length byte 0x04, a
 * command byte, then a checksum that is the low byte of the sum of the first three.
 */
package com.belnolix.fitblekit.Manager;

public class FBKManagerCmd {

    public FBKManagerCmd() {

    }

    // Public Method
    public byte[] deviceVersionInfoCmd() {
        byte[] cmdData = new byte[4];
        cmdData[0] = (byte) 0xa2;
        cmdData[1] = (byte) 0x04;
        cmdData[2] = (byte) 0x81;
        cmdData[3] = (byte) 0x00;

        // Byte 3 is still zero here, so including it leaves the sum unchanged; Java bytes are
        // signed, but the cast keeps only the low eight bits, so 0xa2 + 0x04 + 0x81 gives 0x27.
        int sumGet = 0x00;
        for (int i = 0; i < 4; ++i) {
            sumGet = sumGet + cmdData[i];
        }

        cmdData[3] = (byte) (sumGet % 0x100);
        return cmdData;
    }

    // Public Method
    public byte[] deviceMacAddressCmd() {
        byte[] cmdData = new byte[4];
        cmdData[0] = (byte) 0xa2;
        cmdData[1] = (byte) 0x04;
        cmdData[2] = (byte) 0x80;
        cmdData[3] = (byte) 0x00;

        int sumGet = 0x00;
        for (int i = 0; i < 4; ++i) {
            sumGet = sumGet + cmdData[i];
        }

        cmdData[3] = (byte) (sumGet % 0x100);
        return cmdData;
    }

    // Public Method
    public byte[] customerNameCmd() {
        byte[] cmdData = new byte[4];
        cmdData[0] = (byte) 0xa2;
        cmdData[1] = (byte) 0x04;
        cmdData[2] = (byte) 0x82;
        // Fixed checksum: 0xa2 + 0x04 + 0x82 = 0x128, whose low byte is this 0x28.
        cmdData[3] = (byte) 0x28;

        return cmdData;
    }

    // Public Method
    public byte[] enterOTACmd() {
        byte[] cmdData = new byte[4];
        cmdData[0] = (byte) 0xa2;
        cmdData[1] = (byte) 0x04;
        cmdData[2] = (byte) 0x01;
        cmdData[3] = (byte) 0x00;

        int sumGet = 0x00;
        for (int i = 0; i < 4; ++i) {
            sumGet = sumGet + cmdData[i];
        }

        cmdData[3] = (byte) (sumGet % 0x100);
        return cmdData;
    }

}
