/*
 * Builds ERG command frames: head 0xAA, the total frame length, a command code from 1 to 6, an
 * optional parameter byte, then a checksum. Every method sums all bytes modulo 256 into the last
 * byte, and the zero placeholder there adds nothing to the sum.
 */
package com.belnolix.fitblekit.Protocol.ERG;

public class FBKErgCmd
{
    public byte[]   enterZeroMode()
    {
        // Four bytes and no parameter; the checksum is 0xAA+4+1 = 175, so the frame ends in 0xAF.
        byte[] sendData   = new byte[] {(byte)0xaa, 0x04, 0x01, 0x00};
        
        int checkSumValue = 0;
        for (int index = 0; index < sendData.length; index++)
        {
            checkSumValue += (sendData[index] & 0xff);
        }
        sendData[sendData.length - 1] = (byte)(checkSumValue % 256);
        
        return  sendData;
    }
    
    public byte[]   getZeroInfo()
    {
        byte[] sendData   = new byte[] {(byte)0xaa, 0x04, 0x02, 0x00};
        
        int checkSumValue = 0;
        for (int index = 0; index < sendData.length; index++)
        {
            checkSumValue += (sendData[index] & 0xff);
        }
        sendData[sendData.length - 1] = (byte)(checkSumValue % 256);
        
        return  sendData;
    }
    
    public byte[]   enterCalibrationMode()
    {
        byte[] sendData   = new byte[] {(byte)0xaa, 0x04, 0x03, 0x00};
        
        int checkSumValue = 0;
        for (int index = 0; index < sendData.length; index++)
        {
            checkSumValue += (sendData[index] & 0xff);
        }
        sendData[sendData.length - 1] = (byte)(checkSumValue % 256);
        
        return  sendData;
    }
    
    public byte[]   getCalibrationInfo()
    {
        byte[] sendData   = new byte[] {(byte)0xaa, 0x04, 0x04, 0x00};
        
        int checkSumValue = 0;
        for (int index = 0; index < sendData.length; index++)
        {
            checkSumValue += (sendData[index] & 0xff);
        }
        sendData[sendData.length - 1] = (byte)(checkSumValue % 256);
        
        return  sendData;
    }
    
    public byte[]   setSamplingFrequency(int samplingFrequency)
    {
        // The length byte is 5 here because of the extra parameter byte at index 3.
        byte[] sendData   = new byte[] {(byte)0xaa, 0x05, 0x05, 0x00, 0x00};
        // Only the low 8 bits are kept: 100 goes out as 100 and 300 as 44; for 100 the checksum is
        // 0xAA+5+5+100 = 280 % 256 = 24.
        sendData[3]       = (byte)samplingFrequency;
        
        int checkSumValue = 0;
        for (int index = 0; index < sendData.length; index++)
        {
            checkSumValue += (sendData[index] & 0xff);
        }
        sendData[sendData.length - 1] = (byte)(checkSumValue % 256);
        
        return  sendData;
    }
    
    public byte[]   getSamplingFrequency()
    {
        // Command code 6 reads back the value that code 5 sets.
        byte[] sendData   = new byte[] {(byte)0xaa, 0x04, 0x06, 0x00};
        
        int checkSumValue = 0;
        for (int index = 0; index < sendData.length; index++)
        {
            checkSumValue += (sendData[index] & 0xff);
        }
        sendData[sendData.length - 1] = (byte)(checkSumValue % 256);
        
        return  sendData;
    }
}
