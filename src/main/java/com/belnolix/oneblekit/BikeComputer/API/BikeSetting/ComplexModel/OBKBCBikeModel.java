/*
 * Holds one bike profile whose nullable fields mean "absent when null", and converts it to and
 * from the key/value map form. mapToModel reads only the keys that are present, dividing weights
 * and crank length by 10 and odo by 100; modelToMap and modelToQuickMap multiply back and round to
 * ints. modelToQuickMap emits only the fields that differ from a second model, so this instance
 * acts as the old state and the argument as the new one. copyToNewModel and equalNewModel let a
 * caller snapshot a profile, edit the copy and test whether anything changed.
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

public class OBKBCBikeModel implements Serializable {
    public String name = null;
    /**
     * Every field is boxed so that null can mean "not present"; the map writers skip null fields.
     */
    public Integer wheelsize = null;
    public Double weightKG = null;
    public Double weightLB = null;
    public Double crankLength = null;
    public Double odo = null;
    public Integer spdPriority1 = null;
    public Integer spdPriority2 = null;
    public Integer spdPriority3 = null;

    /**
     * Copies field references into newModel. String and the boxed numbers are immutable, so
     * reassigning a field on either object does not affect the other.
     */
    public void copyToNewModel(OBKBCBikeModel newModel){
        newModel.name = name;
        newModel.wheelsize =wheelsize;
        newModel.weightKG = weightKG;
        newModel.weightLB = weightLB;
        newModel.crankLength = crankLength;
        newModel.odo = odo;
        newModel.spdPriority1 = spdPriority1;
        newModel.spdPriority2 = spdPriority2;
        newModel.spdPriority3 = spdPriority3;
    }

    public boolean equalNewModel(OBKBCBikeModel newModel){
        // newModel.name must be non-null because equals is called on it. The later fields use
        // Objects.equals, so two nulls count as equal.
        if(!newModel.name.equals(name)){
            return false;
        }
        if(!Objects.equals(newModel.wheelsize, wheelsize)){
            return false;
        }
        if(!Objects.equals(newModel.weightKG, weightKG)){
            return false;
        }
        if(!Objects.equals(newModel.weightLB, weightLB)){
            return false;
        }
        if(!Objects.equals(newModel.crankLength, crankLength)){
            return false;
        }
        if(!Objects.equals(newModel.odo, odo)){
            return false;
        }
        if(!Objects.equals(newModel.spdPriority1, spdPriority1)){
            return false;
        }
        if(!Objects.equals(newModel.spdPriority2, spdPriority2)){
            return false;
        }
        if(!Objects.equals(newModel.spdPriority3, spdPriority3)){
            return false;
        }
        return true;
    }


    /**
     * Overwrites only the fields whose key holds a non-null value; the other fields keep their
     * current values, so calling this on a filled model merges the map into it.
     */
    public void mapToModel(Map<String, Object> map){
        if(map.get("name") != null){
            name = (String)OBKFormatTools.getNoNullString(map, "name", OBKDataType.StringType);
        }
        if(map.get("wheelsize") != null){
            wheelsize = (Integer)OBKFormatTools.getNoNullString(map, "wheelsize", OBKDataType.IntType);
        }
        if(map.get("weight") != null){
            // The weights arrive in tenths, so a wire value of 725 becomes 72.5.
            weightKG = (Double)OBKFormatTools.getNoNullString(map, "weight", OBKDataType.DoubleType)/10.0;
        }
        if(map.get("weight_e") != null){
            weightLB = (Double)OBKFormatTools.getNoNullString(map, "weight_e", OBKDataType.DoubleType)/10.0;
        }
        if(map.get("crank_length") != null){
            crankLength = (Double)OBKFormatTools.getNoNullString(map, "crank_length", OBKDataType.DoubleType)/10.0;
        }
        if(map.get("odo") != null){
            // Odo arrives in hundredths, so 123456 becomes 1234.56.
            odo = (Double)OBKFormatTools.getNoNullString(map, "odo", OBKDataType.DoubleType)/100.0;
        }
        if(map.get("spd_priority_1") != null){
            spdPriority1 = (Integer)OBKFormatTools.getNoNullString(map, "spd_priority_1", OBKDataType.IntType);
        }
        if(map.get("spd_priority_2") != null){
            spdPriority2 = (Integer)OBKFormatTools.getNoNullString(map, "spd_priority_2", OBKDataType.IntType);
        }
        if(map.get("spd_priority_3") != null){
            spdPriority3 = (Integer)OBKFormatTools.getNoNullString(map, "spd_priority_3", OBKDataType.IntType);
        }
    }

    /**
     * Returns a new map holding only the non-null fields, which is empty when every field is null.
     */
    public Map<String, Object> modelToMap(BCSetVersion version){
        Map<String, Object> bikeMap = new HashMap<>();
        if(name != null){
            bikeMap.put("name", name);
        }
        if(wheelsize != null){
            bikeMap.put("wheelsize", wheelsize);
        }
        if(weightKG != null){
            // Scales to tenths and rounds to the nearest whole number: 72.46 gives 724.6 and is
            // sent as 725. Math.round returns a long, which is cast to int.
            int weight_cmd = (int)Math.round(weightKG * 10);
            bikeMap.put("weight", weight_cmd);
        }
        if(weightLB != null){
            int weight_cmd = (int)Math.round(weightLB * 10);
            bikeMap.put("weight_e", weight_cmd);
        }
        if(crankLength != null){
            int crank_cmd = (int)Math.round(crankLength * 10);
            bikeMap.put("crank_length", crank_cmd);
        }
        if(odo != null){
            // Scales to hundredths: 1234.567 gives 123456.7 and is sent as 123457.
            int odo_cmd = (int)Math.round(odo * 100);
            bikeMap.put("odo", odo_cmd);
        }
        if(spdPriority1 != null){
            bikeMap.put("spd_priority_1", spdPriority1);
        }
        if(spdPriority2 != null){
            bikeMap.put("spd_priority_2", spdPriority2);
        }
        if(spdPriority3 != null){
            bikeMap.put("spd_priority_3", spdPriority3);
        }
        return bikeMap;
    }

    /**
     * Returns only the keys whose values differ between this model and newBikeModel, using the new
     * values and the same scaling as modelToMap. newBikeModel.name must be non-null, and a Double
     * field that differs must be non-null in newBikeModel, because it is unboxed for scaling.
     */
    public Map<String, Object> modelToQuickMap(OBKBCBikeModel newBikeModel, BCSetVersion version){
        Map<String, Object> bikeMap = new HashMap<>();
        if(!newBikeModel.name.equals(name)){
            bikeMap.put("name", newBikeModel.name);
        }
        // When the new Integer is null and the old one is not, the key is put with a null value.
        if(!Objects.equals(newBikeModel.wheelsize, wheelsize)){
            bikeMap.put("wheelsize", newBikeModel.wheelsize);
        }
        if(!Objects.equals(newBikeModel.weightKG, weightKG)){
            int weight_cmd = (int)Math.round(newBikeModel.weightKG * 10);
            bikeMap.put("weight", weight_cmd);
        }
        if(!Objects.equals(newBikeModel.weightLB, weightLB)){
            int weight_cmd = (int)Math.round(newBikeModel.weightLB * 10);
            bikeMap.put("weight_e", weight_cmd);
        }
        if(!Objects.equals(newBikeModel.crankLength, crankLength)){
            int crank_cmd = (int)Math.round(newBikeModel.crankLength * 10);
            bikeMap.put("crank_length", crank_cmd);
        }
        if(!Objects.equals(newBikeModel.odo, odo)){
            int odo_cmd = (int)Math.round(newBikeModel.odo * 100);
            bikeMap.put("odo", odo_cmd);
        }
        if(!Objects.equals(newBikeModel.spdPriority1, spdPriority1)){
            bikeMap.put("spd_priority_1", newBikeModel.spdPriority1);
        }
        if(!Objects.equals(newBikeModel.spdPriority2, spdPriority2)){
            bikeMap.put("spd_priority_2", newBikeModel.spdPriority2);
        }
        if(!Objects.equals(newBikeModel.spdPriority3, spdPriority3)){
            bikeMap.put("spd_priority_3", newBikeModel.spdPriority3);
        }
        return bikeMap;
    }

    @Override
    public String toString() {
        // Serializes the model to JSON through fastjson.
        return JSON.toJSONString(this);
    }
}
