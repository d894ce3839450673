/*
 * Holds a bike computer's ride alert settings (time, distance, calories, heart rate, speed,
 * cadence and power), each group being a nullable on/off switch plus its thresholds. It converts
 * these settings to and from a nested map keyed by group name. mapToModel reads such a map into
 * the fields, scaling distance down from hundredths and speed down from tenths. modelToMap writes
 * the full set back with the inverse scaling, and modelToQuickMap writes only the entries that
 * differ between this model and a newer one. copyToNewModel and equalNewModel let a caller keep a
 * snapshot and check later edits against it before choosing which map to send.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.RideModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 码表预警模型
 */
public class OBKBCWarmModel implements Serializable{
    /** 时间预警开关 */
    public Boolean timeSwitch=null;
    /** 时间预警秒 */
    public Integer timeSeconds=null;

    /** 距离预警开关 */
    public Boolean distanceSwitch=null;
    /** 距离预警(千米) */
    public Double distanceKM=null;
    /** 距离预警(英里) */
    public Double distanceMile=null;

    /** 燃烧预警开关 */
    public Boolean calorieSwitch=null;
    /** 燃烧量(千卡) */
    public Integer calories=null;

    /** 心率过小值预警开关 */
    public Boolean hrMinSwitch=null;
    /** 心率过小值 */
    public Integer hrMinValue=null;
    /** 心率过大值预警开关 */
    public Boolean hrMaxSwitch=null;
    /** 心率过大值 */
    public Integer hrMaxValue=null;

    /** 速度过小值预警开关 */
    public Boolean speedMinSwitch=null;
    /** 速度过小值 */
    public Double speedMinKMH=null;
    /**
     * Low-speed threshold in miles per hour. Like speedMinKMH, it travels in tenths in the maps,
     * so 25.5 is carried as 255.
     */
    public Double speedMinMPH=null;
    /** 速度过大值预警开关 */
    public Boolean speedMaxSwitch=null;
    /** 速度过大值 */
    public Double speedMaxKMH=null;
    /**
     * High-speed threshold in miles per hour, scaled by ten in the maps the same way as
     * speedMaxKMH.
     */
    public Double speedMaxMPH=null;

    /** 踏频过小值预警开关 */
    public Boolean cadenceMinSwitch=null;
    /** 踏频过小值 */
    public Integer cadenceMinValue=null;
    /** 踏频过大值预警开关 */
    public Boolean cadenceMaxSwitch=null;
    /** 踏频过大值 */
    public Integer cadenceMaxValue=null;

    /** 功率过小值预警开关 */
    public Boolean powerMinSwitch=null;
    /** 功率过小值 */
    public Integer powerMinValue=null;
    /** 功率过大值预警开关 */
    public Boolean powerMaxSwitch=null;
    /** 功率过大值 */
    public Integer powerMaxValue=null;

    /**
     * Overwrites every field of newModel with this model's value, nulls included, so the target
     * ends up matching this model field for field. newModel must be non-null. A field added to the
     * class has to be added here, in equalNewModel and in both map writers, or snapshots and
     * outgoing maps will not carry it.
     */
    public void copyToNewModel(OBKBCWarmModel newModel){
        newModel.timeSwitch = this.timeSwitch;
        newModel.timeSeconds = this.timeSeconds;

        newModel.distanceSwitch = this.distanceSwitch;
        newModel.distanceKM = this.distanceKM;
        newModel.distanceMile = this.distanceMile;

        newModel.calorieSwitch = this.calorieSwitch;
        newModel.calories = this.calories;

        newModel.hrMinSwitch = this.hrMinSwitch;
        newModel.hrMinValue = this.hrMinValue;
        newModel.hrMaxSwitch = this.hrMaxSwitch;
        newModel.hrMaxValue = this.hrMaxValue;

        newModel.speedMinSwitch = this.speedMinSwitch;
        newModel.speedMinKMH = this.speedMinKMH;
        newModel.speedMinMPH = this.speedMinMPH;
        newModel.speedMaxSwitch = this.speedMaxSwitch;
        newModel.speedMaxKMH = this.speedMaxKMH;
        newModel.speedMaxMPH = this.speedMaxMPH;

        newModel.cadenceMinSwitch = this.cadenceMinSwitch;
        newModel.cadenceMinValue = this.cadenceMinValue;
        newModel.cadenceMaxSwitch = this.cadenceMaxSwitch;
        newModel.cadenceMaxValue = this.cadenceMaxValue;

        newModel.powerMinSwitch = this.powerMinSwitch;
        newModel.powerMinValue = this.powerMinValue;
        newModel.powerMaxSwitch = this.powerMaxSwitch;
        newModel.powerMaxValue = this.powerMaxValue;
    }

