/*
 * Builds five-byte ECG command frames: a head byte, the frame length, a command code, one
 * parameter byte, and a checksum in the last byte.
 */
package com.belnolix.fitblekit.Protocol.ECG.Command;

public class    FBKECGCmd
{
    public byte[]   setDeviceColor(ECGShowColor showColor)
    {
        byte[] sendData   = new byte[] {0x00, 0x05, 0x14, 0x00, 0x00};
        sendData[0]       = (byte)0xb2;
        // Ordinal plus one, so ShowRedColor sends 1 and ShowBlueColor sends 3.
        sendData[3]       = (byte)(showColor.ordinal() + 1);
        
        int checkSumValue = 0;
        for (int index = 0; index < sendData.length; index++)
        {
            checkSumValue += (sendData[index] & 0xff);
        }
        // The last byte is still zero while summing, so it adds nothing; for ShowRedColor
        // 0xB2+5+0x14+1 = 204, stored as 0xCC.
        sendData[sendData.length - 1] = (byte)(checkSumValue % 256);
        
        return  sendData;
    }
    
    public byte[]   ecgSwitch(boolean isOpen)
    {
        byte[] sendData   = new byte[] {0x00, 0x05, 0x01, 0x00, 0x00};
        sendData[0]       = (byte)0xe2;
        sendData[3]       = (byte)(isOpen ? 0x01 : 0x00);
        
        int checkSumValue = 0;
        for (int index = 0; index < sendData.length; index++)
        {
            checkSumValue += (sendData[index] & 0xff);
        }
        sendData[sendData.length - 1] = (byte)(checkSumValue % 256);
        
        return  sendData;
    }
}
