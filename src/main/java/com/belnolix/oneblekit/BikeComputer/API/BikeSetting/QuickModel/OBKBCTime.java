/*
 * Holds an on/off flag and a duration in seconds for a time setting of the bike computer and maps
 * them to the open and sec keys without unit conversion. mapToModel reads present keys, modelToMap
 * writes non-null fields, modelToQuickMap writes only fields whose values differ from a second model,
 * and copyToNewModel/equalNewModel support editing and comparing a copy.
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
 * 车码表设置需要的时间信息存储类
 */
@SuppressWarnings("all")
public class OBKBCTime implements Serializable {

    public Boolean isOpen = null;
    /**
     * Whole seconds, received and sent unchanged under sec.
     */
    public Integer seconds = null;

    //根据地图信息初始化自身，使用时获取地图信息
    public void mapToModel(Map<String, Object> map, BCSetVersion mVersion) {

        // Absent or null keys leave the field as it was.
        if (map.get("open") != null) {
            isOpen = (Boolean) OBKFormatTools.getNoNullString(map, "open", OBKDataType.BooleanType);
        }

        if (map.get("sec") != null) {
            seconds = (Integer) OBKFormatTools.getNoNullString(map, "sec", OBKDataType.IntType);
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        if (isOpen != null) {
            map.put("open", isOpen);
        }

        if (seconds != null) {
            map.put("sec", seconds);
        }

        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCTime aNewModel, BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        // Carries aNewModel's values, nulls included, for fields whose values differ.
        if (isOpen != aNewModel.isOpen) {
            map.put("open", aNewModel.isOpen);
        }

        if (!Objects.equals(seconds, aNewModel.seconds)) {
            map.put("sec", aNewModel.seconds);
        }

        return map;
    }

    public void copyToNewModel(OBKBCTime aNewModel) {
        aNewModel.isOpen = isOpen;
        aNewModel.seconds = seconds;
    }

    public boolean equalNewModel(OBKBCTime aNewModel) {

        if (aNewModel.isOpen != isOpen) {
            return false;
        }
        if (!Objects.equals(aNewModel.seconds, seconds)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
