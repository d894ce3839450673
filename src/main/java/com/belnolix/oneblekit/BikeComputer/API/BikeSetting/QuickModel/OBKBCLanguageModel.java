/*
 * Holds the device's current language code and the list of codes it supports, converting them to
 * and from settings maps where the list travels as a comma-separated string. Only the current
 * language takes part in equalNewModel and in the change map built by modelToQuickMap; the
 * supported list is read and written in full but never sent as a change.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OBKBCLanguageModel implements Serializable {
    //支持语言列表
    public List<Integer> languageList = null;
    //当前语言
    public Integer language = null;

    /**
     * Builds a fresh list for the copy, so editing either model's list leaves the other alone; a
     * null list leaves newModel's list as it was.
     */
    public void copyToNewModel(OBKBCLanguageModel newModel) {
        if(this.languageList != null){
            newModel.languageList = new ArrayList<>();
            for(int i = 0; i < this.languageList.size(); i++){
                Integer index = this.languageList.get(i);
                newModel.languageList.add(index);
            }
        }
        newModel.language = this.language;
    }

    public boolean equalNewModel(OBKBCLanguageModel modelNow) {
        if (modelNow.language != this.language) {
            return false;
        }
        return true;
    }

    public void mapToModel(Map<String, Object> map) {
        if (map.get("language") != null) {
            this.language = (Integer) OBKFormatTools.getNoNullString(map, "language", OBKDataType.IntType);
        }
        // For example "1,3,5" becomes [1, 3, 5] and "" an empty list; each piece must parse as an
        // integer or Integer.valueOf throws NumberFormatException, and any earlier list is
        // replaced rather than merged.
        if (map.get("language_list") != null) {
            String languageStr = (String) OBKFormatTools.getNoNullString(map, "language_list", OBKDataType.StringType);
            String[] strArray = languageStr.isEmpty() ? new String[0] : languageStr.split(",");
            this.languageList = new ArrayList<>();
            for (int i = 0; i < strArray.length; i++) {
                this.languageList.add(Integer.valueOf(strArray[i]));
            }
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion bcSetVersion) {
        Map<String, Object> map = new HashMap<>();
        if (this.language != null) {
            map.put("language", this.language);
        }
        if (this.languageList != null) {
            // Joins the codes with commas and no trailing comma, so [1, 3, 5] becomes "1,3,5", the
            // form mapToModel splits.
            String strValues = "";
            for(int i = 0; i < this.languageList.size(); i++){
                Integer index = this.languageList.get(i);
                strValues = strValues + index;
                if(i != this.languageList.size() - 1){
                    strValues = strValues + ",";
                }
            }
            map.put("language_list", strValues);
        }
        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCLanguageModel modelNow, BCSetVersion bcSetVersion) {
        Map<String, Object> map = new HashMap<>();
        if (this.language != modelNow.language) {
            map.put("language", modelNow.language);
        }
        return map;
    }


    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


}
