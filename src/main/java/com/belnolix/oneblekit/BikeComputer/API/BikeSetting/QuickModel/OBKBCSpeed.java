/*
 * Holds the upper and lower speed limit settings, each an on/off flag plus a limit in km/h and in
 * mph, and converts them to and from the device map, where limits travel as integers in tenths of
 * a unit. mapToModel reads only keys that are present with non-null values, so absent keys leave
 * fields unchanged; modelToMap writes every non-null field; modelToQuickMap writes only the fields
 * that differ from a second model, carrying that model's non-null limits and its flags. copyToNewModel and
 * equalNewModel support editing a copy and comparing it with the original.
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

/**
 * 车码表设置需要的速度信息存储类
 */
@SuppressWarnings("all")
public class OBKBCSpeed implements Serializable {

    /**
     * Whether the upper limit is enabled; passed as the max_open boolean with no scaling.
     */
    public Boolean maxOpen = null;
    /**
     * Upper limit in km/h; the map carries tenths, so 355 under max_kmh becomes 35.5 here.
     */
    public Double maxSpeedKm = null;
    public Double maxSpeedMile = null;
    public Boolean minOpen = null;
    public Double minSpeedKm = null;
    public Double minSpeedMile = null;

    //根据地图信息初始化自身，使用时获取地图信息
    public void mapToModel(Map<String, Object> map, BCSetVersion mVersion) {

        // Each key is read only when present and non-null, so a partial map updates just those
        // fields.
        if (map.get("max_open") != null) {
            maxOpen = (Boolean) OBKFormatTools.getNoNullString(map, "max_open", OBKDataType.BooleanType);
        }

        if (map.get("max_kmh") != null) {
            // Divides by 10 to turn tenths into units: 355 / 10 = 35.5.
            maxSpeedKm = (Double) OBKFormatTools.getNoNullString(map, "max_kmh", OBKDataType.DoubleType) / 10;
        }

        if (map.get("max_mph") != null) {
            maxSpeedMile = (Double) OBKFormatTools.getNoNullString(map, "max_mph", OBKDataType.DoubleType) / 10;
        }

        if (map.get("min_open") != null) {
            minOpen = (Boolean) OBKFormatTools.getNoNullString(map, "min_open", OBKDataType.BooleanType);
        }

        if (map.get("min_kmh") != null) {
            minSpeedKm = (Double) OBKFormatTools.getNoNullString(map, "min_kmh", OBKDataType.DoubleType) / 10;
        }

        if (map.get("min_mph") != null) {
            minSpeedMile = (Double) OBKFormatTools.getNoNullString(map, "min_mph", OBKDataType.DoubleType) / 10;
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        if (maxOpen != null) {
            map.put("max_open", maxOpen);
        }

        if (maxSpeedKm != null) {
            // Scales back to tenths and rounds: 35.5 * 10 -> 355; rounding keeps a product like
            // 354.9999 from truncating to 354.
            int max_kmhValue = (int) Math.round(maxSpeedKm * 10);
            map.put("max_kmh", max_kmhValue);
        }

        if (maxSpeedMile != null) {
            int max_mphValue = (int) Math.round(maxSpeedMile * 10);
            map.put("max_mph", max_mphValue);
        }

        if (minOpen != null) {
            map.put("min_open", minOpen);
        }

        if (minSpeedKm != null) {
            int min_kmhValue = (int) Math.round(minSpeedKm * 10);
            map.put("min_kmh", min_kmhValue);
        }


        if (minSpeedMile != null) {
            int min_mphValue = (int) Math.round(minSpeedMile * 10);
            map.put("min_mph", min_mphValue);
        }

        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCSpeed aNewModel, BCSetVersion mVersion) {

        // Builds a delta map holding only the keys whose fields differ from aNewModel; an empty
        // result means no field differed.
        Map<String, Object> map = new HashMap<>();

        if (maxOpen != aNewModel.maxOpen) {
            // The flag goes in as aNewModel's value, which can be null.
            map.put("max_open", aNewModel.maxOpen);
        }

        if (!Objects.equals(maxSpeedKm, aNewModel.maxSpeedKm) && aNewModel.maxSpeedKm != null) {
            // Converts the new limit to tenths exactly as modelToMap does.
            int max_kmhValue = (int) Math.round(aNewModel.maxSpeedKm * 10);
            map.put("max_kmh", max_kmhValue);
        }

        if (!Objects.equals(maxSpeedMile, aNewModel.maxSpeedMile) && aNewModel.maxSpeedMile != null) {
            int max_mphValue = (int) Math.round(aNewModel.maxSpeedMile * 10);
            map.put("max_mph", max_mphValue);
        }

        if (minOpen != aNewModel.minOpen) {
            map.put("min_open", aNewModel.minOpen);
        }

        if (!Objects.equals(minSpeedKm, aNewModel.minSpeedKm) && aNewModel.minSpeedKm != null) {
            int min_kmhValue = (int) Math.round(aNewModel.minSpeedKm * 10);
            map.put("min_kmh", min_kmhValue);
        }


        if (!Objects.equals(minSpeedMile, aNewModel.minSpeedMile) && aNewModel.minSpeedMile != null) {
            int min_mphValue = (int) Math.round(aNewModel.minSpeedMile * 10);
            map.put("min_mph", min_mphValue);
        }

        return map;
    }

    /**
     * Copies all six fields, nulls included, so the target mirrors this model field for field.
     */
    public void copyToNewModel(OBKBCSpeed aNewModel) {
        aNewModel.maxOpen = maxOpen;
        aNewModel.maxSpeedKm = maxSpeedKm;
        aNewModel.maxSpeedMile = maxSpeedMile;
        aNewModel.minOpen = minOpen;
        aNewModel.minSpeedKm = minSpeedKm;
        aNewModel.minSpeedMile = minSpeedMile;
    }

    public boolean equalNewModel(OBKBCSpeed aNewModel) {

        // Returns false at the first field that differs and true only after all six match.
        if (aNewModel.maxOpen != maxOpen) {
            return false;
        }
        if (!Objects.equals(aNewModel.maxSpeedKm, maxSpeedKm)) {
            return false;
        }
        if (!Objects.equals(aNewModel.maxSpeedMile, maxSpeedMile)) {
            return false;
        }
        if (aNewModel.minOpen != minOpen) {
            return false;
        }
        if (!Objects.equals(aNewModel.minSpeedKm, minSpeedKm)) {
            return false;
        }
        if (!Objects.equals(aNewModel.minSpeedMile, minSpeedMile)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


}
