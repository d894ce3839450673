/*
 * Holds one sensor's identity and settings and turns them into nested command maps for binding and
 * editing it. Both builders write the sensor type as its enum ordinal and pick either a BLE or an
 * ANT identity block from isBleDevice, then wrap the sensor map under the single key "device".
 * getEditCmdMap also adds a "para" block chosen by editType, so a caller must set editType and the
 * matching field before building an edit command. The getters and setters only read and write the
 * public fields, which the builders read directly.
 */
package com.belnolix.oneblekit.BikeComputer.API.ApiClass;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OBKSensorModel implements Serializable {
    /**
     * Both types start at their unknown constants; with editType left at ESTypeUnknow,
     * getEditCmdMap adds no "para" block.
     */
    public OBKNewSensorType sensorType = OBKNewSensorType.NSTypeUnknow;
    public OBKEditSensorType editType = OBKEditSensorType.ESTypeUnknow;

    public boolean isConnected = false;
    /**
     * Starts at 256 until set; neither command builder reads it.
     */
    public int rssiNumber = 256;
    /**
     * Defaults to true, so both builders emit "ble_info" unless this is set to false before the
     * call.
     */
    public boolean isBleDevice = true;
    /**
     * antId and antTransType stay -1 until set and are sent in "ant_info" only when isBleDevice is
     * false.
     */
    public int antId = -1;
    public int antTransType = -1;

    /**
     * bleName and bleMark are sent as "name" and "addr_info"; bleMac and bleProperty are not read
     * by either builder.
     */
    public String bleName = null;
    public String bleMark = null;
    public String bleMac = null;
    public String bleProperty = null;

    public boolean isUsed = false;
    public String remarkName = null;
    public boolean autoDetect = false;
    public int wheelsize = -1;
    public int autoWheelsize = -1;
    /**
     * Held as a decimal value; the edit command sends it times ten, truncated to an int.
     */
    public double crankLength = -1.0;
    public boolean radarWarn = false;
    public boolean removeStatus = false;
    public boolean calibrateStatus = false;
    public int timeout = 30;

    public OBKDi2Battery di2Model = null;

    public OBKNewSensorType getSensorType() {
        return sensorType;
    }

    public void setSensorType(OBKNewSensorType sensorType) {
        this.sensorType = sensorType;
    }

    public OBKEditSensorType getEditType() {
        return editType;
    }

    public void setEditType(OBKEditSensorType editType) {
        this.editType = editType;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public int getRssiNumber() {
        return rssiNumber;
    }

    public void setRssiNumber(int rssiNumber) {
        this.rssiNumber = rssiNumber;
    }

    public boolean isBleDevice() {
        return isBleDevice;
    }

    public void setBleDevice(boolean bleDevice) {
        isBleDevice = bleDevice;
    }

    public int getAntId() {
        return antId;
    }

    public void setAntId(int antId) {
        this.antId = antId;
    }

    public int getAntTransType() {
        return antTransType;
    }

    public void setAntTransType(int antTransType) {
        this.antTransType = antTransType;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getBleMark() {
        return bleMark;
    }

    public void setBleMark(String bleMark) {
        this.bleMark = bleMark;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getBleProperty() {
        return bleProperty;
    }

    public void setBleProperty(String bleProperty) {
        this.bleProperty = bleProperty;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public boolean isAutoDetect() {
        return autoDetect;
    }

    public void setAutoDetect(boolean autoDetect) {
        this.autoDetect = autoDetect;
    }

    public int getWheelsize() {
        return wheelsize;
    }

    public void setWheelsize(int wheelsize) {
        this.wheelsize = wheelsize;
    }

    public int getAutoWheelsize() {
        return autoWheelsize;
    }

    public void setAutoWheelsize(int autoWheelsize) {
        this.autoWheelsize = autoWheelsize;
    }

    public double getCrankLength() {
        return crankLength;
    }

    public void setCrankLength(double crankLength) {
        this.crankLength = crankLength;
    }

    public boolean isRadarWarn() {
        return radarWarn;
    }

    public void setRadarWarn(boolean radarWarn) {
        this.radarWarn = radarWarn;
    }

    public boolean isRemoveStatus() {
        return removeStatus;
    }

    public void setRemoveStatus(boolean removeStatus) {
        this.removeStatus = removeStatus;
    }

    public boolean isCalibrateStatus() {
        return calibrateStatus;
    }

    public void setCalibrateStatus(boolean calibrateStatus) {
        this.calibrateStatus = calibrateStatus;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public OBKDi2Battery getDi2Model() {
        return di2Model;
    }

    public void setDi2Model(OBKDi2Battery di2Model) {
        this.di2Model = di2Model;
    }


    /**
     * Builds a new map on each call, shaped as {"device": {"sensor_type", "ble_info" or
     * "ant_info", "bond", "timeout"}}. For example, a BLE sensor bound with bOn true gives "bond"
     * true and "timeout" 30 next to its name and addr_info.
     */
    public Map<String, Object> getBindCmdMap(boolean bOn) {
        Map<String, Object> sensorMap = new HashMap<>();
        // The ordinal follows the declaration order of OBKNewSensorType, so reordering that enum
        // changes the number sent.
        sensorMap.put("sensor_type", sensorType.ordinal());

        Map<String, Object> connectTypeMap = null;
        // Exactly one of "ble_info" or "ant_info" is present, never both.
        if (isBleDevice) {
            connectTypeMap = new HashMap<>();
            connectTypeMap.put("name", bleName);
            connectTypeMap.put("addr_info", bleMark);
            sensorMap.put("ble_info", connectTypeMap);
        } else {
            connectTypeMap = new HashMap<>();
            connectTypeMap.put("dev_id", antId);
            connectTypeMap.put("trans_type", antTransType);
            sensorMap.put("ant_info", connectTypeMap);
        }
        sensorMap.put("bond", bOn);
        sensorMap.put("timeout", 30);

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("device", sensorMap);
        return dataMap;
    }

    /**
     * Returns the same "device" wrapper and identity block as getBindCmdMap, without "bond" or
     * "timeout" at that level, plus an optional "para" map holding the one setting named by
     * editType.
     */
    public Map<String, Object> getEditCmdMap(boolean bNeedPara) {
        Map<String, Object> sensorMap = new HashMap<>();
        sensorMap.put("sensor_type", sensorType.ordinal());

        Map<String, Object> connectTypeMap = null;
        if (isBleDevice) {
            connectTypeMap = new HashMap<>();
            connectTypeMap.put("name", bleName);
            connectTypeMap.put("addr_info", bleMark);
            sensorMap.put("ble_info", connectTypeMap);
        } else {
            connectTypeMap = new HashMap<>();
            connectTypeMap.put("dev_id", antId);
            connectTypeMap.put("trans_type", antTransType);
            sensorMap.put("ant_info", connectTypeMap);
        }

        Map<String, Object> typeParaMap = null;
        // Only one branch runs, and each puts a single key from its own field. Calibrate is the
        // exception and also adds "timeout" 30.
        if (editType == OBKEditSensorType.ESTypeUsed) {
            typeParaMap = new HashMap<>();
            typeParaMap.put("used", isUsed);
        } else if (editType == OBKEditSensorType.ESTypeRemark) {
            typeParaMap = new HashMap<>();
            typeParaMap.put("remarks_name", remarkName);
        } else if (editType == OBKEditSensorType.ESTypeRemove) {
            typeParaMap = new HashMap<>();
            typeParaMap.put("remove", removeStatus);
        } else if (editType == OBKEditSensorType.ESTypeAutoDetect) {
            typeParaMap = new HashMap<>();
            typeParaMap.put("auto_detect", autoDetect);
        } else if (editType == OBKEditSensorType.ESTypeWheelsize) {
            typeParaMap = new HashMap<>();
            typeParaMap.put("wheelsize", wheelsize);
        } else if (editType == OBKEditSensorType.ESTypeCrankLength) {
            typeParaMap = new HashMap<>();
            // The cast truncates toward zero: 172.5 becomes 1725, 172.59 gives 1725.9 and also
            // becomes 1725, and the unset default -1.0 becomes -10.
            typeParaMap.put("crank_length", (int) (crankLength * 10));
        } else if (editType == OBKEditSensorType.ESTypeCalibrate) {
            typeParaMap = new HashMap<>();
            typeParaMap.put("calibrate", calibrateStatus);
            typeParaMap.put("timeout", 30);
        } else if (editType == OBKEditSensorType.ESTypeRadarWarn) {
            typeParaMap = new HashMap<>();
            typeParaMap.put("warning", radarWarn);
        }
        // An editType that matches no branch leaves out "para", so the command carries only the
        // sensor type and identity.
        if (typeParaMap != null) {
            sensorMap.put("para", typeParaMap);
        }

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("device", sensorMap);
        return dataMap;
    }

}
