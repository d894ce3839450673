/*
 * Holds the automatic ride settings (auto start, auto pause, auto page and the lap trigger) and
 * converts them to and from the nested maps used by the device. Speeds and lap distances travel as
 * integers in tenths and are kept here as doubles, each in a kilometre and a mile variant. The lap
 * settings sit under "lap_profile", whose distance and location sub-keys depend on the protocol
 * version in mapToModel and modelToMap. mapToModel loads the device state, a UI edits a copy made
 * with copyToNewModel, and modelToQuickMap sends back only what changed.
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
 * 自行车自动配置模块（自启动、自暂停等）
 */
public class OBKBCAutoModel implements Serializable {
    /**
     * Each speed threshold is held as a KM and Mi pair; mapToModel always sets both halves of a
     * pair together, and both output methods send both halves.
     */
    public Boolean autoStart = null;
    public Double autoStartKM = null;
    public Double autoStartMi = null;
    public Boolean autoPause = null;
    public Double autoPauseKM = null;
    public Double autoPauseMi = null;
    public Boolean isHaveAutoToHome = null;
    public Integer autoPage = null;

    /**
     * Set only by mapToModel when the device sent a location lap block; it gates every location
     * output in modelToMap and modelToQuickMap.
     */
    public Boolean isHaveLocalCircle = null;
    public Integer autoCircle = null;//0:无循环，1:距离循环，2:时间循环，3:位置循环
    /**
     * Lap distance in kilometres and miles, stored as the device's tenths divided by 10.
     */
    public Double distanceKM = null;
    public Double distanceMi = null;
    public Integer seconds = null;
    public Double longitude = null;//经度
    public Double latitude = null;//纬度


    //提供给UI的数据，需要手动赋值一份，才建议使用
    public void copyToNewModel(OBKBCAutoModel model) {
        // Field-by-field copy of immutable boxed values, so the UI can change the copy without
        // affecting this instance.
        model.autoStart = autoStart;
        model.autoStartKM = autoStartKM;
        model.autoStartMi = autoStartMi;
        model.autoPause = autoPause;
        model.autoPauseKM = autoPauseKM;
        model.autoPauseMi = autoPauseMi;
        model.isHaveAutoToHome = isHaveAutoToHome;
        model.autoPage = autoPage;

        model.isHaveLocalCircle = isHaveLocalCircle;
        model.autoCircle = autoCircle;
        model.distanceKM = distanceKM;
        model.distanceMi = distanceMi;
        model.seconds = seconds;
        model.longitude = longitude;
        model.latitude = latitude;
    }
    //判断两个model是否一样，不一样说明有修改
    /**
     * 判断 两个数据是否一样，true表示一样，false表示不一样
     * @param model 要比较的model
     * @return boolean
     */
    public boolean equalNewModel(OBKBCAutoModel model) {
        // Each field is checked in declaration order, numbers by value, and the first one that
        // differs returns false.
        if(model.autoStart != this.autoStart) return false;
        if(!Objects.equals(model.autoStartKM, this.autoStartKM)) return false;
        if(!Objects.equals(model.autoStartMi, this.autoStartMi)) return false;
        if(model.autoPause != this.autoPause) return false;
        if(!Objects.equals(model.autoPauseKM, this.autoPauseKM)) return false;
        if(!Objects.equals(model.autoPauseMi, this.autoPauseMi)) return false;
        if(model.isHaveAutoToHome != this.isHaveAutoToHome) return false;
        if(model.autoPage != this.autoPage) return false;

        if(model.isHaveLocalCircle != this.isHaveLocalCircle) return false;
        if(model.autoCircle != this.autoCircle) return false;
        if(!Objects.equals(model.distanceKM, this.distanceKM)) return false;
        if(!Objects.equals(model.distanceMi, this.distanceMi)) return false;
        if(!Objects.equals(model.seconds, this.seconds)) return false;
        if(!Objects.equals(model.longitude, this.longitude)) return false;
        if(!Objects.equals(model.latitude, this.latitude)) return false;

        return true;
    }

