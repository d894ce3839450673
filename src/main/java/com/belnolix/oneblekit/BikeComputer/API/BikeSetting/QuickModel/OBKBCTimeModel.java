/*
 * Holds the clock format code and the time zone for the bike-computer settings; the time zone is
 * always kept in seconds, while its map form depends on the protocol version. For version1 and
 * version2 the map carries hours as a double, for any other version seconds as an integer, so
 * mapToModel, modelToMap and modelToQuickMap must all be given the version the device uses.
 * modelToQuickMap emits only fields whose values differ from those of a second model.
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
 * 车码表设置需要的时区信息存储类
 */
@SuppressWarnings("all")
public class OBKBCTimeModel implements Serializable {

    public Integer timeFormat = null;
    /**
     * Offset in seconds for every version, e.g. 28800 for an offset of 8 hours.
     */
    public Integer timeZone = null;

    //根据地图信息初始化自身，使用时获取地图信息
    public void mapToModel(Map<String, Object> map, BCSetVersion mVersion) {

        if (map.get("time_format") != null) {
            timeFormat = (Integer) OBKFormatTools.getNoNullString(map, "time_format", OBKDataType.IntType);
        }

        if (map.get("time_zone") != null) {
            // These versions send hours: 8.0 * 3600 = 28800 and -5.5 * 3600 = -19800; rounding
            // absorbs any inexact product before the int cast.
            if (mVersion == BCSetVersion.version1 || mVersion == BCSetVersion.version2) {
                double timeZoneHour = (double) OBKFormatTools.getNoNullString(map, "time_zone", OBKDataType.DoubleType);
                timeZone = (int) Math.round(timeZoneHour * 3600);
            } else {
                // Other versions already send seconds, so the value is stored as it arrives.
                timeZone = (Integer) OBKFormatTools.getNoNullString(map, "time_zone", OBKDataType.IntType);
            }
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        if (timeFormat != null) {
            map.put("time_format", timeFormat);
        }

        if (timeZone != null) {
            if (mVersion == BCSetVersion.version1 || mVersion == BCSetVersion.version2) {
                // Divides by a double so half-hour zones survive: 19800 / 3600.0 = 5.5, where
                // integer division would give 5.
                map.put("time_zone", timeZone / (double) 3600);
            } else {
                map.put("time_zone", timeZone);
            }
        }

        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCTimeModel aNewModel, BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        if (timeFormat != aNewModel.timeFormat) {
            map.put("time_format", aNewModel.timeFormat);
        }

        // Applies the same per-version conversion as modelToMap to aNewModel's offset.
        if (!Objects.equals(timeZone, aNewModel.timeZone)) {

            if (mVersion == BCSetVersion.version1 || mVersion == BCSetVersion.version2) {
                map.put("time_zone", aNewModel.timeZone == null ? null : aNewModel.timeZone / (double) 3600);
            } else {
                map.put("time_zone", aNewModel.timeZone);
            }
        }

        return map;
    }

    public void copyToNewModel(OBKBCTimeModel aNewModel) {
        aNewModel.timeFormat = timeFormat;
        aNewModel.timeZone = timeZone;
    }

    public boolean equalNewModel(OBKBCTimeModel aNewModel) {

        if (aNewModel.timeFormat != timeFormat) {
            return false;
        }
        if (!Objects.equals(aNewModel.timeZone, timeZone)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
