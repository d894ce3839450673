/*
 * Holds the key-press tone and warning tone switches for the bike-computer settings and maps them
 * to the key_tone and warning_tone booleans with no conversion. mapToModel reads present keys,
 * modelToMap writes non-null fields, modelToQuickMap writes only fields whose != check against a
 * second model holds, and copyToNewModel/equalNewModel support editing and comparing a copy.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 车码表设置需要的声音信息存储类
 */
@SuppressWarnings("all")
public class OBKBCToneModel implements Serializable {

    public Boolean keyTone = null;
    /**
     * Named warnTone here but read and written under the warning_tone key.
     */
    public Boolean warnTone = null;

    //根据地图信息初始化自身，使用时获取地图信息
    public void mapToModel(Map<String, Object> map) {

        // A missing or null key leaves the current flag unchanged.
        if (map.get("key_tone") != null) {
            keyTone = (Boolean) OBKFormatTools.getNoNullString(map, "key_tone", OBKDataType.BooleanType);
        }

        if (map.get("warning_tone") != null) {
            warnTone = (Boolean) OBKFormatTools.getNoNullString(map, "warning_tone", OBKDataType.BooleanType);
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        if (keyTone != null) {
            map.put("key_tone", keyTone);
        }

        if (warnTone != null) {
            map.put("warning_tone", warnTone);
        }

        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCToneModel aNewModel, BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        // Puts aNewModel's flag, which may be null, when the != check holds.
        if (keyTone != aNewModel.keyTone) {
            map.put("key_tone", aNewModel.keyTone);
        }

        if (warnTone != aNewModel.warnTone) {
            map.put("warning_tone", aNewModel.warnTone);
        }

        return map;
    }

    public void copyToNewModel(OBKBCToneModel aNewModel) {
        aNewModel.keyTone = keyTone;
        aNewModel.warnTone = warnTone;
    }

    public boolean equalNewModel(OBKBCToneModel aNewModel) {

        // Returns false at the first field whose != check holds.
        if (aNewModel.keyTone != keyTone) {
            return false;
        }
        if (aNewModel.warnTone != warnTone) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
