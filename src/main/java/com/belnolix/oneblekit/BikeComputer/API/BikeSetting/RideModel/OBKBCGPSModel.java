/*
 * Holds the GPS mode setting and the list of modes the device offers, and converts them to and
 * from device maps. The list travels as a comma-separated string: it is parsed into integers on
 * load and joined back for output. Only gpsMode takes part in equalNewModel and modelToQuickMap,
 * so a change to the list is never reported as an edit.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.RideModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自行车码表GPS模块
 */
public class OBKBCGPSModel implements Serializable {

    public List<Integer> gpsModeList = null;
    public Integer gpsMode = null;

    //提供给UI的数据，需要手动赋值一份，才建议使用
    public void copyToNewModel(OBKBCGPSModel model) {
        model.gpsMode = gpsMode;
        // The target gets a new list with the same elements, so adding to or removing from it
        // leaves this list unchanged. When this list is null, the target's list is left as it was.
        if (gpsModeList != null) {

            model.gpsModeList = new ArrayList<Integer>();
            for (int i = 0; i < gpsModeList.size(); i++) {
                model.gpsModeList.add(gpsModeList.get(i));
            }
        }
    }
    //判断两个model是否一样，不一样说明有修改
    /**
     * 判断 两个数据是否一样，true表示一样，false表示不一样
     * @param model 要比较的model
     * @return boolean
     */
    public boolean equalNewModel(OBKBCGPSModel model) {
        // Only gpsMode is checked, with !=; gpsModeList never affects the result.
        if(model.gpsMode != this.gpsMode) return false;
        return true;
    }
    //对于原始map数据的解析，赋值
    public void mapToModel(Map<String, Object> map, BCSetVersion version) {
        if(map.get("gps_mode") != null) {
            this.gpsMode = (Integer)OBKFormatTools.getNoNullString(map, "gps_mode", OBKDataType.IntType);
        }

        if(map.get("gps_mode_list") != null) {
            String mode = (String)OBKFormatTools.getNoNullString(map, "gps_mode_list", OBKDataType.StringType);
            // A string such as "1,2,4" becomes [1, 2, 4]. A piece that is not a number makes
            // Integer.valueOf throw NumberFormatException, leaving the new, partly filled list in
            // place.
            String[] modelist = mode.isEmpty() ? new String[0] : mode.split(",");

            gpsModeList = new ArrayList<Integer>();
            for(int i = 0; i < modelist.length; ++ i) {
                gpsModeList.add(Integer.valueOf(modelist[i]));
            }
        }
    }

    //将当前的Model数据转换为Map对象。用于对码表的配置
    /**
     * 将当前的Model数据转换为Map对象。用于对码表的配置
     * @param version 版本协议
     * @return Map<String, Object>
     */
    public Map<String, Object> modelToMap(BCSetVersion version) {
        Map<String, Object> mode = new HashMap<String, Object>();
        if(gpsMode != null) {
            mode.put("gps_mode", gpsMode);
        }

        if(gpsModeList != null) {
            // Joins the list with commas and no trailing comma, so [1, 2, 4] gives "1,2,4" and an
            // empty list gives an empty string.
            String value = "";
            for(int i = 0; i < gpsModeList.size(); ++ i) {
                value += gpsModeList.get(i);
                if(i == gpsModeList.size() - 1)continue;
                value += ",";
            }
            mode.put("gps_mode_list", value);
        }

        return mode;
    }

    //将新的Model和当前Model数据对比去掉相同的剩下的
    /**
     * 将新的Model和当前Model数据对比去掉相同的剩下的。其中model是用户设置的数据
     * @param model OBKBCGPSModel
     * @param version 版本协议
     * @return Map<String, Object>
     */
    public Map<String, Object> modelToQuickMap(OBKBCGPSModel model, BCSetVersion version)
    {
        Map<String, Object> mode = new HashMap<String, Object>();
        // Only the mode is compared and sent, using the edited model's value; the list is never
        // included here.
        if(gpsMode != model.gpsMode) {
            mode.put("gps_mode", model.gpsMode);
        }

        return mode;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