    /**
     * Walks the same 24 fields in the same order as copyToNewModel and returns false at the first
     * pair that differs. It returns true only when no pair differs. newModel must be
     * non-null.
     */
    public boolean equalNewModel(OBKBCWarmModel newModel){
        if(newModel.timeSwitch!=this.timeSwitch)return false;
        if(!Objects.equals(newModel.timeSeconds,this.timeSeconds))return false;

        if(newModel.distanceSwitch!=this.distanceSwitch)return false;
        if(!Objects.equals(newModel.distanceKM,this.distanceKM))return false;
        if(!Objects.equals(newModel.distanceMile,this.distanceMile))return false;

        if(newModel.calorieSwitch!=this.calorieSwitch)return false;
        if(!Objects.equals(newModel.calories,this.calories))return false;

        if(newModel.hrMinSwitch!=this.hrMinSwitch)return false;
        if(!Objects.equals(newModel.hrMinValue,this.hrMinValue))return false;
        if(newModel.hrMaxSwitch!=this.hrMaxSwitch)return false;
        if(!Objects.equals(newModel.hrMaxValue,this.hrMaxValue))return false;

        if(newModel.speedMinSwitch!=this.speedMinSwitch)return false;
        if(!Objects.equals(newModel.speedMinKMH,this.speedMinKMH))return false;
        if(!Objects.equals(newModel.speedMinMPH,this.speedMinMPH))return false;
        if(newModel.speedMaxSwitch!=this.speedMaxSwitch)return false;
        if(!Objects.equals(newModel.speedMaxKMH,this.speedMaxKMH))return false;
        if(!Objects.equals(newModel.speedMaxMPH,this.speedMaxMPH))return false;

        if(newModel.cadenceMinSwitch!=this.cadenceMinSwitch)return false;
        if(!Objects.equals(newModel.cadenceMinValue,this.cadenceMinValue))return false;
        if(newModel.cadenceMaxSwitch!=this.cadenceMaxSwitch)return false;
        if(!Objects.equals(newModel.cadenceMaxValue,this.cadenceMaxValue))return false;

        if(newModel.powerMinSwitch!=this.powerMinSwitch)return false;
        if(!Objects.equals(newModel.powerMinValue,this.powerMinValue))return false;
        if(newModel.powerMaxSwitch!=this.powerMaxSwitch)return false;
        if(!Objects.equals(newModel.powerMaxValue,this.powerMaxValue))return false;

        return true;
    }

