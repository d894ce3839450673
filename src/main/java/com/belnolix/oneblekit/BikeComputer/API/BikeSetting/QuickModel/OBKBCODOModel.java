/*
 * Holds the odometer readings for the bike-computer settings in kilometres and miles, and converts
 * them to and from the key/value map exchanged with the device, where both travel as integers in
 * hundredths. mapToModel fills fields from a received map, modelToMap writes every set field, and
 * modelToQuickMap writes only the fields that a second model sets to a different value, using that
 * model's values. copyToNewModel and equalNewModel let a caller edit a copy and compare it with
 * the original before building the quick map.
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
 * 车码表设置需要的里程信息存储类
 */
@SuppressWarnings("all")
public class OBKBCODOModel implements Serializable {

    /**
     * Distance in whole units with two decimals, so 123.45 here matches 12345 under odo in the
     * map; null means never received or set.
     */
    public Double odoKM = null;
    public Double odoMile = null;

    //根据地图信息初始化自身，使用时获取地图信息
    public void mapToModel(Map<String, Object> map) {

        // A key is read only when present and non-null, so a partial map leaves the other field as
        // it was.
        if (map.get("odo") != null) {
            odoKM = (Double) OBKFormatTools.getNoNullString(map, "odo", OBKDataType.DoubleType) / 100;
        }

        if (map.get("odo_e") != null) {
            odoMile = (Double) OBKFormatTools.getNoNullString(map, "odo_e", OBKDataType.DoubleType) / 100;
        }
    }

    public Map<String, Object> modelToMap(BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        if (odoKM != null) {
            // Scales back to hundredths and rounds, e.g. 123.45 * 100 -> 12345; rounding keeps a
            // product like 12344.9999 from truncating to 12344.
            int odo_kmValue = (int) Math.round(odoKM * 100);
            map.put("odo", odo_kmValue);
        }

        if (odoMile != null) {
            int odo_mileValue = (int) Math.round(odoMile * 100);
            map.put("odo_e", odo_mileValue);
        }

        return map;
    }

    public Map<String, Object> modelToQuickMap(OBKBCODOModel aNewModel, BCSetVersion mVersion) {

        Map<String, Object> map = new HashMap<>();

        // Puts aNewModel's value, scaled to hundredths as in modelToMap, whenever it is set and
        // differs in value from this field.
        if (aNewModel.odoKM != null && !aNewModel.odoKM.equals(odoKM)) {
            int odo_kmValue = (int) Math.round(aNewModel.odoKM * 100);
            map.put("odo", odo_kmValue);
        }

        if (aNewModel.odoMile != null && !aNewModel.odoMile.equals(odoMile)) {
            int odo_mileValue = (int) Math.round(aNewModel.odoMile * 100);
            map.put("odo_e", odo_mileValue);
        }

        return map;
    }

    public void copyToNewModel(OBKBCODOModel aNewModel) {
        aNewModel.odoKM = odoKM;
        aNewModel.odoMile = odoMile;
    }

    public boolean equalNewModel(OBKBCODOModel aNewModel) {

        if (aNewModel.odoKM == null ? odoKM != null : !aNewModel.odoKM.equals(odoKM)) {
            return false;
        }
        if (aNewModel.odoMile == null ? odoMile != null : !aNewModel.odoMile.equals(odoMile)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
