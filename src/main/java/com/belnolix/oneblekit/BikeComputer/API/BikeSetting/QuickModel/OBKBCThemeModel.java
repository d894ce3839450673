/*
 * Holds the display theme and display mode codes for the bike-computer settings and moves them
 * between the model and the device map as plain integers with no scaling. mapToModel reads keys
 * that are present, modelToMap writes the non-null fields, and modelToQuickMap writes only the
 * fields whose != check against a second model holds. copyToNewModel and equalNewModel support
 * editing and comparing a copy.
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
 * 车码表设置需要的主题信息存储类
 */
@SuppressWarnings("all")
public class OBKBCThemeModel implements Serializable {

    /**
     * Integer code passed through unchanged under theme_style; null means not set.
     */
    public Integer themeStyle = null;
    public Integer displayMode = null;

    //根据地图信息初始化自身，使用时获取地图信息
    public void mapToModel(Map<String, Object> map, BCSetVersion mVersion) {

        // Read only when the key holds a non-null value, so an absent key keeps the current code.
        if (map.get("theme_style") != null) {
            themeStyle = (Integer) OBKFormatTools.getNoNullString(map, "theme_style", OBKDataType.IntType);
        }

        if (map.get("display_mode") != null) {
            displayMode = (Integer) OBKFormatTools.getNoNullString(map, "display_mode", OBKDataType.IntType);
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        if (themeStyle != null) {
            map.put("theme_style", themeStyle);
        }

        if (displayMode != null) {
            map.put("display_mode", displayMode);
        }

        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCThemeModel aNewModel, BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        // Puts aNewModel's value even when it is null, so the key can appear with a null value.
        if (themeStyle != aNewModel.themeStyle) {
            map.put("theme_style", aNewModel.themeStyle);
        }

        if (displayMode != aNewModel.displayMode) {
            map.put("display_mode", aNewModel.displayMode);
        }

        return map;
    }

    public void copyToNewModel(OBKBCThemeModel aNewModel) {
        aNewModel.themeStyle = themeStyle;
        aNewModel.displayMode = displayMode;
    }

    public boolean equalNewModel(OBKBCThemeModel aNewModel) {

        // Returns false as soon as either field's != check holds.
        if (aNewModel.themeStyle != themeStyle) {
            return false;
        }
        if (aNewModel.displayMode != displayMode) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
