/*
 * Groups four sub-configurations (alarm, lap, GPS mode and display) under their own map keys, and
 * hands copying, comparing, parsing and building of each one to that sub-model, passing the
 * BCSetVersion through unchanged. A sub-model that is missing from the map or null in the object
 * is skipped rather than created empty. modelToQuickMap nests each sub-model's own diff and keeps
 * only the sub-maps that contain changes, so an unchanged setting yields an empty map. The four
 * scalar fields take part in copying and comparing only; no map method here reads or writes them.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.ComplexModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCAlarmModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCLapModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.RideModel.DisplayModel.OBKBCDisplayModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.RideModel.OBKBCGPSModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class OBKBCUserSetModel implements Serializable {
    /**
     * Together with the next three fields, this has no map key: mapToModel, modelToMap and
     * modelToQuickMap never touch it.
     */
    public Boolean fileCover = null;
    public Integer totalTime = null;
    public Integer nightMode = null;
    public Boolean autoPause = null;
    /**
     * 闹钟子配置模块
     * MAP中数据信息:KEY = alarm_profile
     */
    public OBKBCAlarmModel alarmModel = null;
    /**
     * 计圈模式子配置模块
     * MAP中数据信息:KEY = lap_profile
     */
    public OBKBCLapModel lapModel = null;
    /**
     * GPS模式子配置模块
     * MAP中数据信息:KEY = gps_mode_profile
     */
    public OBKBCGPSModel gpsModel = null;
    /**
     * 仪表功能显示页子配置模块
     * MAP中数据信息:KEY = display_profile
     */
    public OBKBCDisplayModel displayModel = null;

    /**
     * Scalars are copied as references to their boxed values. Each non-null sub-model is written
     * into a freshly created instance through its own copyToNewModel, so the target never ends up
     * holding this model's sub-model objects. When a sub-model here is null, the target's field is
     * left as it was rather than cleared.
     */
    public void copyToNewModel(OBKBCUserSetModel model) {
        model.fileCover = fileCover;
        model.totalTime = totalTime;
        model.nightMode = nightMode;
        model.autoPause = autoPause;
        if (alarmModel != null) {
            model.alarmModel = new OBKBCAlarmModel();
            alarmModel.copyToNewModel(model.alarmModel);
        }
        if (lapModel != null) {
            model.lapModel = new OBKBCLapModel();
            lapModel.copyToNewModel(model.lapModel);
        }
        if (gpsModel != null) {
            model.gpsModel = new OBKBCGPSModel();
            gpsModel.copyToNewModel(model.gpsModel);
        }
        if (displayModel != null) {
            model.displayModel = new OBKBCDisplayModel();
            displayModel.copyToNewModel(model.displayModel);
        }
    }

    /**
     * Sub-models are compared only when both sides have one. A sub-model present on one side and
     * null on the other is treated as equal for that part.
     */
    public boolean equalNewModel(OBKBCUserSetModel model) {
        if (model.fileCover != fileCover) {
            return false;
        }
        if (!Objects.equals(model.totalTime, totalTime)) {
            return false;
        }
        if (!Objects.equals(model.nightMode, nightMode)) {
            return false;
        }
        if (model.autoPause != autoPause) {
            return false;
        }
        if (model.alarmModel != null && alarmModel != null) {
            if (!alarmModel.equalNewModel(model.alarmModel)) {
                return false;
            }
        }
        if (model.lapModel != null && lapModel != null) {
            if (!lapModel.equalNewModel(model.lapModel)) {
                return false;
            }
        }
        if (model.gpsModel != null && gpsModel != null) {
            if (!gpsModel.equalNewModel(model.gpsModel)) {
                return false;
            }
        }
        if (model.displayModel != null && displayModel != null) {
            if (!displayModel.equalNewModel(model.displayModel)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The nested value under each key is cast to a map, so a non-map value there throws
     * ClassCastException. Each present key replaces the sub-model with a new instance built from
     * its nested map, while missing keys keep the existing sub-model.
     */
    public void mapToModel(Map<String, Object> objectMap, BCSetVersion bcSetVersion) {
        if (objectMap.get("alarm_profile") != null) {
            Map<String, Object> alarmMap = (Map<String, Object>) objectMap.get("alarm_profile");
            alarmModel = new OBKBCAlarmModel();
            alarmModel.mapToModel(alarmMap, bcSetVersion);
        }
        if (objectMap.get("lap_profile") != null) {
            Map<String, Object> lapMap = (Map<String, Object>) objectMap.get("lap_profile");
            lapModel = new OBKBCLapModel();
            lapModel.mapToModel(lapMap, bcSetVersion);
        }
        if (objectMap.get("gps_mode_profile") != null) {
            Map<String, Object> gpsMap = (Map<String, Object>) objectMap.get("gps_mode_profile");
            gpsModel = new OBKBCGPSModel();
            gpsModel.mapToModel(gpsMap, bcSetVersion);
        }
        if (objectMap.get("display_profile") != null) {
            Map<String, Object> displayMap = (Map<String, Object>) objectMap.get("display_profile");
            displayModel = new OBKBCDisplayModel();
            displayModel.mapToModel(displayMap, bcSetVersion);
        }
    }

    /**
     * Nests each non-null sub-model's full map under its key. If every sub-model is null, the
     * result is an empty map.
     */
    public Map<String, Object> modelToMap(BCSetVersion bcSetVersion) {
        Map<String, Object> objectMap = new HashMap<>();
        if (alarmModel != null) {
            objectMap.put("alarm_profile", alarmModel.modelToMap(bcSetVersion));
        }
        if (lapModel != null) {
            objectMap.put("lap_profile", lapModel.modelToMap(bcSetVersion));
        }
        if (gpsModel != null) {
            objectMap.put("gps_mode_profile", gpsModel.modelToMap(bcSetVersion));
        }
        if (displayModel != null) {
            objectMap.put("display_profile", displayModel.modelToMap(bcSetVersion));
        }
        return objectMap;
    }

    /**
     * A sub-model is diffed only when both this model and newModel have it, so a sub-model that
     * exists only in newModel is not sent. Null or empty sub-diffs are dropped, so the returned
     * map is empty when nothing changed.
     */
    public Map<String, Object> modelToQuickMap(OBKBCUserSetModel newModel, BCSetVersion bcSetVersion) {
        Map<String, Object> objectMap = new HashMap<>();
        if (alarmModel != null && newModel.alarmModel != null) {
            Map<String, Object> alarmMap = alarmModel.modelToQuickMap(newModel.alarmModel, bcSetVersion);
            // Dropping empty sub-maps keeps unchanged sections out of the outgoing message
            // entirely, instead of sending them as empty objects.
            if (alarmMap != null && alarmMap.keySet().size() > 0) {
                objectMap.put("alarm_profile", alarmMap);
            }
        }
        if (lapModel != null && newModel.lapModel != null) {
            Map<String, Object> lapMap = lapModel.modelToQuickMap(newModel.lapModel, bcSetVersion);
            if (lapMap != null && lapMap.keySet().size() > 0) {
                objectMap.put("lap_profile", lapMap);
            }
        }
        if (gpsModel != null && newModel.gpsModel != null) {
            Map<String, Object> gpsMap = gpsModel.modelToQuickMap(newModel.gpsModel, bcSetVersion);
            if (gpsMap != null && gpsMap.keySet().size() > 0) {
                objectMap.put("gps_mode_profile", gpsMap);
            }
        }
        if (displayModel != null && newModel.displayModel != null) {
            Map<String, Object> displayMap = displayModel.modelToQuickMap(newModel.displayModel, bcSetVersion);
            if (displayMap != null && displayMap.keySet().size() > 0) {
                objectMap.put("display_profile", displayMap);
            }
        }
        return objectMap;
    }
    @Override
    public String toString() {
        // The JSON text includes the nested sub-models as well as the scalar fields.
        return JSON.toJSONString(this);
    }
}
