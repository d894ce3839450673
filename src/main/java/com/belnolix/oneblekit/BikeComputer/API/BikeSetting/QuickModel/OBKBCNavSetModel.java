/*
 * Holds three navigation display switches, north up, turn prompts and road names, and converts
 * them to and from settings maps keyed north_upward, turn_round_prompt and road_name. modelToMap
 * writes every switch that is set, while modelToQuickMap yields only the switches that modelNow
 * changed relative to this model.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OBKBCNavSetModel implements Serializable {
    //北方朝上
    public Boolean northUpward = null;
    //转向提示
    public Boolean turnRoundPrompt = null;
    //道路名称
    public Boolean roadName = null;

    /**
     * Boolean is immutable, so copying the three references leaves the models with no shared
     * mutable state.
     */
    public void copyToNewModel(OBKBCNavSetModel newModel) {
        newModel.northUpward = this.northUpward;
        newModel.turnRoundPrompt = this.turnRoundPrompt;
        newModel.roadName = this.roadName;
    }

    /**
     * Returns false on the first switch whose values differ by !=; switches unset on both sides
     * count as equal.
     */
    public boolean equalNewModel(OBKBCNavSetModel modelNow) {
        if (modelNow.northUpward != this.northUpward) {
            return false;
        }
        if (modelNow.turnRoundPrompt != this.turnRoundPrompt) {
            return false;
        }
        if (modelNow.roadName != this.roadName) {
            return false;
        }
        return true;
    }

    /**
     * A key that is absent or null leaves its switch unchanged, so repeated calls merge into the
     * model.
     */
    public void mapToModel(Map<String, Object> map) {
        if (map.get("north_upward") != null) {
            this.northUpward = (Boolean) OBKFormatTools.getNoNullString(map, "north_upward", OBKDataType.BooleanType);
        }
        if (map.get("turn_round_prompt") != null) {
            this.turnRoundPrompt = (Boolean) OBKFormatTools.getNoNullString(map, "turn_round_prompt", OBKDataType.BooleanType);
        }
        if (map.get("road_name") != null) {
            this.roadName = (Boolean) OBKFormatTools.getNoNullString(map, "road_name", OBKDataType.BooleanType);
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion bcSetVersion) {
        Map<String, Object> map = new HashMap<>();
        // Null switches are left out, so a partly filled model produces a partial map.
        if (this.northUpward != null) {
            map.put("north_upward", this.northUpward);
        }
        if (this.turnRoundPrompt != null) {
            map.put("turn_round_prompt", this.turnRoundPrompt);
        }
        if (this.roadName != null) {
            map.put("road_name", this.roadName);
        }
        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCNavSetModel modelNow, BCSetVersion bcSetVersion) {
        Map<String, Object> map = new HashMap<>();
        // A switch enters the map with modelNow's value, which may be null, whenever it differs
        // from this model's.
        if (this.northUpward != modelNow.northUpward) {
            map.put("north_upward", modelNow.northUpward);
        }
        if (this.turnRoundPrompt != modelNow.turnRoundPrompt) {
            map.put("turn_round_prompt", modelNow.turnRoundPrompt);
        }
        if (this.roadName != modelNow.roadName) {
            map.put("road_name", modelNow.roadName);
        }
        return map;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
