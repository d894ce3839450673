/*
 * Holds the touch on/off flag for the bike-computer settings and maps it to the switch key;
 * mapToModel reads it when present, modelToMap writes it when set, and modelToQuickMap writes it
 * only when the != check against a second model holds.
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
 * 车码表设置需要的触摸信息存储类
 */
@SuppressWarnings("all")
public class OBKBCTouchModel implements Serializable {

    /**
     * Stored under the generic switch key; null means not received or not set.
     */
    public Boolean touchSwitch = null;

    //根据地图信息初始化自身，使用时获取地图信息
    public void mapToModel(Map<String, Object> map) {

        if (map.get("switch") != null) {
            touchSwitch = (Boolean) OBKFormatTools.getNoNullString(map, "switch", OBKDataType.BooleanType);
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        if (touchSwitch != null) {
            map.put("switch", touchSwitch);
        }

        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCTouchModel aNewModel, BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        // Puts aNewModel's value, null included, only when the != check holds; otherwise the map
        // is empty.
        if (touchSwitch != aNewModel.touchSwitch) {
            map.put("switch", aNewModel.touchSwitch);
        }

        return map;
    }

    public void copyToNewModel(OBKBCTouchModel aNewModel) {
        aNewModel.touchSwitch = touchSwitch;
    }

    public boolean equalNewModel(OBKBCTouchModel aNewModel) {

        if (aNewModel.touchSwitch != touchSwitch) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
