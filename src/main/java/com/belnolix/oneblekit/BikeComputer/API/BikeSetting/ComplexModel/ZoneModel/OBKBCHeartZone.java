/*
 * Holds one set of five nullable heart-rate zone values and converts it to and from maps keyed
 * "zone_1" to "zone_5". There is no zone count, so all five keys are handled alike. OBKBCHrZone
 * keeps one instance per reference rate and calls these methods for both full and change-only
 * transfers.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.ComplexModel.ZoneModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 心率的分区
 */
public class OBKBCHeartZone implements Serializable {
    //区间1
    public Integer zone1 = null;

    //区间2
    public Integer zone2 = null;

    //区间3
    public Integer zone3 = null;

    //区间4
    public Integer zone4 = null;

    //区间5
    public Integer zone5 = null;

    public OBKBCHeartZone() {

    }

    /**
     * 将数据设置给新的类
     */
    public void copyToNewModel(OBKBCHeartZone newModel) {
        // All five zones are overwritten, nulls included.
        newModel.zone1 = zone1;
        newModel.zone2 = zone2;
        newModel.zone3 = zone3;
        newModel.zone4 = zone4;
        newModel.zone5 = zone5;
    }

    /**
     * 超新的类中，判断是否相等
     */
    public boolean equalNewModel(OBKBCHeartZone compareModel) {

        // Stops at the first differing zone; Objects.equals counts two nulls as equal.
        if (!Objects.equals(compareModel.zone1, zone1)) return false;
        if (!Objects.equals(compareModel.zone2, zone2)) return false;
        if (!Objects.equals(compareModel.zone3, zone3)) return false;
        if (!Objects.equals(compareModel.zone4, zone4)) return false;
        if (!Objects.equals(compareModel.zone5, zone5)) return false;

        return true;

    }

    /**
     * 将map转分区模型
     */
    public void mapToModel(Map<String, Object> dataMap) {


        // Keys that are missing or null leave the field untouched, so parsing onto an existing
        // model merges into it.
        if (dataMap.get("zone_1") != null) {
            zone1 = (Integer) OBKFormatTools.getNoNullString(dataMap, "zone_1", OBKDataType.IntType);
        }
        if (dataMap.get("zone_2") != null) {
            zone2 = (Integer) OBKFormatTools.getNoNullString(dataMap, "zone_2", OBKDataType.IntType);
        }
        if (dataMap.get("zone_3") != null) {
            zone3 = (Integer) OBKFormatTools.getNoNullString(dataMap, "zone_3", OBKDataType.IntType);
        }
        if (dataMap.get("zone_4") != null) {
            zone4 = (Integer) OBKFormatTools.getNoNullString(dataMap, "zone_4", OBKDataType.IntType);
        }
        if (dataMap.get("zone_5") != null) {
            zone5 = (Integer) OBKFormatTools.getNoNullString(dataMap, "zone_5", OBKDataType.IntType);
        }


    }


    public Map<String, Object> modelToMap(BCSetVersion bikeComputerVersion) {
        Map<String, Object> cacheHr = new HashMap<>();

        // Unset zones are omitted, so a model with no zones yields an empty map.
        if (zone1 != null)
            cacheHr.put("zone_1", zone1);
        if (zone2 != null)
            cacheHr.put("zone_2", zone2);
        if (zone3 != null)
            cacheHr.put("zone_3", zone3);
        if (zone4 != null)
            cacheHr.put("zone_4", zone4);
        if (zone5 != null)
            cacheHr.put("zone_5", zone5);

        return cacheHr;

    }

    public Map<String, Object> modelToQuickMap(OBKBCHeartZone comparedModel, BCSetVersion bikeComputerVersion) {

        // Each entry takes comparedModel's value: zone4 150 here and 155 there gives {"zone_4":
        // 155}, and a zone cleared there gives "zone_4" mapped to null.
        Map<String, Object> cacheHr = new HashMap<>();
        if (!Objects.equals(zone1, comparedModel.zone1))
            cacheHr.put("zone_1", comparedModel.zone1);

        if (!Objects.equals(zone2, comparedModel.zone2))
            cacheHr.put("zone_2", comparedModel.zone2);

        if (!Objects.equals(zone3, comparedModel.zone3))
            cacheHr.put("zone_3", comparedModel.zone3);

        if (!Objects.equals(zone4, comparedModel.zone4))
            cacheHr.put("zone_4", comparedModel.zone4);

        if (!Objects.equals(zone5, comparedModel.zone5))
            cacheHr.put("zone_5", comparedModel.zone5);

        return cacheHr;
    }
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }




}