    /**
     * Fills fields from a map whose top-level keys are group names (time, distance, calories, hr,
     * speed, cadence, power), each holding an inner map. A group whose key is absent or null is
     * skipped, and its fields keep their current values. Each value is read through
     * OBKFormatTools.getNoNullString with the expected OBKDataType and then cast to that type.
     */
    public void mapToModel(Map<String,Object> modelMap){
        if(modelMap.get("time")!=null){
            Map<String,Object> timeMap = (Map<String, Object>) modelMap.get("time");
            Boolean openSwitch = (Boolean) OBKFormatTools.getNoNullString(timeMap,"open", OBKDataType.BooleanType);
            // A missing or null open flag becomes false rather than null. After a group is read,
            // its switch is therefore never null, and modelToMap will write that group again.
            this.timeSwitch = openSwitch!=null?openSwitch:false;
            this.timeSeconds = (Integer) OBKFormatTools.getNoNullString(timeMap,"sec",OBKDataType.IntType);
        }

        if(modelMap.get("distance")!=null){
            Map<String,Object> distanceMap = (Map<String, Object>) modelMap.get("distance");
            Boolean openSwitch = (Boolean) OBKFormatTools.getNoNullString(distanceMap,"open",OBKDataType.BooleanType);
            this.distanceSwitch = openSwitch!=null?openSwitch:false;
            // The map carries distance as a count of hundredths, so dividing by 100 gives the unit
            // value; for example, 550 becomes 5.5 km. distance_e is the mile figure on the same
            // scale.
            this.distanceKM = (Double) OBKFormatTools.getNoNullString(distanceMap,"distance",OBKDataType.DoubleType) / 100d;
            this.distanceMile = (Double) OBKFormatTools.getNoNullString(distanceMap,"distance_e",OBKDataType.DoubleType) / 100d;
        }

        if(modelMap.get("calories")!=null){
            Map<String,Object> calorieMap = (Map<String, Object>) modelMap.get("calories");
            Boolean openSwitch = (Boolean) OBKFormatTools.getNoNullString(calorieMap,"open",OBKDataType.BooleanType);
            this.calorieSwitch = openSwitch!=null?openSwitch:false;
            this.calories = (Integer) OBKFormatTools.getNoNullString(calorieMap,"calories",OBKDataType.IntType);
        }

        if(modelMap.get("hr")!=null){
            Map<String,Object> hrMap = (Map<String, Object>) modelMap.get("hr");
            Boolean hrMinOpenSwitch = (Boolean) OBKFormatTools.getNoNullString(hrMap,"min_open",OBKDataType.BooleanType);
            // Heart rate has separate min and max flags, each defaulting to false when absent. The
            // thresholds themselves are stored without any scaling.
            this.hrMinSwitch  = hrMinOpenSwitch!=null?hrMinOpenSwitch:false;
            this.hrMinValue = (Integer) OBKFormatTools.getNoNullString(hrMap,"min",OBKDataType.IntType);
            Boolean hrMaxOpenSwitch = (Boolean) OBKFormatTools.getNoNullString(hrMap,"max_open",OBKDataType.BooleanType);
            this.hrMaxSwitch  = hrMaxOpenSwitch!=null?hrMaxOpenSwitch:false;
            this.hrMaxValue = (Integer) OBKFormatTools.getNoNullString(hrMap,"max",OBKDataType.IntType);
        }

        if(modelMap.get("speed")!=null){
            Map<String,Object> speedMap = (Map<String, Object>) modelMap.get("speed");
            Boolean speedMinOpenSwitch = (Boolean) OBKFormatTools.getNoNullString(speedMap,"min_open",OBKDataType.BooleanType);
            this.speedMinSwitch  = speedMinOpenSwitch!=null?speedMinOpenSwitch:false;
            // Speeds arrive in tenths, so min_kmh 255 yields 25.5 km/h. The mph keys and the max
            // pair use the same divisor.
            this.speedMinKMH = (Double) OBKFormatTools.getNoNullString(speedMap,"min_kmh",OBKDataType.DoubleType) / 10d;
            this.speedMinMPH = (Double) OBKFormatTools.getNoNullString(speedMap,"min_mph",OBKDataType.DoubleType) / 10d;

            Boolean speedMaxOpenSwitch = (Boolean) OBKFormatTools.getNoNullString(speedMap,"max_open",OBKDataType.BooleanType);
            this.speedMaxSwitch  = speedMaxOpenSwitch!=null?speedMaxOpenSwitch:false;
            this.speedMaxKMH = (Double) OBKFormatTools.getNoNullString(speedMap,"max_kmh",OBKDataType.DoubleType) / 10d;
            this.speedMaxMPH = (Double) OBKFormatTools.getNoNullString(speedMap,"max_mph",OBKDataType.DoubleType) / 10d;
        }

        if(modelMap.get("cadence")!=null){
            Map<String,Object> cadenceMap = (Map<String, Object>) modelMap.get("cadence");
            // Cadence, and power below, follow the heart-rate pattern: unscaled integer thresholds
            // with min and max flags that default to false.
            Boolean cadenceMinOpenSwitch = (Boolean) OBKFormatTools.getNoNullString(cadenceMap,"min_open",OBKDataType.BooleanType);
            this.cadenceMinSwitch  = cadenceMinOpenSwitch!=null?cadenceMinOpenSwitch:false;
            this.cadenceMinValue = (Integer) OBKFormatTools.getNoNullString(cadenceMap,"min",OBKDataType.IntType);
            Boolean cadenceMaxOpenSwitch = (Boolean) OBKFormatTools.getNoNullString(cadenceMap,"max_open",OBKDataType.BooleanType);
            this.cadenceMaxSwitch  = cadenceMaxOpenSwitch!=null?cadenceMaxOpenSwitch:false;
            this.cadenceMaxValue = (Integer) OBKFormatTools.getNoNullString(cadenceMap,"max",OBKDataType.IntType);
        }

        if(modelMap.get("power")!=null){
            Map<String,Object> powerMap = (Map<String, Object>) modelMap.get("power");
            Boolean powerMinOpenSwitch = (Boolean) OBKFormatTools.getNoNullString(powerMap,"min_open",OBKDataType.BooleanType);
            this.powerMinSwitch  = powerMinOpenSwitch!=null?powerMinOpenSwitch:false;
            this.powerMinValue = (Integer) OBKFormatTools.getNoNullString(powerMap,"min",OBKDataType.IntType);
            Boolean powerMaxOpenSwitch = (Boolean) OBKFormatTools.getNoNullString(powerMap,"max_open",OBKDataType.BooleanType);
            this.powerMaxSwitch  = powerMaxOpenSwitch!=null?powerMaxOpenSwitch:false;
            this.powerMaxValue = (Integer) OBKFormatTools.getNoNullString(powerMap,"max",OBKDataType.IntType);
        }
    }