    //对于原始map数据的解析，赋值
    public void mapToModel(Map<String, Object> map, BCSetVersion version) {
        if(map.get("auto_start_record") != null) {
            this.autoStart = (Boolean)OBKFormatTools.getNoNullString(map, "auto_start_record", OBKDataType.BooleanType);
        }
        if(map.get("auto_start_spd") != null) {
            // The device sends speeds in tenths, so a raw 25 is stored as 2.5. The mile value is
            // read from the "_e" key only when the kilometre key is present.
            this.autoStartKM = (((Double)OBKFormatTools.getNoNullString(map, "auto_start_spd", OBKDataType.DoubleType)) / 10);
            this.autoStartMi = (((Double)OBKFormatTools.getNoNullString(map, "auto_start_spd_e", OBKDataType.DoubleType)) / 10);
        }
        if(map.get("auto_pause") != null) {
            this.autoPause = (Boolean)OBKFormatTools.getNoNullString(map, "auto_pause", OBKDataType.BooleanType);
        }
        if(map.get("auto_pause_spd") != null) {
            this.autoPauseKM = (((Double)OBKFormatTools.getNoNullString(map, "auto_pause_spd", OBKDataType.DoubleType)) / 10);
            this.autoPauseMi = (((Double)OBKFormatTools.getNoNullString(map, "auto_pause_spd_e", OBKDataType.DoubleType)) / 10);
        }

        if(map.get("auto_page") != null) {
            this.autoPage = (Integer)OBKFormatTools.getNoNullString(map, "auto_page", OBKDataType.IntType);
        }

        if(map.get("lap_profile") != null) {
            Map<String, Object> lapProfile = (Map<String, Object>) map.get("lap_profile");
            String distanceKey ="distance";
            String locationKey ="location";

            // Version 1 and 2 devices name the distance and location laps "distance_lap" and
            // "location_lap"; every other version uses the bare names.
            if(version == BCSetVersion.version1 || version == BCSetVersion.version2) {
                distanceKey ="distance_lap";
                locationKey ="location_lap";
            }

            // Reset whenever a lap profile arrives, so a profile with no open block leaves
            // autoCircle at 0, and one with no location block clears any earlier location flag.
            isHaveLocalCircle = false;
            autoCircle = 0;
            // The blocks are read in the order distance, time, location, and each open block
            // overwrites autoCircle, so the last open one wins: if distance and time both report
            // open, the result is 2.
            if(lapProfile.get(distanceKey) != null) {
                Map<String, Object> distanceDic = (Map<String, Object>)lapProfile.get(distanceKey);
                boolean open = (boolean)OBKFormatTools.getNoNullString(distanceDic, "open", OBKDataType.BooleanType);
                if(open) autoCircle = 1;

                if(distanceDic.get("distance") != null) {
                    // Tenths again: a raw 105 becomes 10.5.
                    this.distanceKM = (Double)OBKFormatTools.getNoNullString(distanceDic, "distance", OBKDataType.DoubleType) / 10;
                }
                if(distanceDic.get("distance_e") != null) {
                    this.distanceMi = (Double)OBKFormatTools.getNoNullString(distanceDic, "distance_e", OBKDataType.DoubleType) / 10;
                }
            }

            if(lapProfile.get("time") != null) {
                Map<String, Object> timeDic = (Map<String, Object>)lapProfile.get("time");
                boolean open = (boolean)OBKFormatTools.getNoNullString(timeDic, "open", OBKDataType.BooleanType);
                if(open) autoCircle = 2;
                if(timeDic.get("sec") != null) {
                    this.seconds = (int)OBKFormatTools.getNoNullString(timeDic, "sec", OBKDataType.IntType);
                }
            }

            if(lapProfile.get(locationKey) != null) {
                // Set whenever the location block exists, even if it is closed, so later output
                // keeps sending it.
                isHaveLocalCircle = true;
                Map<String, Object> locationDic = (Map<String, Object>)lapProfile.get(locationKey);

                boolean open = (boolean)OBKFormatTools.getNoNullString(locationDic, "open", OBKDataType.BooleanType);
                if(open) autoCircle = 3;

                if(locationDic.get("longitude") != null) {
                    this.longitude = (Double)OBKFormatTools.getNoNullString(locationDic, "longitude", OBKDataType.DoubleType);
                }
                if(locationDic.get("latitude") != null) {
                    this.latitude = (Double)OBKFormatTools.getNoNullString(locationDic, "latitude", OBKDataType.DoubleType);
                }
            }
        }
    }

