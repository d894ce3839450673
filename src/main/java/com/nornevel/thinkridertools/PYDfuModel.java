/*
 * A serializable record that can be passed between screens. It holds a Bluetooth device's identity
 * and versions together with the firmware-update details fetched for it, including a second
 * download URL and version.
 */
package com.nornevel.thinkridertools;

import java.io.Serializable;

public class PYDfuModel implements Serializable {

    /**
     * A fixed version id keeps the serialized form readable by the same class across builds.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every string starts as "" rather than null, so readers can compare without null checks.
     */
    public String bleName = "";
    public String bleUuid = "";
    public String bleSoftVersion = "";
    public String bleHardVersion = "";
    public String bleModelString = "";
    public String blePower = "";
    public String bleManufacturer = "";
    public String bleMacString = "";
    public String bleOTAMacString = "";
    public String bleSoftTMS = "";
    public String bleHardTMS = "";

    public String dfuUuid = "";
    public String otaType = "";
    public String broadcastNameBefore = "";
    public String broadcastNameAfter = "";
    public String hardwareVersionNo = "";
    public String versionNo = "";
    public String downUrl = "";
    public String downUrlSecond = "";
    public String versionNoSecond = "";
    public String isHaveSecond = "";

    public String descriptionEn = "";
    public String descriptionCn = "";

    /**
     * Both flags default to false until a caller sets one.
     */
    public boolean isNrfDfu = false;
    public boolean isTMSDfu = false;
}