    /**
     * Builds a full map in the layout mapToModel reads, one inner map per group, so a model read
     * from a map and written back keeps the same keys and scales. A group is included only when
     * its gating switch is non-null. The values beside that switch are written as they are, even
     * when null.
     */
    public Map<String, Object> modelToMap(BCSetVersion modelVersion){
        Map<String,Object> modelMap = new HashMap<>();

        // A null timeSwitch means the time group is unset, so no time entry is written.
        if(this.timeSwitch!=null) {
            Map<String,Object> timeMap = new HashMap<>();
            timeMap.put("open", this.timeSwitch);
            timeMap.put("sec",this.timeSeconds);
            modelMap.put("time",timeMap);
        }

        if(this.distanceSwitch!=null) {
            Map<String,Object> distanceMap = new HashMap<>();
            distanceMap.put("open",this.distanceSwitch);
            // Scales back to hundredths and rounds to the nearest whole number. For example, 5.5
            // km gives 550, and 5.504 gives 550.4, which rounds to 550.
            Integer km = this.distanceKM!=null ? (Integer) (int) Math.round(this.distanceKM * 100) : null;
            distanceMap.put("distance",km);
            Integer mile = this.distanceMile!=null ? (Integer) (int) Math.round(this.distanceMile * 100) : null;
            distanceMap.put("distance_e",mile);
            modelMap.put("distance",distanceMap);
        }

        if(this.calorieSwitch!=null) {
            Map<String,Object> calorieMap = new HashMap<>();
            calorieMap.put("open",this.calorieSwitch);
            calorieMap.put("calories",this.calories);
            modelMap.put("calories",calorieMap);
        }

        // The heart-rate group is gated on hrMaxSwitch alone, so a model with hrMinSwitch set but
        // hrMaxSwitch null writes no hr entry. Speed, cadence and power below are likewise gated
        // on their max switch.
        if(this.hrMaxSwitch!=null) {
            Map<String,Object> hrMap = new HashMap<>();
            hrMap.put("min_open",this.hrMinSwitch);
            hrMap.put("min",this.hrMinValue);
            hrMap.put("max_open",this.hrMaxSwitch);
            hrMap.put("max",this.hrMaxValue);
            modelMap.put("hr",hrMap);
        }

        if(this.speedMaxSwitch!=null) {
            Map<String,Object> speedMap = new HashMap<>();
            speedMap.put("min_open",this.speedMinSwitch);
            // Speeds go back to tenths before rounding, so 25.5 km/h becomes 255. The min and max
            // pairs in both units are scaled the same way.
            Integer minSpeedKMH = this.speedMinKMH!=null ? (Integer) (int) Math.round(this.speedMinKMH * 10) : null;
            speedMap.put("min_kmh",minSpeedKMH);
            Integer minSpeedMPH = this.speedMinMPH!=null ? (Integer) (int) Math.round(this.speedMinMPH * 10) : null;
            speedMap.put("min_mph",minSpeedMPH);
            speedMap.put("max_open",this.speedMaxSwitch);
            Integer maxSpeedKMH = this.speedMaxKMH!=null ? (Integer) (int) Math.round(this.speedMaxKMH * 10) : null;
            speedMap.put("max_kmh",maxSpeedKMH);
            Integer maxSpeedMPH = this.speedMaxMPH!=null ? (Integer) (int) Math.round(this.speedMaxMPH * 10) : null;
            speedMap.put("max_mph",maxSpeedMPH);
            modelMap.put("speed",speedMap);
        }

        if(this.cadenceMaxSwitch!=null) {
            Map<String,Object> cadenceMap = new HashMap<>();
            cadenceMap.put("min_open",this.cadenceMinSwitch);
            cadenceMap.put("min",this.cadenceMinValue);
            cadenceMap.put("max_open",this.cadenceMaxSwitch);
            cadenceMap.put("max",this.cadenceMaxValue);
            modelMap.put("cadence",cadenceMap);
        }

        if(this.powerMaxSwitch!=null) {
            Map<String,Object> powerMap = new HashMap<>();
            powerMap.put("min_open",this.powerMinSwitch);
            powerMap.put("min",this.powerMinValue);
            powerMap.put("max_open",this.powerMaxSwitch);
            powerMap.put("max",this.powerMaxValue);
            modelMap.put("power",powerMap);
        }

        return modelMap;
    }

