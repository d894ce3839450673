/*
 * Holds a rider profile (timestamp, nickname, gender, age, height and weight) and converts it to
 * and from a string-keyed map in which heights and weights travel as scaled integers. mapToModel
 * fills fields from a received map, modelToMap builds a map of every set field, and
 * modelToQuickMap builds a map of only the fields that differ in another model. copyToNewModel and
 * equalNewModel produce and check a snapshot that such a diff can be taken against. Whether
 * timestamp is set decides how imperial height is encoded in every direction, so timestamp must be
 * known before stature_e is read or written.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.ComplexModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class OBKBCUserModel implements Serializable {
    /**
     * Its presence selects the stature_e encoding. When read from a map it passes through an int
     * cast, so it is narrowed to int range before being widened to long.
     */
    public Long timestamp = null;
    /**
     * 昵称
     * MAP中数据信息:KEY = remarks_name
     */
    public String nickName = null;
    /**
     * 性别
     * MAP中数据信息:KEY = gender
     */
    public Integer gender = null;
    /**
     * 年龄
     * MAP中数据信息:KEY = age
     */
    public Integer age = null;
    /**
     * MAP中数据信息:KEY = age_year
     */
    public Integer ageYear = null;
    /**
     * 身高(单位:公分)
     * MAP中数据信息:KEY = stature
     */
    public Double statureCM = null;
    /**
     * 身高,英寸或英尺
     * MAP中数据信息:KEY = stature_e
     */
    public Double statureFT = null;
    /**
     * 体重(单位:公斤)
     * MAP中数据信息:KEY = weight
     */
    public Double weightKG = null;
    /**
     * 体重(单位:磅)
     * MAP中数据信息:KEY = weight_e
     */
    public Double weightLB = null;

    /**
     * Copies every field into the given model. All fields are boxed numbers or a String, so the
     * copy shares no mutable state with this model.
     */
    public void copyToNewModel(OBKBCUserModel model) {
        model.timestamp = timestamp;
        model.nickName = nickName;
        model.gender = gender;
        model.age = age;
        model.ageYear = ageYear;
        model.statureCM = statureCM;
        model.statureFT = statureFT;
        model.weightKG = weightKG;
        model.weightLB = weightLB;
    }

    /**
     * Checks the same fields that modelToQuickMap diffs. Objects.equals treats null as equal to
     * null, and Double values must match exactly, so 175.5 and 175.50000001 differ. The nickname
     * is compared only when both sides have one, so a nickname set on just one side does not make
     * the models unequal.
     */
    public boolean equalNewModel(OBKBCUserModel model) {
        if (!Objects.equals(model.timestamp, timestamp)) {
            return false;
        }
        if (model.nickName != null && nickName != null) {
            if (!model.nickName.equals(nickName)) {
                return false;
            }
        }
        if (!Objects.equals(model.gender, gender)) {
            return false;
        }
        if (!Objects.equals(model.age, age)) {
            return false;
        }
        if (!Objects.equals(model.ageYear, ageYear)) {
            return false;
        }
        if (!Objects.equals(model.statureCM, statureCM)) {
            return false;
        }
        if (!Objects.equals(model.statureFT, statureFT)) {
            return false;
        }
        if (!Objects.equals(model.weightKG, weightKG)) {
            return false;
        }
        if (!Objects.equals(model.weightLB, weightLB)) {
            return false;
        }
        return true;
    }

    /**
     * Each key is applied only when it is present and non-null, so absent keys leave the field
     * unchanged and repeated calls merge into the model. timestamp is handled first because the
     * stature_e branch below reads it.
     */
    public void mapToModel(Map<String, Object> objectMap) {
        if (objectMap.get("timestamp") != null) {
            timestamp = (long) (int) OBKFormatTools.getNoNullString(objectMap, "timestamp", OBKDataType.IntType);
        }
        if (objectMap.get("remarks_name") != null) {
            nickName = (String) OBKFormatTools.getNoNullString(objectMap, "remarks_name", OBKDataType.StringType);
        }
        if (objectMap.get("gender") != null) {
            gender = (Integer) OBKFormatTools.getNoNullString(objectMap, "gender", OBKDataType.IntType);
        }
        if (objectMap.get("age") != null) {
            age = (Integer) OBKFormatTools.getNoNullString(objectMap, "age", OBKDataType.IntType);
        }
        if (objectMap.get("age_year") != null) {
            ageYear = (Integer) OBKFormatTools.getNoNullString(objectMap, "age_year", OBKDataType.IntType);
        }
        if (objectMap.get("stature") != null) {
            // stature arrives in tenths of a centimetre, so 1755 becomes 175.5.
            statureCM = (double) OBKFormatTools.getNoNullString(objectMap, "stature", OBKDataType.DoubleType) / 10;
        }
        if (objectMap.get("stature_e") != null) {
            double valueM;
            //有时间戳时按 英尺*256+英寸 编码,否则为数值*100
            if (timestamp != null) {
                int intM = (int) OBKFormatTools.getNoNullString(objectMap, "stature_e", OBKDataType.IntType);
                // 5 ft 10 in arrives as 1290: integer division 1290/256 gives 5 feet, and 1290%256
                // gives 10 inches, which is 10/12 ≈ 0.8333 ft, so the result is ≈ 5.8333.
                valueM = intM / 256 + (double) (intM % 256) / 12d;
            } else {
                // Without a timestamp the value is hundredths of a foot, so 583 becomes 5.83.
                valueM = (double) OBKFormatTools.getNoNullString(objectMap, "stature_e", OBKDataType.DoubleType) / 100;
            }
            statureFT = valueM;
        }
        if (objectMap.get("weight") != null) {
            // weight and weight_e are both in tenths of their unit, so 725 becomes 72.5 kg or 72.5
            // lb.
            weightKG = (double) OBKFormatTools.getNoNullString(objectMap, "weight", OBKDataType.DoubleType) / 10;
        }
        if (objectMap.get("weight_e") != null) {
            weightLB = (double) OBKFormatTools.getNoNullString(objectMap, "weight_e", OBKDataType.DoubleType) / 10;
        }
    }

    /**
     * Reverses the scaling in mapToModel for each non-null field, rounding to the nearest integer.
     * For example, 175.46 cm becomes 1755. Null fields are left out of the map rather than written
     * as null.
     */
    public Map<String, Object> modelToMap(BCSetVersion bcSetVersion) {
        Map<String, Object> objectMap = new HashMap<>();
        if (timestamp != null) {
            objectMap.put("timestamp", timestamp);
        }
        if (nickName != null) {
            objectMap.put("remarks_name", nickName);
        }
        if (gender != null) {
            objectMap.put("gender", gender);
        }
        if (age != null) {
            objectMap.put("age", age);
        }
        if (ageYear != null) {
            objectMap.put("age_year", ageYear);
        }
        if (statureCM != null) {
            objectMap.put("stature", (int) Math.round(statureCM * 10));
        }
        if (statureFT != null) {
            int intM;
            //有时间戳时按 英尺*256+英寸 编码,否则为数值*100
            if (timestamp != null) {
                int intI = (int) Math.floor(statureFT);
                // Reverses the decode: 5.8333 gives floor 5 and round(0.8333*12) = 10, so 5*256+10
                // = 1290. Inches are rounded separately and not carried into feet, so 5.99 gives
                // 5*256+12 = 1292.
                intM = (intI * 256) + (int) Math.round((statureFT - (double) intI) * 12d);
            } else {
                intM = (int) Math.round(statureFT * 100);
            }
            objectMap.put("stature_e", intM);
        }
        if (weightKG != null) {
            objectMap.put("weight", (int) Math.round(weightKG * 10));
        }
        if (weightLB != null) {
            objectMap.put("weight_e", (int) Math.round(weightLB * 10));
        }
        return objectMap;
    }

    /**
     * Puts newModel's value under a key for each field that differs from this model. A field that
     * newModel has cleared appears with a null value. A nickname is sent only when both sides have
     * one and they differ.
     */
    public Map<String, Object> modelToQuickMap(OBKBCUserModel newModel, BCSetVersion bcSetVersion) {
        Map<String, Object> objectMap = new HashMap<>();
        if (!Objects.equals(timestamp, newModel.timestamp)) {
            objectMap.put("timestamp", newModel.timestamp);
        }
        if (newModel.nickName != null && nickName != null) {
            if (!nickName.equals(newModel.nickName)) {
                objectMap.put("remarks_name", newModel.nickName);
            }
        }
        if (!Objects.equals(gender, newModel.gender)) {
            objectMap.put("gender", newModel.gender);
        }
        if (!Objects.equals(age, newModel.age)) {
            objectMap.put("age", newModel.age);
        }
        if (!Objects.equals(ageYear, newModel.ageYear)) {
            objectMap.put("age_year", newModel.ageYear);
        }
        if (!Objects.equals(statureCM, newModel.statureCM)) {
            // A changed height or weight is scaled exactly as in modelToMap, so the device
            // receives the same units in a full map and in a diff.
            objectMap.put("stature", newModel.statureCM == null ? null : (int) Math.round(newModel.statureCM * 10));
        }
        if (!Objects.equals(statureFT, newModel.statureFT)) {
            Integer intM = null;
            // The encoding is chosen by this model's timestamp, not by newModel's.
            if (newModel.statureFT != null && timestamp != null) {
                int intI = (int) Math.floor(newModel.statureFT);
                intM = (intI * 256) + (int) Math.round((newModel.statureFT - (double) intI) * 12d);
            } else if (newModel.statureFT != null) {
                intM = (int) Math.round(newModel.statureFT * 100);
            }
            objectMap.put("stature_e", intM);
        }
        if (!Objects.equals(weightKG, newModel.weightKG)) {
            objectMap.put("weight", newModel.weightKG == null ? null : (int) Math.round(newModel.weightKG * 10));
        }
        if (!Objects.equals(weightLB, newModel.weightLB)) {
            objectMap.put("weight_e", newModel.weightLB == null ? null : (int) Math.round(newModel.weightLB * 10));
        }
        return objectMap;
    }

    @Override
    public String toString() {
        // Serialised with fastjson, so the output shows the field values in JSON form.
        return JSON.toJSONString(this);
    }
}