    //将当前的Model数据转换为Map对象。用于对码表的配置
    /**
     * 将当前的Model数据转换为Map对象。用于对码表的配置<br>
     * 注意：不同的版本协议生成的map结构是不同的。
     * @param version 版本协议
     * @return Map<String, Object>
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> modelToMap(BCSetVersion version) {
        Map<String, Object> auto = new HashMap<String, Object>();
        String distanceKey ="distance";
        String locationKey ="location";

        // The same version switch as in mapToModel, so a map read from a device can be written
        // back to it under the same keys.
        if(version == BCSetVersion.version1 || version == BCSetVersion.version2) {
            distanceKey ="distance_lap";
            locationKey ="location_lap";
        }


        if(autoStart != null) {
            auto.put("auto_start_record", autoStart);
        }
        if(autoStartKM != null) {
            // Values are multiplied by 10 and rounded, so 2.54 becomes 25.4 and is sent as 25; the
            // mile value is sent beside it.
            auto.put("auto_start_spd", (int)Math.round(autoStartKM * 10));
            auto.put("auto_start_spd_e", (int)Math.round(autoStartMi * 10));
        }
        if(autoPause != null) {
            auto.put("auto_pause", autoPause);
        }

        if(autoPauseMi != null) {
            auto.put("auto_pause_spd", (int)Math.round(autoPauseKM * 10));
            auto.put("auto_pause_spd_e", (int)Math.round(autoPauseMi * 10));
        }

        if(autoPage != null) {
            auto.put("auto_page", autoPage);
        }

        // The distance and time blocks are always sent, each with open true only for its own
        // autoCircle value: 1 opens distance, 2 opens time, and 0 or none leaves both closed. A
        // distance the device never sent is left out.
        HashMap<String, Object>  distance = new HashMap<String, Object>();
        distance.put("open", false);
        if(Objects.equals(autoCircle, 1)) {
            distance.put("open", true);
        }
        if(distanceKM != null) {
            distance.put("distance", (int)Math.round(distanceKM * 10));
        }
        if(distanceMi != null) {
            distance.put("distance_e", (int)Math.round(distanceMi * 10));
        }

        HashMap<String, Object>  time = new HashMap<String, Object>();
        time.put("open", false);
        if(Objects.equals(autoCircle, 2)) {
            time.put("open", true);
        }
        time.put("sec", seconds);

        HashMap<String, Object>  lap_profile = new HashMap<String, Object>();
        lap_profile.put(distanceKey, distance);
        lap_profile.put("time", time);

        // The location block is emitted only if the device reported one on load, with open true
        // only when autoCircle is 3.
        if(Boolean.TRUE.equals(isHaveLocalCircle)) {
            HashMap<String, Object>  loction = new HashMap<String, Object>();
            loction.put("open", false);
            if(Objects.equals(autoCircle, 3)) {
                loction.put("open", true);
            }
            loction.put("longitude", longitude);
            loction.put("latitude", latitude);
            lap_profile.put(locationKey, loction);
        }

        auto.put("lap_profile", lap_profile);

        return auto;
    }

    //将新的Model和当前Model数据对比去掉相同的剩下的
    /**
     * 将新的Model和当前Model数据对比去掉相同的剩下的。其中model是用户设置的数据<br>
     * 注意：不同的版本协议生成的map结构是不同的，version需要重点check
     * @param model OBKBCAutoModel
     * @param version 版本协议
     * @return Map<String, Object>
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> modelToQuickMap(OBKBCAutoModel model, BCSetVersion version)
    {
        // This instance is taken as the device state and model as the edit; every value written
        // comes from model.
        Map<String, Object> auto = new HashMap<String, Object>();
        String distanceKey ="distance";
        String locationKey ="location";

        // The same version switch as in mapToModel and modelToMap.
        if(version == BCSetVersion.version1 || version == BCSetVersion.version2) {
            distanceKey ="distance_lap";
            locationKey ="location_lap";
        }

        if(autoStart != model.autoStart) {
            auto.put("auto_start_record", model.autoStart);
        }
        // If either half of a speed pair differs, both halves are sent so the device receives a
        // matching kilometre and mile value.
        if(!Objects.equals(autoStartKM, model.autoStartKM) || !Objects.equals(autoStartMi, model.autoStartMi)) {
            auto.put("auto_start_spd", (int)Math.round(model.autoStartKM * 10));
            auto.put("auto_start_spd_e", (int)Math.round(model.autoStartMi * 10));
        }
        if(autoPause != model.autoPause) {
            auto.put("auto_pause", model.autoPause);
        }
        if(!Objects.equals(autoPauseKM, model.autoPauseKM) || !Objects.equals(autoPauseMi, model.autoPauseMi)) {
            auto.put("auto_pause_spd", (int)Math.round(model.autoPauseKM * 10));
            auto.put("auto_pause_spd_e", (int)Math.round(model.autoPauseMi * 10));
        }

        if(autoPage != model.autoPage) {
            auto.put("auto_page", model.autoPage);
        }

        HashMap<String, Object>  location = new HashMap<String, Object>();
        HashMap<String, Object>  distance = new HashMap<String, Object>();
        HashMap<String, Object>  time = new HashMap<String, Object>();
        HashMap<String, Object>  lap_profile = new HashMap<String, Object>();
        // When the lap mode changes, the old mode's block gets open false and the new mode's block
        // gets open true. For example, switching from 1 to 2 yields distance {open:false} and time
        // {open:true}. A change to or from 0 writes only one side, and location is written only
        // when isHaveLocalCircle is set.
        if(autoCircle != model.autoCircle) {
            if(Objects.equals(autoCircle, 1)) {
                distance.put("open", false);
            } else if(Objects.equals(autoCircle, 2)) {
                time.put("open", false);
            } else if(Objects.equals(autoCircle, 3) && Boolean.TRUE.equals(isHaveLocalCircle)) {
                location.put("open", false);
            }

            if(Objects.equals(model.autoCircle, 1)) {
                distance.put("open", true);
            } else if(Objects.equals(model.autoCircle, 2)) {
                time.put("open", true);
            } else if(Objects.equals(model.autoCircle, 3) && Boolean.TRUE.equals(isHaveLocalCircle)) {
                location.put("open", true);
            }
        }

        // Either half of the distance pair changing sends both halves, in tenths.
        if(!Objects.equals(distanceKM, model.distanceKM) || !Objects.equals(distanceMi, model.distanceMi)) {
            distance.put("distance", (int)Math.round(model.distanceKM * 10));
            distance.put("distance_e", (int)Math.round(model.distanceMi * 10));
        }
        if(!Objects.equals(seconds, model.seconds)) {
            time.put("sec", model.seconds);
        }
        if(Boolean.TRUE.equals(isHaveLocalCircle)) {
            if(!Objects.equals(longitude, model.longitude)) {
                location.put("longitude", model.longitude);
            }
            if(!Objects.equals(latitude, model.latitude)) {
                location.put("latitude", model.latitude);
            }
            // Sub-maps go under the version's distance and location keys, as in modelToMap.
            // Empty sub-maps are dropped.
            if(location.keySet().size() > 0) {
                lap_profile.put(locationKey, location);
            }
        }


        if(distance.keySet().size() > 0) {
            lap_profile.put(distanceKey, distance);
        }
        if(time.keySet().size() > 0) {
            lap_profile.put("time", time);
        }

        // The lap profile is added only if some sub-map has entries, so an unchanged lap setup
        // adds no "lap_profile" key.
        if(lap_profile.keySet().size() > 0) {
            auto.put("lap_profile", lap_profile);
        }

        return auto;
    }

    @Override
    public String toString() {
        // Serialises the public fields as JSON through fastjson.
        return JSON.toJSONString(this);
    }
}
