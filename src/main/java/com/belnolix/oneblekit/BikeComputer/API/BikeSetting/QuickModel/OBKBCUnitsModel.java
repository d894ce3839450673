/*
 * Holds the bike computer's unit settings as nullable boxed fields and converts them to and from
 * the key/value maps exchanged with the device. mapToModel fills fields from a map read from the
 * device. modelToMap builds a map of every field that is set. modelToQuickMap builds a map of only
 * the fields where a caller-supplied model differs from this one. copyToNewModel and equalNewModel
 * let a UI edit a separate copy and then check it against this instance before anything is sent.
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
 * 自行车码表单位配置模块
 */
public class OBKBCUnitsModel implements Serializable {

    /**
     * Every field starts as null, meaning not yet reported; the map methods skip or pass along
     * null rather than filling in a default.
     */
    public Integer unitType = null;
    public Long unitTimestamp = null;
    public Integer unitDistanceSpeed = null;
    public Integer unitHeight = null;
    public Integer unitTemperature = null;
    public Integer unitWeight = null;

    //提供给UI的数据，需要手动赋值一份，才建议使用
    public void copyToNewModel(OBKBCUnitsModel model) {
        // Copies each field one to one; all fields are immutable boxed values, so later changes to
        // the target never reach this instance.
        model.unitType = unitType;
        model.unitTimestamp = unitTimestamp;
        model.unitDistanceSpeed = unitDistanceSpeed;
        model.unitHeight = unitHeight;
        model.unitTemperature = unitTemperature;
        model.unitWeight = unitWeight;
    }
    //判断两个model是否一样，不一样说明有修改
    /**
     * 判断 两个数据是否一样，true表示一样，false表示不一样
     * @param model 要比较的model
     * @return boolean
     */
    public boolean equalNewModel(OBKBCUnitsModel model) {
        // Fields are checked by value in declaration order, and the first field that differs
        // returns false without reading the rest.
        if(!Objects.equals(model.unitType, this.unitType)) return false;
        if(!Objects.equals(model.unitTimestamp, this.unitTimestamp)) return false;
        if(!Objects.equals(model.unitDistanceSpeed, this.unitDistanceSpeed)) return false;
        if(!Objects.equals(model.unitHeight, this.unitHeight)) return false;
        if(!Objects.equals(model.unitTemperature, this.unitTemperature)) return false;
        if(!Objects.equals(model.unitWeight, this.unitWeight)) return false;
        return true;
    }
    //对于原始map数据的解析，赋值
    public void mapToModel(Map<String, Object> map) {
        // A key that is absent or mapped to null leaves its field untouched, so a partial map
        // updates only the units it carries and keeps earlier values for the others.
        Map<String, Object> units =  map;
        if(units.get("unit") != null) {
            this.unitType = (Integer)OBKFormatTools.getNoNullString(units, "unit", OBKDataType.IntType);
        }
        if(units.get("timestamp") != null) {
            // The timestamp is read as an Integer and then widened to a Long, so a raw 1700 is
            // stored as 1700L.
            this.unitTimestamp = new Long((Integer)OBKFormatTools.getNoNullString(units, "timestamp", OBKDataType.IntType));
        }
        if(units.get("distance_speed") != null) {
            this.unitDistanceSpeed = (Integer)OBKFormatTools.getNoNullString(units, "distance_speed", OBKDataType.IntType);
        }
        if(units.get("height") != null) {
            this.unitHeight = (Integer)OBKFormatTools.getNoNullString(units, "height", OBKDataType.IntType);
        }
        if(units.get("temp") != null) {
            this.unitTemperature = (Integer)OBKFormatTools.getNoNullString(units, "temp", OBKDataType.IntType);
        }
        if(units.get("weight") != null) {
            this.unitWeight = (Integer)OBKFormatTools.getNoNullString(units, "weight", OBKDataType.IntType);
        }
    }

    //将当前的Model数据转换为Map对象。用于对码表的配置
    /**
     * 将当前的Model数据转换为Map对象。用于对码表的配置
     * @param version 版本协议
     * @return Map<String, Object>
     */
    public Map<String, Object> modelToMap(BCSetVersion version) {
        // Only non-null fields are written, so an all-null model yields an empty map; the version
        // argument is not read here.
        Map<String, Object> units = new HashMap<String, Object>();
        if(unitType != null) {
            units.put("unit", unitType);
        }
        if(unitTimestamp != null) {
            units.put("timestamp", unitTimestamp);
        }
        if(unitDistanceSpeed != null) {
            units.put("distance_speed", unitDistanceSpeed);
        }
        if(unitHeight != null) {
            units.put("height", unitHeight);
        }
        if(unitTemperature != null) {
            units.put("temp", unitTemperature);
        }
        if(unitWeight != null) {
            units.put("weight", unitWeight);
        }

        return units;
    }
    //将新的Model和当前Model数据对比去掉相同的剩下的
    /**
     * 将新的Model和当前Model数据对比去掉相同的剩下的。其中model是用户设置的数据
     * @param model OBKBCUnitsModel
     * @param version 版本协议
     * @return Map<String, Object>
     */
    public Map<String, Object> modelToQuickMap(OBKBCUnitsModel model, BCSetVersion version)
    {
        // Values are taken from the argument, not from this instance, so this object acts as the
        // current device state and model as the edited one; a field the edit set back to null is
        // still sent, with a null value.
        Map<String, Object> units = new HashMap<String, Object>();
        if(!Objects.equals(unitType, model.unitType)) {
            units.put("unit", model.unitType);
        }
        if(!Objects.equals(unitTimestamp, model.unitTimestamp)) {
            units.put("timestamp", model.unitTimestamp);
        }
        if(!Objects.equals(unitDistanceSpeed, model.unitDistanceSpeed)) {
            units.put("distance_speed", model.unitDistanceSpeed);
        }
        if(!Objects.equals(unitHeight, model.unitHeight)) {
            units.put("height", model.unitHeight);
        }
        if(!Objects.equals(unitTemperature, model.unitTemperature)) {
            units.put("temp", model.unitTemperature);
        }
        if(!Objects.equals(unitWeight, model.unitWeight)) {
            units.put("weight", model.unitWeight);
        }

        return units;
    }

    @Override
    public String toString() {
        // Serialises the public fields as JSON through fastjson.
        return JSON.toJSONString(this);
    }
}