    /**
     * Treats this model as the values already in place and newModel as the wanted ones. It returns
     * a map shaped like the output of modelToMap, but holding only newModel's values for entries
     * that differ. Groups that end up empty are left out, so the result is an
     * empty map when nothing differs. newModel must be non-null.
     */
    public Map<String, Object> modelToQuickMap(OBKBCWarmModel newModel, BCSetVersion modelVersion){
        Map<String,Object> timeMap = new HashMap<>();
        // Only the open flag and seconds that differ go into timeMap. Calories and each min or max
        // flag and value below follow the same entry-by-entry pattern.
        if(this.timeSwitch!=newModel.timeSwitch) {
            timeMap.put("open", newModel.timeSwitch);
        }
        if(!Objects.equals(this.timeSeconds,newModel.timeSeconds)) {
            timeMap.put("sec",newModel.timeSeconds);
        }

        Map<String,Object> distanceMap = new HashMap<>();
        if(this.distanceSwitch!=newModel.distanceSwitch) {
            distanceMap.put("open",newModel.distanceSwitch);
        }
        // Kilometre and mile distances are sent as a pair: a change in either one writes both,
        // scaled to hundredths and rounded as in modelToMap.
        if(!Objects.equals(this.distanceKM,newModel.distanceKM)
        || !Objects.equals(this.distanceMile,newModel.distanceMile)) {
            Integer km = newModel.distanceKM!=null ? (Integer) (int) Math.round(newModel.distanceKM * 100) : null;
            distanceMap.put("distance",km);
            Integer mile = newModel.distanceMile!=null ? (Integer) (int) Math.round(newModel.distanceMile * 100) : null;
            distanceMap.put("distance_e",mile);
        }

        Map<String,Object> calorieMap = new HashMap<>();
        if(this.calorieSwitch!=newModel.calorieSwitch) {
            calorieMap.put("open",newModel.calorieSwitch);
        }
        if(!Objects.equals(this.calories,newModel.calories)) {
            calorieMap.put("calories",newModel.calories);
        }

        Map<String,Object> hrMap = new HashMap<>();
        if(this.hrMinSwitch!=newModel.hrMinSwitch) {
            hrMap.put("min_open",newModel.hrMinSwitch);
        }
        if(!Objects.equals(this.hrMinValue,newModel.hrMinValue)) {
            hrMap.put("min",newModel.hrMinValue);
        }
        if(this.hrMaxSwitch!=newModel.hrMaxSwitch) {
            hrMap.put("max_open",newModel.hrMaxSwitch);
        }
        if(!Objects.equals(this.hrMaxValue,newModel.hrMaxValue)) {
            hrMap.put("max",newModel.hrMaxValue);
        }

        Map<String,Object> speedMap = new HashMap<>();
        if(this.speedMinSwitch!=newModel.speedMinSwitch) {
            speedMap.put("min_open",newModel.speedMinSwitch);
        }
        // As with distance, the two units of each speed limit travel together, in tenths, whenever
        // either one differs.
        if(!Objects.equals(this.speedMinKMH,newModel.speedMinKMH)
        || !Objects.equals(this.speedMinMPH,newModel.speedMinMPH)) {
            Integer minSpeedKMH = newModel.speedMinKMH!=null ? (Integer) (int) Math.round(newModel.speedMinKMH * 10) : null;
            speedMap.put("min_kmh",minSpeedKMH);
            Integer minSpeedMPH = newModel.speedMinMPH!=null ? (Integer) (int) Math.round(newModel.speedMinMPH * 10) : null;
            speedMap.put("min_mph",minSpeedMPH);
        }
        if(this.speedMaxSwitch!=newModel.speedMaxSwitch) {
            speedMap.put("max_open",newModel.speedMaxSwitch);
        }
        if(!Objects.equals(this.speedMaxKMH,newModel.speedMaxKMH)
        || !Objects.equals(this.speedMaxMPH,newModel.speedMaxMPH)) {
            Integer maxSpeedKMH = newModel.speedMaxKMH!=null ? (Integer) (int) Math.round(newModel.speedMaxKMH * 10) : null;
            speedMap.put("max_kmh",maxSpeedKMH);
            Integer maxSpeedMPH = newModel.speedMaxMPH!=null ? (Integer) (int) Math.round(newModel.speedMaxMPH * 10) : null;
            speedMap.put("max_mph",maxSpeedMPH);
        }

        Map<String,Object> cadenceMap = new HashMap<>();
        if(this.cadenceMinSwitch!=newModel.cadenceMinSwitch) {
            cadenceMap.put("min_open",newModel.cadenceMinSwitch);
        }
        if(!Objects.equals(this.cadenceMinValue,newModel.cadenceMinValue)) {
            cadenceMap.put("min",newModel.cadenceMinValue);
        }
        if(this.cadenceMaxSwitch!=newModel.cadenceMaxSwitch) {
            cadenceMap.put("max_open",newModel.cadenceMaxSwitch);
        }
        if(!Objects.equals(this.cadenceMaxValue,newModel.cadenceMaxValue)) {
            cadenceMap.put("max",newModel.cadenceMaxValue);
        }

        Map<String,Object> powerMap = new HashMap<>();
        if(this.powerMinSwitch!=newModel.powerMinSwitch) {
            powerMap.put("min_open",newModel.powerMinSwitch);
        }
        if(!Objects.equals(this.powerMinValue,newModel.powerMinValue)) {
            powerMap.put("min",newModel.powerMinValue);
        }
        if(this.powerMaxSwitch!=newModel.powerMaxSwitch) {
            powerMap.put("max_open",newModel.powerMaxSwitch);
        }
        if(!Objects.equals(this.powerMaxValue,newModel.powerMaxValue)) {
            powerMap.put("max",newModel.powerMaxValue);
        }

        // An inner map is attached only if it gained at least one key. HashMap keeps no insertion
        // order, so the order of these checks does not shape the output.
        Map<String,Object> modelMap = new HashMap<>();
        if(hrMap.keySet().size()>0) {
            modelMap.put("hr",hrMap);
        }
        if(speedMap.keySet().size()>0) {
            modelMap.put("speed",speedMap);
        }
        if(cadenceMap.keySet().size()>0) {
            modelMap.put("cadence", cadenceMap);
        }
        if(powerMap.keySet().size()>0) {
            modelMap.put("power",powerMap);
        }
        if(timeMap.keySet().size()>0) {
            modelMap.put("time",timeMap);
        }
        if(distanceMap.keySet().size()>0) {
            modelMap.put("distance",distanceMap);
        }
        if(calorieMap.keySet().size()>0) {
            modelMap.put("calories",calorieMap);
        }

        return modelMap;
    }

    @Override
    public String toString(){
        // Serialises the model with fastjson, which gives a JSON object built from its public
        // fields. Under fastjson's default settings, fields that are null are omitted.
        return JSON.toJSONString(this);
    }
}
