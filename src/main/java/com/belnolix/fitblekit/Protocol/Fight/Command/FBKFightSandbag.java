/*
 * A mutable holder for the sandbag settings that FBKFightCmd.setSandbagInfo turns into one frame.
 * Length, width, height and weight fit in two bytes on the wire (0..65535), while type and the two
 * sensitivities fit in one byte each.
 */
package com.belnolix.fitblekit.Protocol.Fight.Command;

public class FBKFightSandbag {

    /**
     * These four sizes and the type start at -1 when never set. The setter does not check them, so
     * a -1 is packed as is.
     */
    private int sandbagLength = -1;  //The length of the sandbag
    private int sandbagWidth = -1;   //The width of the sandbag
    private int sandbagHight = -1;   //The height of the sandbag
    private int sandbagWeight = -1;  //weight of sandbag
    private int sandbagType = -1;    //Sandbag type
    /**
     * These default to 13 and 8, so a frame can be built without setting the sensitivities. Only
     * the low 8 bits of each value reach the device.
     */
    private int powerSensitivity = 13; //Power sensitivity
    private int rateSensitivity = 8; //Speed of sensitivity

    public int getSandbagLength() {
        return sandbagLength;
    }
    public void setSandbagLength(int sandbagLength) {
        this.sandbagLength = sandbagLength;
    }
    public int getSandbagWidth() {
        return sandbagWidth;
    }
    public void setSandbagWidth(int sandbagWidth) {
        this.sandbagWidth = sandbagWidth;
    }
    public int getSandbagHight() {
        return sandbagHight;
    }
    public void setSandbagHight(int sandbagHight) {
        this.sandbagHight = sandbagHight;
    }
    public int getSandbagWeight() {
        return sandbagWeight;
    }
    public void setSandbagWeight(int sandbagWeight) {
        this.sandbagWeight = sandbagWeight;
    }
    public int getSandbagType() {
        return sandbagType;
    }
    public void setSandbagType(int sandbagType) {
        this.sandbagType = sandbagType;
    }

    public int getPowerSensitivity() {
        return powerSensitivity;
    }

    public void setPowerSensitivity(int powerSensitivity) {
        this.powerSensitivity = powerSensitivity;
    }

    public int getRateSensitivity() {
        return rateSensitivity;
    }

    public void setRateSensitivity(int rateSensitivity) {
        this.rateSensitivity = rateSensitivity;
    }
}
