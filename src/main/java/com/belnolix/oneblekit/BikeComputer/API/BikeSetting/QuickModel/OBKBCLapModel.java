/*
 * Groups three lap triggers, by distance, by time and by location, and converts them as nested
 * maps under one key each, leaving each child's own fields to OBKBCDistance, OBKBCTime and
 * OBKBCLocation. Key names depend on the settings version: version1 and version2 use the names
 * ending in "_lap", every other version the bare names. The same choice is repeated in all three
 * conversion methods, so reading and writing stay in step. Distance laps are always converted with
 * isGPS true, so their values use a scale of 10.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OBKBCLapModel implements Serializable {
    //距离圈数
    public OBKBCDistance distanceLap = null;
    //时间圈数
    public OBKBCTime timeLap = null;
    //地图圈数
    public OBKBCLocation locationLap = null;

    /**
     * Allocates a new child for each non-null child and copies into it, so the two models share no
     * child objects; a null child leaves newModel's matching field as it was.
     */
    public void copyToNewModel(OBKBCLapModel newModel) {
        if (this.distanceLap != null) {
            newModel.distanceLap = new OBKBCDistance();
            this.distanceLap.copyToNewModel(newModel.distanceLap);
        }
        if (this.timeLap != null) {
            newModel.timeLap = new OBKBCTime();
            this.timeLap.copyToNewModel(newModel.timeLap);
        }
        if (this.locationLap != null) {
            newModel.locationLap = new OBKBCLocation();
            this.locationLap.copyToNewModel(newModel.locationLap);
        }
    }

    /**
     * A child is compared only when both models have it; if either side is null that child counts
     * as equal, so a model with no children equals any other.
     */
    public boolean equalNewModel(OBKBCLapModel modelNow) {
        if (modelNow.distanceLap != null && this.distanceLap != null) {
            if (!this.distanceLap.equalNewModel(modelNow.distanceLap)) {
                return false;
            }
        }
        if (modelNow.timeLap != null && this.timeLap != null) {
            if (!this.timeLap.equalNewModel(modelNow.timeLap)) {
                return false;
            }
        }
        if (modelNow.locationLap != null && this.locationLap != null) {
            if (!this.locationLap.equalNewModel(modelNow.locationLap)) {
                return false;
            }
        }
        return true;
    }

    public void mapToModel(Map<String, Object> map, BCSetVersion bcSetVersion) {
        String distance_lap_key = "distance_lap";
        String time_lap_key = "time_lap";
        String location_lap_key = "location_lap";

        // Versions other than 1 and 2 use the keys without the "_lap" suffix
        if (bcSetVersion != BCSetVersion.version1 && bcSetVersion != BCSetVersion.version2) {
            distance_lap_key = "distance";
            time_lap_key = "time";
            location_lap_key = "location";
        }

        //距离圈数
        if (map.get(distance_lap_key) != null) {
            // The value under each key must itself be a Map or the cast fails with
            // ClassCastException; each child is created fresh, replacing any earlier one.
            Map<String, Object> distanceLapMap = (Map<String, Object>) map.get(distance_lap_key);
            this.distanceLap = new OBKBCDistance();
            // Passing true makes OBKBCDistance divide by 10 rather than 100, so a device value of
            // 125 reads as 12.5.
            this.distanceLap.mapToModel(distanceLapMap, bcSetVersion, true);
        }
        //时间圈数
        if (map.get(time_lap_key) != null) {
            Map<String, Object> timeLapMap = (Map<String, Object>) map.get(time_lap_key);
            this.timeLap = new OBKBCTime();
            this.timeLap.mapToModel(timeLapMap, bcSetVersion);
        }
        //地图圈数
        if (map.get(location_lap_key) != null) {
            Map<String, Object> locationLapMap = (Map<String, Object>) map.get(location_lap_key);
            this.locationLap = new OBKBCLocation();
            this.locationLap.mapToModel(locationLapMap, bcSetVersion);
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion bcSetVersion) {
        String distance_lap_key = "distance_lap";
        String time_lap_key = "time_lap";
        String location_lap_key = "location_lap";

        // Same version rule as mapToModel, so a map written here reads back correctly with the
        // same version.
        if (bcSetVersion != BCSetVersion.version1 && bcSetVersion != BCSetVersion.version2) {
            distance_lap_key = "distance";
            time_lap_key = "time";
            location_lap_key = "location";
        }

        Map<String, Object> map = new HashMap<>();
        //距离圈数
        if (this.distanceLap != null) {
            // Null children are left out, and the distance child again uses the GPS scale of 10.
            Map<String, Object> distanceLapMap = this.distanceLap.modelToMap(bcSetVersion, true);
            map.put(distance_lap_key, distanceLapMap);
        }
        //时间圈数
        if (this.timeLap != null) {
            Map<String, Object> timeLapMap = this.timeLap.modelToMap(bcSetVersion);
            map.put(time_lap_key, timeLapMap);
        }
        //地图圈数
        if (this.locationLap != null) {
            Map<String, Object> locationMap = this.locationLap.modelToMap(bcSetVersion);
            map.put(location_lap_key, locationMap);
        }
        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCLapModel modelNow, BCSetVersion bcSetVersion) {
        String distance_lap_key = "distance_lap";
        String time_lap_key = "time_lap";
        String location_lap_key = "location_lap";

        if (bcSetVersion != BCSetVersion.version1 && bcSetVersion != BCSetVersion.version2) {
            distance_lap_key = "distance";
            time_lap_key = "time";
            location_lap_key = "location";
        }
        Map<String, Object> map = new HashMap<>();
        //距离圈数
        if (this.distanceLap != null && modelNow.distanceLap != null) {
            // A child contributes only when both models hold it and its own change map is
            // non-empty, so unchanged or missing children add no key and a wholly unchanged model
            // yields an empty map.
            Map<String, Object> distanceLapMap = this.distanceLap.modelToQuickMap(modelNow.distanceLap, bcSetVersion, true);
            if (distanceLapMap != null && distanceLapMap.keySet().size() > 0) {
                map.put(distance_lap_key, distanceLapMap);
            }
        }
        //时间圈数
        if (this.timeLap != null && modelNow.timeLap != null) {
            Map<String, Object> timeLapMap = this.timeLap.modelToQuickMap(modelNow.timeLap, bcSetVersion);
            if (timeLapMap != null && timeLapMap.keySet().size() > 0) {
                map.put(time_lap_key, timeLapMap);
            }
        }
        //地图圈数
        if (this.locationLap != null && modelNow.locationLap != null) {
            Map<String, Object> locationLapMap = this.locationLap.modelToQuickMap(modelNow.locationLap, bcSetVersion);
            if (locationLapMap != null && locationLapMap.keySet().size() > 0) {
                map.put(location_lap_key, locationLapMap);
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
