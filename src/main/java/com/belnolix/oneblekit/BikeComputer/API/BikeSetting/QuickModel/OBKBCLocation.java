/*
 * Holds a location setting, an on/off flag with longitude and latitude, and converts it to and
 * from settings maps under the keys open, longitude and latitude. Unlike distances, the
 * coordinates pass through unscaled as doubles, and modelToQuickMap yields only the fields
 * modelNow changed.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class OBKBCLocation implements Serializable {
    //是否开启
    public Boolean isOpen = null;
    //经度
    public Double longitude = null;
    //纬度
    public Double latitude = null;

    /**
     * Boolean and Double are immutable, so copying the references gives newModel values this model
     * cannot alter.
     */
    public void copyToNewModel(OBKBCLocation newModel) {
        newModel.isOpen = this.isOpen;
        newModel.longitude = this.longitude;
        newModel.latitude = this.latitude;
    }

    /**
     * Stops at the first field whose values differ, checking the flag by !=, then longitude, then
     * latitude by value.
     */
    public boolean equalNewModel(OBKBCLocation modelNow) {
        //打开状态
        if (modelNow.isOpen != this.isOpen) {
            return false;
        }
        //经度
        if (!Objects.equals(modelNow.longitude, this.longitude)) {
            return false;
        }
        //纬度
        if (!Objects.equals(modelNow.latitude, this.latitude)) {
            return false;
        }
        return true;
    }

    public void mapToModel(Map<String, Object> map, BCSetVersion bcSetVersion) {
        //打开状态
        if (map.get("open") != null) {
            // A missing or null key leaves its field as it was, so a partial map updates only what
            // it carries.
            this.isOpen = (Boolean) OBKFormatTools.getNoNullString(map, "open", OBKDataType.BooleanType);
        }
        //经度
        if (map.get("longitude") != null) {
            this.longitude = (Double) OBKFormatTools.getNoNullString(map, "longitude", OBKDataType.DoubleType);
        }
        //纬度
        if (map.get("latitude") != null) {
            this.latitude = (Double) OBKFormatTools.getNoNullString(map, "latitude", OBKDataType.DoubleType);
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion bcSetVersion) {
        Map<String, Object> map = new HashMap<>();
        //打开状态
        if (this.isOpen != null) {
            map.put("open", this.isOpen);
        }
        //经度
        if (this.longitude != null) {
            map.put("longitude", this.longitude);
        }
        //纬度
        if (this.latitude != null) {
            map.put("latitude", this.latitude);
        }
        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCLocation modelNow, BCSetVersion bcSetVersion) {
        // With this as the last known state and modelNow as the edited one, each differing field
        // is written with modelNow's value, which may be null.
        Map<String, Object> map = new HashMap<>();
        //打开状态
        if (this.isOpen != modelNow.isOpen) {
            map.put("open", modelNow.isOpen);
        }
        //经度
        if (!Objects.equals(this.longitude, modelNow.longitude)) {
            map.put("longitude", modelNow.longitude);
        }
        //纬度
        if (!Objects.equals(this.latitude, modelNow.latitude)) {
            map.put("latitude", modelNow.latitude);
        }
        return map;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
