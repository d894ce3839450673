/*
 * Holds a cadence zone set of up to six nullable zone values plus a count of 5 or 6, and converts
 * it to and from maps keyed "zone_1" to "zone_6". mapToModel fills the fields and derives
 * zoneNumber from whether "zone_6" is present. modelToMap writes the set zones back, and
 * modelToQuickMap writes only the zones in which a newer instance differs from this one.
 * copyToNewModel and equalNewModel give a field-by-field copy and comparison, so a caller can keep
 * a snapshot and later send just the changed keys.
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
 * 踏频设置的区间
 */
public class OBKBCCadenceZone implements Serializable {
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

    //区间6
    public Integer zone6 = null;

    //踏频区间数量，5;6
    public Integer zoneNumber = null;

    public OBKBCCadenceZone() {

    }

    /**
     * 将数据设置给新的类
     */
    public void copyToNewModel(OBKBCCadenceZone newModel) {
        // Every field, including zoneNumber, is overwritten, even with null.
        newModel.zoneNumber = zoneNumber;
        newModel.zone1 = zone1;
        newModel.zone2 = zone2;
        newModel.zone3 = zone3;
        newModel.zone4 = zone4;
        newModel.zone5 = zone5;
        newModel.zone6 = zone6;
    }

    /**
     * 超新的类中，判断是否相等
     */
    public boolean equalNewModel(OBKBCCadenceZone compareModel) {

        // Objects.equals treats two nulls as equal, so a zone unset on both sides matches;
        // zoneNumber counts here, unlike in modelToQuickMap.
        if (!Objects.equals(compareModel.zoneNumber, zoneNumber)) return false;
        if (!Objects.equals(compareModel.zone1, zone1)) return false;
        if (!Objects.equals(compareModel.zone2, zone2)) return false;
        if (!Objects.equals(compareModel.zone3, zone3)) return false;
        if (!Objects.equals(compareModel.zone4, zone4)) return false;
        if (!Objects.equals(compareModel.zone5, zone5)) return false;
        if (!Objects.equals(compareModel.zone6, zone6)) return false;

        return true;

    }

    /**
     * 将map转分区模型
     */
    public void mapToModel(Map<String, Object> dataMap) {


        // Only keys with a non-null value are read, so a missing key leaves the field as it was
        // and a populated model is merged rather than reset.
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
        if (dataMap.get("zone_6") != null) {
            // zoneNumber is always set here: {zone_1:60, zone_6:120} gives zoneNumber 6 and zone6
            // 120, while a map without "zone_6" gives 5 and leaves zone6 unchanged.
            zoneNumber = 6;
            zone6 = (Integer) OBKFormatTools.getNoNullString(dataMap, "zone_6", OBKDataType.IntType);
        } else {
            zoneNumber = 5;
        }

    }


    public Map<String, Object> modelToMap(BCSetVersion bikeComputerVersion) {
        Map<String, Object> cacheCadence = new HashMap<>();

        // Null zones are left out instead of written as null.
        if (zone1 != null)
            cacheCadence.put("zone_1", zone1);
        if (zone2 != null)
            cacheCadence.put("zone_2", zone2);
        if (zone3 != null)
            cacheCadence.put("zone_3", zone3);
        if (zone4 != null)
            cacheCadence.put("zone_4", zone4);
        if (zone5 != null)
            cacheCadence.put("zone_5", zone5);
        // zone_6 needs both zoneNumber 6 and a set zone6, so a five-zone model never emits it even
        // if zone6 still holds a value.
        if (zoneNumber != null && zoneNumber == 6)
            if (zone6 != null)
                cacheCadence.put("zone_6", zone6);

        return cacheCadence;

    }


    /**
     * 踏频相同的就不传了
     */
    public Map<String, Object> modelToQuickMap(OBKBCCadenceZone comparedModel, BCSetVersion bikeComputerVersion) {

        // Values come from comparedModel, so this instance is the baseline; zone2 80 here and 85
        // there gives {"zone_2": 85}. A zone cleared in comparedModel yields a key mapped to null,
        // and zone_6 follows zone6 alone, whatever zoneNumber is.
        Map<String, Object> cacheCadence = new HashMap<>();
        if (!Objects.equals(zone1, comparedModel.zone1))
            cacheCadence.put("zone_1", comparedModel.zone1);

        if (!Objects.equals(zone2, comparedModel.zone2))
            cacheCadence.put("zone_2", comparedModel.zone2);

        if (!Objects.equals(zone3, comparedModel.zone3))
            cacheCadence.put("zone_3", comparedModel.zone3);

        if (!Objects.equals(zone4, comparedModel.zone4))
            cacheCadence.put("zone_4", comparedModel.zone4);

        if (!Objects.equals(zone5, comparedModel.zone5))
            cacheCadence.put("zone_5", comparedModel.zone5);

        if (!Objects.equals(zone6, comparedModel.zone6))
            cacheCadence.put("zone_6", comparedModel.zone6);

        return cacheCadence;

    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
