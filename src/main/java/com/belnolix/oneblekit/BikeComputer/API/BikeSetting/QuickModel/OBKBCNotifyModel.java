/*
 * Holds a master notification switch plus separate switches for WeChat, QQ, text messages, calls
 * and other notifications, and converts them to and from settings maps. Each switch has one key:
 * total, wechat, qq, note, phone and other. mapToModel merges a received map into the model,
 * modelToMap writes every set switch, and modelToQuickMap lists only the switches modelNow changes
 * relative to this model, so after editing a copy made with copyToNewModel a caller can send a
 * small update. The master switch is stored and compared like any other; no method here makes the
 * others depend on it.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OBKBCNotifyModel implements Serializable {
    //整体开关
    public Boolean totalSwitch = null;
    //微信通知
    public Boolean wechatSwitch = null;
    //qq通知
    public Boolean qqSwitch = null;
    //短信通知
    public Boolean noteSwitch = null;
    //通话通知
    public Boolean phoneSwitch = null;
    //其他通知
    public Boolean otherSwitch = null;

    /**
     * Boolean is immutable, so sharing the six references lets neither model alter the other's
     * switches.
     */
    public void copyToNewModel(OBKBCNotifyModel newModel) {
        newModel.totalSwitch = this.totalSwitch;
        newModel.wechatSwitch = this.wechatSwitch;
        newModel.qqSwitch = this.qqSwitch;
        newModel.noteSwitch = this.noteSwitch;
        newModel.phoneSwitch = this.phoneSwitch;
        newModel.otherSwitch = this.otherSwitch;
    }

    /**
     * Checks the six switches in declaration order and returns false at the first that differs by
     * !=; switches null on both sides count as equal.
     */
    public boolean equalNewModel(OBKBCNotifyModel modelNow) {
        if (modelNow.totalSwitch != this.totalSwitch) {
            return false;
        }
        if (modelNow.wechatSwitch != this.wechatSwitch) {
            return false;
        }
        if (modelNow.qqSwitch != this.qqSwitch) {
            return false;
        }
        if (modelNow.noteSwitch != this.noteSwitch) {
            return false;
        }
        if (modelNow.phoneSwitch != this.phoneSwitch) {
            return false;
        }
        if (modelNow.otherSwitch != this.otherSwitch) {
            return false;
        }
        return true;
    }

    /**
     * Only keys present with a non-null value are applied, so switches the map does not mention
     * keep their earlier state.
     */
    public void mapToModel(Map<String, Object> map) {
        if (map.get("total") != null) {
            this.totalSwitch = (Boolean) OBKFormatTools.getNoNullString(map, "total", OBKDataType.BooleanType);
        }
        if (map.get("wechat") != null) {
            this.wechatSwitch = (Boolean) OBKFormatTools.getNoNullString(map, "wechat", OBKDataType.BooleanType);
        }
        if (map.get("qq") != null) {
            this.qqSwitch = (Boolean) OBKFormatTools.getNoNullString(map, "qq", OBKDataType.BooleanType);
        }
        if (map.get("note") != null) {
            this.noteSwitch = (Boolean) OBKFormatTools.getNoNullString(map, "note", OBKDataType.BooleanType);
        }
        if (map.get("phone") != null) {
            this.phoneSwitch = (Boolean) OBKFormatTools.getNoNullString(map, "phone", OBKDataType.BooleanType);
        }
        if (map.get("other") != null) {
            this.otherSwitch = (Boolean) OBKFormatTools.getNoNullString(map, "other", OBKDataType.BooleanType);
        }
    }

    /**
     * Null switches are left out rather than written as false, so the map carries only what the
     * model knows.
     */
    public Map<String, Object> modelToMap() {
        Map<String, Object> map = new HashMap<>();
        if (this.totalSwitch != null) {
            map.put("total", this.totalSwitch);
        }
        if (this.wechatSwitch != null) {
            map.put("wechat", this.wechatSwitch);
        }
        if (this.qqSwitch != null) {
            map.put("qq", this.qqSwitch);
        }
        if (this.noteSwitch != null) {
            map.put("note", this.noteSwitch);
        }
        if (this.phoneSwitch != null) {
            map.put("phone", this.phoneSwitch);
        }
        if (this.otherSwitch != null) {
            map.put("other", this.otherSwitch);
        }
        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCNotifyModel modelNow, BCSetVersion bcSetVersion) {
        Map<String, Object> map = new HashMap<>();
        // For example, if modelNow differs from this model only by wechat turned off, the result
        // is the single entry wechat=false; a switch cleared to null is written as null.
        if (this.totalSwitch != modelNow.totalSwitch) {
            map.put("total", modelNow.totalSwitch);
        }
        if (this.wechatSwitch != modelNow.wechatSwitch) {
            map.put("wechat", modelNow.wechatSwitch);
        }
        if (this.qqSwitch != modelNow.qqSwitch) {
            map.put("qq", modelNow.qqSwitch);
        }
        if (this.noteSwitch != modelNow.noteSwitch) {
            map.put("note", modelNow.noteSwitch);
        }
        if (this.phoneSwitch != modelNow.phoneSwitch) {
            map.put("phone", modelNow.phoneSwitch);
        }
        if (this.otherSwitch != modelNow.otherSwitch) {
            map.put("other", modelNow.otherSwitch);
        }
        return map;
    }

    @Override
    public String toString() {
        // fastjson renders the six public switch fields.
        return JSON.toJSONString(this);
    }
}
