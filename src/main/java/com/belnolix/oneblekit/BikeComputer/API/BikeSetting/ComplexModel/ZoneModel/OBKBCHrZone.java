/*
 * Groups heart-rate zone settings: a timestamp, a zone type, three reference rates (maximum,
 * lactate threshold, resting) and one OBKBCHeartZone for each rate. The map layout depends on
 * BCSetVersion: for versionNew3 each value has its own key and each zone set is a nested map,
 * while for any other version the map is a flat set of zone keys that belongs to maxHrZone alone.
 * copyToNewModel makes a deep copy, equalNewModel compares, and modelToQuickMap combines these
 * ideas to send only what changed between this baseline and a newer model.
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

public class OBKBCHrZone  implements Serializable {

    //时间
    public Long timestamp = null;

    //设定区间类型
    public Integer zoneType = null;

    //最大心率设定
    public Integer maxHR = null;

    //乳酸心率设定
    public Integer LTHR = null;

    //静息心率设定
    public Integer restHR = null;

    //最大心率分区设定
    public OBKBCHeartZone maxHrZone = null;

    //乳酸心率分区设定
    public OBKBCHeartZone ltHrZone = null;

    //静息心率分区设定
    public OBKBCHeartZone restHrZone = null;

    public OBKBCHrZone() {

    }



    /**
     * 将数据设置给新的类
     */
    public void copyToNewModel(OBKBCHrZone newModel) {
        newModel.timestamp = timestamp;
        newModel.zoneType = zoneType;
        newModel.maxHR = maxHR;
        newModel.LTHR = LTHR;
        newModel.restHR = restHR;
        // Each sub-zone gets a new OBKBCHeartZone so edits to the copy do not reach this model;
        // when a sub-zone here is null, newModel keeps whatever it held.
        if (maxHrZone != null) {
            newModel.maxHrZone = new OBKBCHeartZone();
            maxHrZone.copyToNewModel(newModel.maxHrZone);
        }
        if (ltHrZone != null) {
            newModel.ltHrZone = new OBKBCHeartZone();
            ltHrZone.copyToNewModel(newModel.ltHrZone);
        }
        if (restHrZone != null) {
            newModel.restHrZone = new OBKBCHeartZone();
            restHrZone.copyToNewModel(newModel.restHrZone);
        }
    }

    /**
     * 超新的类中，判断是否相等
     */
    public boolean equalNewModel(OBKBCHrZone compareModel) {

        // The timestamp takes part in equality, so the same zones with a different timestamp are
        // unequal.
        if (!Objects.equals(compareModel.timestamp, timestamp)) return false;
        if (!Objects.equals(compareModel.zoneType, zoneType)) return false;
        if (!Objects.equals(compareModel.maxHR, maxHR)) return false;
        if (!Objects.equals(compareModel.LTHR, LTHR)) return false;
        if (!Objects.equals(compareModel.restHR, restHR)) return false;

        // A sub-zone is compared only when both sides have one, so a zone set present on just one
        // side does not make the models unequal.
        if (maxHrZone != null && compareModel.maxHrZone != null)
            if (!maxHrZone.equalNewModel(compareModel.maxHrZone)) return false;

        if (ltHrZone != null && compareModel.ltHrZone != null)
            if (!ltHrZone.equalNewModel(compareModel.ltHrZone)) return false;

        if (restHrZone != null && compareModel.restHrZone != null)
            if (!restHrZone.equalNewModel(compareModel.restHrZone)) return false;

        return true;

    }

    /**
     * 将map转分区模型
     */
    public void mapToModel(Map<String, Object> dataMap, BCSetVersion bikeComputerVersion) {

        // versionNew3 uses named keys and nested zone maps; every other version is read as one
        // flat zone map.
        if (bikeComputerVersion == BCSetVersion.versionNew3) {

            if (dataMap.get("timestamp") != null) {
                // The timestamp is read as an Integer and widened to Long through its string form,
                // so it must fit the int range. zoneType becomes 0 whenever a timestamp arrives,
                // and the zone_type check runs afterwards so an explicit value wins:
                // {timestamp:100} gives 0, {timestamp:100, zone_type:2} gives 2.
                timestamp =  Integer.valueOf(((Integer) OBKFormatTools.getNoNullString(dataMap, "timestamp", OBKDataType.IntType)).toString()).longValue();
                zoneType = 0;
            }
            if (dataMap.get("zone_type") != null) {
                zoneType = (Integer) OBKFormatTools.getNoNullString(dataMap, "zone_type", OBKDataType.IntType);
            }
            if (dataMap.get("MHR") != null) {
                maxHR = (Integer) OBKFormatTools.getNoNullString(dataMap, "MHR", OBKDataType.IntType);
            }

            if (dataMap.get("LTHR") != null) {
                LTHR = (Integer) OBKFormatTools.getNoNullString(dataMap, "LTHR", OBKDataType.IntType);
            }

            if (dataMap.get("resting") != null) {
                restHR = (Integer) OBKFormatTools.getNoNullString(dataMap, "resting", OBKDataType.IntType);
            }

            // Each nested map is cast unchecked and parsed into a new OBKBCHeartZone, replacing
            // the earlier sub-zone, while absent scalar keys keep their old values.
            if (dataMap.get("zone_mhr") != null) {
                Map<String, Object> cacheHr = (Map<String, Object>) dataMap.get("zone_mhr");
                maxHrZone = new OBKBCHeartZone();
                maxHrZone.mapToModel(cacheHr);
            }
            if (dataMap.get("zone_lthr") != null) {
                Map<String, Object> cacheHr = (Map<String, Object>) dataMap.get("zone_lthr");
                ltHrZone = new OBKBCHeartZone();
                ltHrZone.mapToModel(cacheHr);
            }
            // Returning here only skips the last step; restHrZone then keeps its previous object.
            if (dataMap.get("zone_hhr") == null) return;
            Map<String, Object> cacheHr = (Map<String, Object>) dataMap.get("zone_hhr");
            restHrZone = new OBKBCHeartZone();
            restHrZone.mapToModel(cacheHr);

        } else {
            // The whole flat map goes into a new maxHrZone, and the other fields stay as they
            // were.
            maxHrZone = new OBKBCHeartZone();
            maxHrZone.mapToModel(dataMap);

        }

    }

    public Map<String, Object> modelToMap( BCSetVersion bikeComputerVersion) {
        Map<String, Object> bcZone = new HashMap<>();

        // Unset scalars and sub-zones are omitted; each sub-zone becomes its own nested map.
        if (bikeComputerVersion == BCSetVersion.versionNew3) {

            if (timestamp != null)
                bcZone.put("timestamp", timestamp);
            if (zoneType != null)
                bcZone.put("zone_type", zoneType);
            if (maxHR != null)
                bcZone.put("MHR", maxHR);
            if (LTHR != null)
                bcZone.put("LTHR", LTHR);
            if (restHR != null)
                bcZone.put("resting", restHR);
            if (maxHrZone != null) {
                bcZone.put("zone_mhr", maxHrZone.modelToMap(bikeComputerVersion));
            }
            if (ltHrZone != null) {
                bcZone.put("zone_lthr", ltHrZone.modelToMap(bikeComputerVersion));
            }
            if (restHrZone != null) {
                bcZone.put("zone_hhr", restHrZone.modelToMap(bikeComputerVersion));
            }
        } else {
            // The maxHrZone keys are merged flat into the result, so maxHrZone must be set before
            // this call or a NullPointerException follows.
            bcZone.putAll(maxHrZone.modelToMap(bikeComputerVersion));
        }
        return bcZone;

    }


    /**
     * 相同的就不传了
     */
    public Map<String, Object> modelToQuickMap(OBKBCHrZone comparedModel, BCSetVersion bikeComputerVersion) {

        // Changed scalars take comparedModel's value, null included. A sub-zone is sent only when
        // both sides have one and they differ, and then as a nested map of just its changed keys;
        // if only maxHR differs the result is {"MHR": new value}.
        Map<String, Object> bcZone = new HashMap<>();
        if (bikeComputerVersion == BCSetVersion.versionNew3) {
            if (!Objects.equals(timestamp, comparedModel.timestamp))
                bcZone.put("timestamp", comparedModel.timestamp);
            if (!Objects.equals(zoneType, comparedModel.zoneType))
                bcZone.put("zone_type", comparedModel.zoneType);
            if (!Objects.equals(maxHR, comparedModel.maxHR))
                bcZone.put("MHR", comparedModel.maxHR);
            if (!Objects.equals(LTHR, comparedModel.LTHR))
                bcZone.put("LTHR", comparedModel.LTHR);
            if (!Objects.equals(restHR, comparedModel.restHR))
                bcZone.put("resting", comparedModel.restHR);
            if (maxHrZone != null && comparedModel.maxHrZone != null)
                if (!maxHrZone.equalNewModel(comparedModel.maxHrZone))
                    bcZone.put("zone_mhr", maxHrZone.modelToQuickMap(comparedModel.maxHrZone, bikeComputerVersion));
            if (ltHrZone != null && comparedModel.ltHrZone != null)
                if (!ltHrZone.equalNewModel(comparedModel.ltHrZone))
                    bcZone.put("zone_lthr", ltHrZone.modelToQuickMap(comparedModel.ltHrZone, bikeComputerVersion));
            if (restHrZone != null && comparedModel.restHrZone != null)
                if (!restHrZone.equalNewModel(comparedModel.restHrZone))
                    bcZone.put("zone_hhr", restHrZone.modelToQuickMap(comparedModel.restHrZone, bikeComputerVersion));
        } else {
            // Only the changed maxHrZone keys are sent, flat, matching the layout modelToMap uses
            // for these versions.
            if (maxHrZone != null && comparedModel.maxHrZone != null)
                if (!maxHrZone.equalNewModel(comparedModel.maxHrZone))
                    bcZone.putAll(maxHrZone.modelToQuickMap(comparedModel.maxHrZone, bikeComputerVersion));

        }
        return bcZone;

    }
    @Override
    public String toString() {

        return JSON.toJSONString(this);
    }
}
