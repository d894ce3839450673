/*
 * Holds a distance setting, an on/off flag with kilometre and mile values, and converts it to and
 * from the settings maps exchanged with the bike computer. Distances are doubles in the model but
 * integers in the map, scaled by 100, or by 10 when isGPS is true. modelToMap writes every set
 * field, while modelToQuickMap writes only the fields that modelNow changed relative to this
 * model.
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

public class OBKBCDistance implements Serializable {
    //是否开启
    public Boolean isOpen = null;
    //距离（公里）
    public Double distanceKm = null;
    //距离（英里）
    public Double distanceMile = null;

    /**
     * Only references are copied, but Boolean and Double are immutable, so neither model can alter
     * the other's values through them.
     */
    public void copyToNewModel(OBKBCDistance newModel) {
        newModel.isOpen = this.isOpen;
        newModel.distanceKm = this.distanceKm;
        newModel.distanceMile = this.distanceMile;
    }

    /**
     * Returns false at the first field that differs (by != for the flag, by value for distances);
     * fields null on both sides count as equal.
     */
    public boolean equalNewModel(OBKBCDistance modelNow) {
        //是否开启
        if (modelNow.isOpen != this.isOpen) {
            return false;
        }
        //距离（公里）
        if (!Objects.equals(modelNow.distanceKm, this.distanceKm)) {
            return false;
        }
        //距离（英里）
        if (!Objects.equals(modelNow.distanceMile, this.distanceMile)) {
            return false;
        }
        return true;
    }


    public void mapToModel(Map<String, Object> map, BCSetVersion bcSetVersion, boolean isGPS) {
        // A map value of 1250 reads as 12.5 with the default unit of 100, while with isGPS the
        // unit is 10 and 125 reads as 12.5.
        double unit = 100.0;
        if (isGPS) {
            unit = 10.0;
        }
        //是否开启
        if (map.get("open") != null) {
            // Absent or null keys leave the field unchanged, so a partial map updates only what it
            // carries.
            this.isOpen = (Boolean) OBKFormatTools.getNoNullString(map, "open", OBKDataType.BooleanType);
        }
        //距离（公里）
        if (map.get("distance") != null) {
            double distanceKm = (Double) OBKFormatTools.getNoNullString(map, "distance", OBKDataType.DoubleType);
            this.distanceKm = distanceKm / unit;
        }
        //距离（英里）
        if (map.get("distance_e") != null) {
            double distanceMile = (Double) OBKFormatTools.getNoNullString(map, "distance_e", OBKDataType.DoubleType);
            this.distanceMile = distanceMile / unit;
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion bcSetVersion, boolean isGPS) {
        double unit = 100.0;
        if (isGPS) {
            unit = 10.0;
        }
        Map<String, Object> map = new HashMap<>();
        //是否开启
        if (this.isOpen != null) {
            map.put("open", this.isOpen);
        }
        //距离（公里）
        if (this.distanceKm != null) {
            double distance = this.distanceKm * unit;
            // Rounds to the nearest integer, so 12.346 km becomes 1234.6 and then 1235 with unit
            // 100; finer precision is lost.
            int returnDistance = (int) Math.round(distance);
            map.put("distance", returnDistance);
        }
        //距离（英里）
        if (this.distanceMile != null) {
            double distance = this.distanceMile * unit;
            int returnDistance = (int) Math.round(distance);
            map.put("distance_e", returnDistance);
        }
        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCDistance modelNow, BCSetVersion bcSetVersion, boolean isGPS) {
        double unit = 100.0;
        if (isGPS) {
            unit = 10.0;
        }
        // A differing field is written with modelNow's value, scaled and rounded as in modelToMap;
        // a distance that is null in modelNow is omitted, as in modelToMap.
        Map<String, Object> map = new HashMap<>();
        //是否开启
        if (this.isOpen != modelNow.isOpen) {
            map.put("open", modelNow.isOpen);
        }
        //距离（公里）
        if (!Objects.equals(this.distanceKm, modelNow.distanceKm) && modelNow.distanceKm != null) {
            double distance = modelNow.distanceKm * unit;
            int returnDistance = (int) Math.round(distance);
            map.put("distance", returnDistance);
        }
        //距离（英里）
        if (!Objects.equals(this.distanceMile, modelNow.distanceMile) && modelNow.distanceMile != null) {
            double distance = modelNow.distanceMile * unit;
            int returnDistance = (int) Math.round(distance);
            map.put("distance_e", returnDistance);
        }
        return map;
    }


    @Override
    public String toString() {
        // fastjson serialises the three public fields.
        return JSON.toJSONString(this);
    }
}
