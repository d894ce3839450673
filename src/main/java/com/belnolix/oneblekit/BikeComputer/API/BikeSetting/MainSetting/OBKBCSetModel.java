/*
 * Holds every bike-computer setting section as an optional sub-model and converts the whole set
 * between the nested key/value map exchanged with the device and these objects. mapToModel fills
 * the sections from a received map. It uses the version string for the protocol version, and the
 * ride-mode section plus the model name for the device type. modelToMap builds the full map back,
 * and modelToQuickMap builds only the sections whose values differ from a second model. The
 * protocol version set during parsing decides which values are flattened into the user profile,
 * merged at the root or nested under their own key. copyToNewModel and equalNewModel give a deep
 * copy and a section-wise comparison of two models.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.ComplexModel.OBKBCBikeSetModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.ComplexModel.OBKBCUserModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.ComplexModel.OBKBCUserSetModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.ComplexModel.ZoneModel.OBKBCHrZone;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.ComplexModel.ZoneModel.OBKBCPowerZone;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.ComplexModel.ZoneModel.OBKBCZoneModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCAltitudeModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCBackLightModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCBatteryModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCDeviceInfoModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCLanguageModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCNavSetModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCNotifyModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCODOModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCThemeModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCTimeModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCToneModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCTouchModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCUnitsModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.RideModel.OBKBCRideSetModel;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A null section means the section was not read or is not being set; every method below skips null
 * sections instead of failing, so any subset of the fields may be filled.
 */
public class OBKBCSetModel implements Serializable {
    /**
     * Decides the map layout used by modelToMap and modelToQuickMap. mapToModel overwrites it from
     * the "version" key and raises it to versionNew3 when the user profile carries a timestamp.
     */
    public BCSetVersion setVersion = BCSetVersion.version3;    //设备固件协议版本
    /**
     * Refined in two steps: mapToModel always reassigns it from the ride-mode section and the
     * model name, and adaptBleName can then narrow a base type by the advertised name.
     */
    public BCDeviceType bcDeviceType = BCDeviceType.BCDeviceOther;   //设备类型
    public OBKBCUserModel userModel = null;    //用户资料信息
    public OBKBCUserSetModel userSetModel = null;  //用户设置信息
    /**
     * Its odoKM is a double, while the V2 user profile carries the odometer as a whole number.
     */
    public OBKBCODOModel odoModel = null;  //数据统计信息
    public OBKBCBackLightModel backLightModel =null; //背光信息
    public OBKBCBatteryModel batteryModel = null;  //电池信息
    public OBKBCUnitsModel unitsModel =null; //单位信息
    public OBKBCToneModel toneModel = null;  //按键音设置
    public OBKBCTimeModel timeModel = null;    //时间信息
    public OBKBCThemeModel themeModel = null;  //主题信息
    public OBKBCTouchModel touchModel = null;  //触控信息
    public OBKBCNavSetModel navSetModel = null;    //导航设置
    public OBKBCAltitudeModel altitudeModel = null;    //海拔设置
    public OBKBCLanguageModel languageModel =null;   //语言信息
    public OBKBCDeviceInfoModel deviceInfoModel = null;    //设备信息
    public OBKBCNotifyModel notifyModel =null;  //通知信息
    /**
     * Shares its heart-rate and FTP values with the older user profile keys MHR, LTHR, resting and
     * FTP, which mapToModel and modelToMap move between this section and the flat profile.
     */
    public OBKBCZoneModel zoneModel = null;    //分区设置
    /**
     * In V1 and V2 the bike number also travels inside the user profile under bike_num.
     */
    public OBKBCBikeSetModel bikeSetModel = null;  //车辆设置
    public OBKBCRideSetModel rideSetModel = null;  //骑行设置

    //适配设备类型
    public void adaptBleName(String bleName) {
        // A null name leaves the device type as it is.
        if (bleName == null) return;
        // Only the three base types can be narrowed; a type that is already a variant, such as
        // BCDeviceCS500_C, is never changed here. Matching is a case-insensitive prefix test, so a
        // name "cs100-ab" turns BCDeviceOther into BCDeviceCS100.
        if (bcDeviceType == BCDeviceType.BCDeviceOther) {
            if (bleName.toUpperCase().startsWith("CS100")) {
                bcDeviceType = BCDeviceType.BCDeviceCS100;
            }
        } else if (bcDeviceType == BCDeviceType.BCDeviceCS300) {
            // BCDeviceCS300 can only become BCDeviceCS300_C; any other name keeps the base type.
            if (bleName.toUpperCase().startsWith("CS300C")) {
                bcDeviceType = BCDeviceType.BCDeviceCS300_C;
            }
        } else if (bcDeviceType == BCDeviceType.BCDeviceCS500) {
            // The CS500C prefix is tested first; a name matching neither prefix, such as
            // "CS500-X", keeps BCDeviceCS500.
            if (bleName.toUpperCase().startsWith("CS500C")) {
                bcDeviceType = BCDeviceType.BCDeviceCS500_C;
            } else if (bleName.toUpperCase().startsWith("CS600")) {
                bcDeviceType = BCDeviceType.BCDeviceCS600;
            }
        }
    }


    /**
     * Deep-copies this model into toModel, which must not be null. Version and device type are
     * copied as enum values. Each section is first set to null on the target, so a section absent
     * here also ends up absent there. When present, the section is rebuilt as a fresh instance
     * filled by that section's own copyToNewModel, so the top-level section objects are never
     * shared between the two models.
     */
    public void copyToNewModel (OBKBCSetModel toModel) {
        toModel.setVersion = this.setVersion;
        toModel.bcDeviceType = this.bcDeviceType;

        toModel.userModel = null;
        if (userModel != null) {
        toModel.userModel = new OBKBCUserModel();
        this.userModel.copyToNewModel(toModel.userModel);}

        toModel.userSetModel = null;
        if (userSetModel != null) {
        toModel.userSetModel = new OBKBCUserSetModel();
        this.userSetModel.copyToNewModel(toModel.userSetModel);}

        toModel.odoModel = null;
        if (odoModel != null) {
        toModel.odoModel = new OBKBCODOModel();
        this.odoModel.copyToNewModel(toModel.odoModel);}

        toModel.backLightModel =null;
        if (backLightModel != null) {
        toModel.backLightModel = new OBKBCBackLightModel();
        this.backLightModel.copyToNewModel(toModel.backLightModel);}

        toModel.batteryModel = null;
        if (batteryModel != null) {
        toModel.batteryModel = new OBKBCBatteryModel();
        this.batteryModel.copyToNewModel(toModel.batteryModel);}
        toModel.unitsModel =null;
        if (unitsModel != null) {
        toModel.unitsModel = new OBKBCUnitsModel();
        this.unitsModel.copyToNewModel(toModel.unitsModel);}
        toModel.toneModel = null;
        if (toneModel != null) {
        toModel.toneModel = new OBKBCToneModel();
        this.toneModel.copyToNewModel(toModel.toneModel);}
        toModel.timeModel = null;
        if (timeModel != null) {
        toModel.timeModel = new OBKBCTimeModel();
        this.timeModel.copyToNewModel(toModel.timeModel);}
        toModel.themeModel = null;
        if (themeModel != null) {
        toModel.themeModel = new OBKBCThemeModel();
        this.themeModel.copyToNewModel(toModel.themeModel);}
        toModel.touchModel = null;
        if (touchModel != null) {
        toModel.touchModel = new OBKBCTouchModel();
        this.touchModel.copyToNewModel(toModel.touchModel);}
        toModel.navSetModel = null;
        if (navSetModel != null) {
        toModel.navSetModel = new OBKBCNavSetModel();
        this.navSetModel.copyToNewModel(toModel.navSetModel);}
        toModel.altitudeModel = null;
        if (altitudeModel != null) {
        toModel.altitudeModel = new OBKBCAltitudeModel();
        this.altitudeModel.copyToNewModel(toModel.altitudeModel);}
        toModel.languageModel =null;
        if (languageModel != null) {
        toModel.languageModel = new OBKBCLanguageModel();
        this.languageModel.copyToNewModel(toModel.languageModel);}
        toModel.deviceInfoModel = null;
        if (deviceInfoModel != null) {
        toModel.deviceInfoModel = new OBKBCDeviceInfoModel();
        this.deviceInfoModel.copyToNewModel(toModel.deviceInfoModel);}
        toModel.notifyModel =null;
        if (notifyModel != null) {
        toModel.notifyModel = new OBKBCNotifyModel();
        this.notifyModel.copyToNewModel(toModel.notifyModel);}

        // Sections are copied independently of one another, so the order of these blocks has no
        // effect on the result.
        toModel.bikeSetModel = null;
        if (bikeSetModel != null) {
        toModel.bikeSetModel = new OBKBCBikeSetModel();
        this.bikeSetModel.copyToNewModel(toModel.bikeSetModel);}

        toModel.zoneModel = null;
        if (zoneModel != null) {
        toModel.zoneModel = new OBKBCZoneModel();
        this.zoneModel.copyToNewModel(toModel.zoneModel);}

        toModel.rideSetModel = null;
        if (rideSetModel != null) {
        toModel.rideSetModel = new OBKBCRideSetModel();
        this.rideSetModel.copyToNewModel(toModel.rideSetModel);}
    }


    /**
     * Returns false as soon as the version, the device type or any section present on both sides
     * differs, judged by that section's own equalNewModel. A section that is null on either side
     * is not compared at all. So a model holding only a battery section equals any model of the
     * same version and type whose battery section matches, whatever else it holds. toModel must
     * not be null.
     */
    public boolean equalNewModel(OBKBCSetModel toModel){ //比较设置信息
        if (this.setVersion != toModel.setVersion)
            return false;

        if (this.bcDeviceType != toModel.bcDeviceType)
            return false;

        // Every section follows this pattern: compare only when both are non-null, otherwise move
        // on to the next one.
        if ((this.userModel != null) && (toModel.userModel != null)) {
            if (!this.userModel.equalNewModel(toModel.userModel))
                return false;
        }

        if ((this.userSetModel != null) && (toModel.userSetModel != null)) {
            if (!this.userSetModel.equalNewModel(toModel.userSetModel)) {
                return false;
            }
        }

        if ((this.odoModel != null) && (toModel.odoModel != null)) {
            if (!this.odoModel.equalNewModel(toModel.odoModel)) {
                return false;
            }
        }

        if ((this.backLightModel != null) && (toModel.backLightModel != null)) {
            if (!this.backLightModel.equalNewModel(toModel.backLightModel)) {
                return false;
            }
        }

        if ((this.batteryModel != null) && (toModel.batteryModel != null)) {
            if (!this.batteryModel.equalNewModel(toModel.batteryModel)) {
                return false;
            }
        }

        if ((this.unitsModel != null) && (toModel.unitsModel != null)) {
            if (!this.unitsModel.equalNewModel(toModel.unitsModel))
                return false;
        }


        if ((this.toneModel != null) && (toModel.toneModel != null)) {
            if (!this.toneModel.equalNewModel(toModel.toneModel)) {
                return false;
            }
        }

        if ((this.timeModel != null) && (toModel.timeModel != null)) {
            if (!this.timeModel.equalNewModel(toModel.timeModel)) {
                return false;
            }
        }

        if ((this.themeModel != null) && (toModel.themeModel != null)) {
            if (!this.themeModel.equalNewModel(toModel.themeModel)) {
                return false;
            }
        }

        if ((this.touchModel != null) && (toModel.touchModel != null)) {
            if (!this.touchModel.equalNewModel(toModel.touchModel)) {
                return false;
            }
        }

        if ((this.navSetModel != null) && (toModel.navSetModel != null)) {
            if (!this.navSetModel.equalNewModel(toModel.navSetModel)) {
                return false;
            }
        }

        if ((this.altitudeModel != null) && (toModel.altitudeModel != null)) {
            if (!this.altitudeModel.equalNewModel(toModel.altitudeModel)) {
                return false;
            }
        }

        if ((this.languageModel != null) && (toModel.languageModel != null)) {
            if (!this.languageModel.equalNewModel(toModel.languageModel)) {
                return false;
            }
        }


        if ((this.deviceInfoModel != null) && (toModel.deviceInfoModel != null)) {
            if (!this.deviceInfoModel.equalNewModel(toModel.deviceInfoModel)) {
                return false;
            }
        }

        if ((this.notifyModel != null) && (toModel.notifyModel != null)) {
            if (!this.notifyModel.equalNewModel(toModel.notifyModel)) {
                return false;
            }
        }

        if ((this.zoneModel != null) && (toModel.zoneModel != null)) {
            if (!this.zoneModel.equalNewModel(toModel.zoneModel)) {
                return false;
            }
        }

        if ((this.bikeSetModel != null) && (toModel.bikeSetModel != null)) {
            if (!this.bikeSetModel.equalNewModel(toModel.bikeSetModel)) {
                return false;
            }
        }

        if ((this.rideSetModel != null) && (toModel.rideSetModel != null)) {
            if (!this.rideSetModel.equalNewModel(toModel.rideSetModel)) {
                return false;
            }
        }

        // Reached only when no section held by both models reported a difference.
        return true;
    }


    /**
     * Fills this model from a parsed device map. Sections are read in a fixed order because later
     * steps depend on earlier ones: the version is set first, the user profile may then raise it
     * to versionNew3, and every version-gated branch below reads the resulting value. Sections
     * missing from the map keep whatever this model already held. The device type is the
     * exception, since it is always reassigned near the end.
     */
    public void mapToModel(Map<String, Object> map) { //map转model
        //先赋值版本，不同的版本有不同的key
        String mapVersion = (String) OBKFormatTools.getNoNullString(map,"version", OBKDataType.StringType);
        // A version string other than V1, V2 or V3, compared case-insensitively, leaves setVersion
        // unchanged, so a fresh model then stays at version3.
        if (mapVersion.toUpperCase().equals("V1")) {
            setVersion = BCSetVersion.version1;
        } else if (mapVersion.toUpperCase().equals("V2")) {
            setVersion = BCSetVersion.version2;
        } else if (mapVersion.toUpperCase().equals("V3")) {
            setVersion = BCSetVersion.version3;
        }

        // The older user profile is a flat map that also carries values belonging to other
        // sections; each one found is routed to its section, which is created on demand. A section
        // map read later, such as tone_profile or unit_profile, replaces that section with a new
        // instance and so discards what was taken from here. zone_profile instead reuses the zone
        // model built here.
        if (map.get("user_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("user_profile");
            userModel = new OBKBCUserModel();
            userModel.mapToModel(profileMap);
            // A timestamp in the user profile marks the newer layout; modelToMap then writes the
            // user section under "user_profile_new" instead of "user_profile".
            if (userModel.timestamp != null) {
                setVersion = BCSetVersion.versionNew3;
            }
            // key_tone creates the tone section only if it is missing and sets just that flag,
            // keeping other tone values already present.
            if (profileMap.get("key_tone") != null) {
                if (toneModel == null) {
                    toneModel = new OBKBCToneModel();
                }
                toneModel.keyTone = (Boolean) OBKFormatTools.getNoNullString(profileMap,"key_tone", OBKDataType.BooleanType);
            }

            if (profileMap.get("unit") != null) {
                if (unitsModel == null) {
                    unitsModel = new OBKBCUnitsModel();
                }
                unitsModel.unitType = (Integer) OBKFormatTools.getNoNullString(profileMap,"unit", OBKDataType.IntType);
            }

            // The odometer is read as a double here; modelToMap writes it back rounded to a whole
            // number for V2.
            if (profileMap.get("odo") != null) {
                if (odoModel == null) {
                    odoModel = new OBKBCODOModel();
                }
                odoModel.odoKM = (Double) OBKFormatTools.getNoNullString(profileMap,"odo", OBKDataType.DoubleType);
            }

            // Night mode, total time, file cover and auto pause all land in the same user-settings
            // section, created by whichever of these keys is found first.
            if (profileMap.get("night_mode") != null) {
                if (userSetModel == null) {
                    userSetModel = new OBKBCUserSetModel();
                }
                userSetModel.nightMode = (Integer) OBKFormatTools.getNoNullString(profileMap,"night_mode", OBKDataType.IntType);
            }

            if (profileMap.get("total_time") != null) {
                if (userSetModel == null) {
                    userSetModel = new OBKBCUserSetModel();
                }
                userSetModel.totalTime = (Integer) OBKFormatTools.getNoNullString(profileMap,"total_time", OBKDataType.IntType);
            }

            if (profileMap.get("file_cover") != null) {
                if (userSetModel == null) {
                    userSetModel = new OBKBCUserSetModel();
                }
                userSetModel.fileCover = (Boolean) OBKFormatTools.getNoNullString(profileMap,"file_cover", OBKDataType.BooleanType);
            }

            if (profileMap.get("auto_pause") != null) {
                if (userSetModel == null) {
                    userSetModel = new OBKBCUserSetModel();
                }
                userSetModel.autoPause = (Boolean) OBKFormatTools.getNoNullString(profileMap,"auto_pause", OBKDataType.BooleanType);
            }


            // Heart-rate values need both the zone model and its heart-rate zone. Each key creates
            // whichever of the two is still missing, so any one of MHR, LTHR or resting alone is
            // enough to build them.
            if (profileMap.get("MHR") != null) {
                if (zoneModel == null) {
                    zoneModel = new OBKBCZoneModel();
                }
                if (zoneModel.hrZone == null) {
                    zoneModel.hrZone = new OBKBCHrZone();
                }
                zoneModel.hrZone.maxHR = (Integer) OBKFormatTools.getNoNullString(profileMap,"MHR", OBKDataType.IntType);
            }

            if (profileMap.get("LTHR") != null) {
                if (zoneModel == null) {
                    zoneModel = new OBKBCZoneModel();
                }
                if (zoneModel.hrZone == null) {
                    zoneModel.hrZone = new OBKBCHrZone();
                }
                zoneModel.hrZone.LTHR = (Integer) OBKFormatTools.getNoNullString(profileMap,"LTHR", OBKDataType.IntType);
            }

            if (profileMap.get("resting") != null) {
                if (zoneModel == null) {
                    zoneModel = new OBKBCZoneModel();
                }
                if (zoneModel.hrZone == null) {
                    zoneModel.hrZone = new OBKBCHrZone();
                }
                zoneModel.hrZone.restHR = (Integer) OBKFormatTools.getNoNullString(profileMap,"resting", OBKDataType.IntType);
            }


            // FTP fills the power zone the same way, independently of the heart-rate zone.
            if (profileMap.get("FTP") != null) {
                if (zoneModel == null) {
                    zoneModel = new OBKBCZoneModel();
                }
                if (zoneModel.powerZone == null) {
                    zoneModel.powerZone = new OBKBCPowerZone();
                }
                zoneModel.powerZone.FTP = (Integer) OBKFormatTools.getNoNullString(profileMap,"FTP", OBKDataType.IntType);
            }
        }

        // The newer user profile carries only user data; unlike the older one, none of its keys
        // are routed to other sections. A timestamp in it also raises the version.
        if (map.get("user_profile_new") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("user_profile_new");
            userModel = new OBKBCUserModel();
            userModel.mapToModel(profileMap);
            if (userModel.timestamp != null) {
                setVersion = BCSetVersion.versionNew3;
            }
        }

        // Alarm and lap settings exist as top-level sections only in V1 and V2. For them the whole
        // top-level map is handed to the user-settings section rather than a sub-map, and that
        // section reads it according to the version.
        if (setVersion == BCSetVersion.version1 || setVersion == BCSetVersion.version2) {

            if (map.get("alarm_profile") != null) {
                if (userSetModel == null) {
                    userSetModel = new OBKBCUserSetModel();
                }
                userSetModel.mapToModel(map, setVersion);
            }

            if (map.get("lap_profile") != null) {
                if (userSetModel == null) {
                    userSetModel = new OBKBCUserSetModel();
                }
                userSetModel.mapToModel(map, setVersion);
            }

        }

        if (map.get("user_profile_new") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("user_profile_new");
            userModel = new OBKBCUserModel();
            userModel.mapToModel(profileMap);
        }

        // From here on, each present section replaces its field with a new instance parsed from
        // its own sub-map, dropping any earlier instance and its values.
        if (map.get("data_statistics_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("data_statistics_profile");
            odoModel = new OBKBCODOModel();
            odoModel.mapToModel(profileMap);
        }

        if (map.get("backlight_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("backlight_profile");
            backLightModel = new OBKBCBackLightModel();
            backLightModel.mapToModel(profileMap);
        }

        if (map.get("power_manage_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("power_manage_profile");
            batteryModel = new OBKBCBatteryModel();
            batteryModel.mapToModel(profileMap);
        }

        if (map.get("tone_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("tone_profile");
            toneModel = new OBKBCToneModel();
            toneModel.mapToModel(profileMap);
        }

        if (map.get("unit_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("unit_profile");
            unitsModel = new OBKBCUnitsModel();
            unitsModel.mapToModel(profileMap);
        }

        // Time and theme parsing depend on the version, so setVersion must be final by this point;
        // every version change happens above.
        if (map.get("time_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("time_profile");
            timeModel = new OBKBCTimeModel();
            timeModel.mapToModel(profileMap, setVersion);
        }

        if (map.get("theme_mode_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("theme_mode_profile");
            themeModel = new OBKBCThemeModel();
            themeModel.mapToModel(profileMap, setVersion);
        }

        if (map.get("touch_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("touch_profile");
            touchModel = new OBKBCTouchModel();
            touchModel.mapToModel(profileMap);
        }

        if (map.get("navigation_set_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("navigation_set_profile");
            navSetModel = new OBKBCNavSetModel();
            navSetModel.mapToModel(profileMap);
        }

        if (map.get("altitude_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("altitude_profile");
            altitudeModel = new OBKBCAltitudeModel();
            altitudeModel.mapToModel(profileMap);
        }

        if (map.get("language_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("language_profile");
            languageModel = new OBKBCLanguageModel();
            languageModel.mapToModel(profileMap);
        }

        if (map.get("device_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("device_profile");
            deviceInfoModel = new OBKBCDeviceInfoModel();
            deviceInfoModel.mapToModel(profileMap);
        }

        if (map.get("message_notify_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("message_notify_profile");
            notifyModel = new OBKBCNotifyModel();
            notifyModel.mapToModel(profileMap);
        }

        // The zone model is reused rather than replaced. Heart-rate and FTP values taken from the
        // older user profile are therefore already on the object that the zone section then fills.
        if (map.get("zone_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("zone_profile");
            if (zoneModel == null) {
                zoneModel = new OBKBCZoneModel();
            }
            zoneModel.mapToModel(profileMap, setVersion);
        }

        // In V1 and V2 the bike section key acts only as a trigger: the bike settings are read
        // from the top-level map, and the bike number from the older user profile. From V3 on,
        // they come from the bike section's own sub-map.
        if (map.get("bike_profile") != null) {
            if (setVersion == BCSetVersion.version1 || setVersion == BCSetVersion.version2) {
                bikeSetModel = new OBKBCBikeSetModel();
                bikeSetModel.mapToModel(map, setVersion);

                Map<String, Object> profileMap = (Map<String, Object>) map.get("user_profile");
                bikeSetModel.bikeNumber = (Integer) OBKFormatTools.getNoNullString(profileMap,"bike_num", OBKDataType.IntType);

            } else{
                Map<String, Object> profileMap = (Map<String, Object>) map.get("bike_profile");
                bikeSetModel = new OBKBCBikeSetModel();
                bikeSetModel.mapToModel(profileMap, setVersion);
            }
        }


        if (map.get("cycling_mode_profile") != null) {
            Map<String, Object> profileMap = (Map<String, Object>) map.get("cycling_mode_profile");
            // The base device type depends only on this section: with a curr_mode key it is
            // BCDeviceCS500, without one BCDeviceCS300. The ride settings receive both their own
            // sub-map and the full map.
            bcDeviceType = profileMap.get("curr_mode") == null ? BCDeviceType.BCDeviceCS300 : BCDeviceType.BCDeviceCS500;
            rideSetModel = new OBKBCRideSetModel();
            rideSetModel.mapToModel(profileMap, map, setVersion);

        } else {
            // Both branches overwrite any earlier device type, including one set by adaptBleName,
            // so adaptBleName has effect only when called after parsing.
            bcDeviceType = BCDeviceType.BCDeviceOther;
        }
        //适配型号
        if (map.get("model") != null) {
            // The model name narrows the base type by exact, case-insensitive match. For example,
            // BCDeviceCS500 with model "bc600c" becomes BCDeviceCS500_C, and with "CS600" it
            // becomes BCDeviceCS600. A name that matches nothing keeps the base type.
            String model = (String) OBKFormatTools.getNoNullString(map,"model", OBKDataType.StringType);

            if (bcDeviceType == BCDeviceType.BCDeviceCS500) {
                if (model.toUpperCase().equals("BC600C") || model.toUpperCase().equals("CS500C")) {
                    bcDeviceType = BCDeviceType.BCDeviceCS500_C;
                } else if (model.toUpperCase().equals("CS600")) {
                    bcDeviceType = BCDeviceType.BCDeviceCS600;
                }
            } else if (bcDeviceType == BCDeviceType.BCDeviceCS300) {
                if (model.toUpperCase().equals("CS300C")) {
                    bcDeviceType = BCDeviceType.BCDeviceCS300_C;
                }
            } else if (bcDeviceType == BCDeviceType.BCDeviceOther) {
                if (model.toUpperCase().equals("CS100S")) {
                    bcDeviceType = BCDeviceType.BCDeviceCS100S;
                }
            }
        }
    }

    //全部参数转map
    public Map<String, Object> modelToMap() {
        // Builds the full map to send, mirroring the layout mapToModel reads for the current
        // version. Null sections are left out entirely, so the result holds only the sections this
        // model carries.
        Map<String, Object> map = new HashMap<>();
        // versionNew3 is written as "V3" as well; the two are told apart only by the user profile
        // key chosen below.
        if (setVersion == BCSetVersion.version1) {
            map.put("version", "V1");
        } else if (setVersion == BCSetVersion.version2) {
            map.put("version", "V2");
        } else if (setVersion == BCSetVersion.version3 || setVersion == BCSetVersion.versionNew3) {
            map.put("version", "V3");
        }

        // The user profile is flattened by version: V1 adds bike number and key tone, V2 adds
        // units, bike number, odometer, user settings and zone values, V3 adds only zone values,
        // and versionNew3 adds nothing. Each value is written only if it is non-null, and nothing
        // is added when the user model is null.
        if (userModel != null) {
            Map<String, Object> profileMap = userModel.modelToMap(setVersion);

            if (setVersion == BCSetVersion.version1) {
                if (bikeSetModel != null && bikeSetModel.bikeNumber != null) {
                    profileMap.put("bike_num", bikeSetModel.bikeNumber);
                }
                if (toneModel != null && toneModel.keyTone != null) {
                    profileMap.put("key_tone", toneModel.keyTone);
                }
            } else if (setVersion == BCSetVersion.version2) {
                if (unitsModel != null) {
                    if (unitsModel.unitType != null) {
                        profileMap.put("unit", unitsModel.unitType);
                    }
                }
                if (bikeSetModel != null) {
                    if (bikeSetModel.bikeNumber != null) {
                        profileMap.put("bike_num", bikeSetModel.bikeNumber);
                    }
                }

                if (odoModel != null) {
                    if (odoModel.odoKM != null) {
                        // Math.round returns a long that is cast to int here, so an odometer of
                        // 1234.5 is sent as 1235 and the fractional kilometres are lost.
                        profileMap.put("odo", (int) Math.round(odoModel.odoKM));
                    }
                }

                if (userSetModel != null) {
                    if (userSetModel.nightMode != null) {
                        profileMap.put("night_mode", userSetModel.nightMode);
                    }
                }

                if (userSetModel != null) {
                    if (userSetModel.totalTime != null) {
                        profileMap.put("total_time", userSetModel.totalTime);
                    }
                }

                if (userSetModel != null) {
                    if (userSetModel.totalTime != null) {
                        profileMap.put("total_time", userSetModel.totalTime);
                    }
                }

                if (userSetModel != null) {
                    if (userSetModel.fileCover != null) {
                        profileMap.put("file_cover", userSetModel.fileCover);
                    }
                }

                if (userSetModel != null) {
                    if (userSetModel.autoPause != null) {
                        profileMap.put("auto_pause", userSetModel.autoPause);
                    }
                }

                // Heart-rate and FTP values are copied into the flat profile, and the zone model
                // is also written as its own zone_profile section further down.
                if (zoneModel != null) {
                    if (zoneModel.hrZone != null) {
                        if (zoneModel.hrZone.maxHR != null) {
                            profileMap.put("MHR", zoneModel.hrZone.maxHR);
                        }
                        if (zoneModel.hrZone.LTHR != null) {
                            profileMap.put("LTHR", zoneModel.hrZone.LTHR);
                        }

                        if (zoneModel.hrZone.restHR != null) {
                            profileMap.put("resting", zoneModel.hrZone.restHR);
                        }
                    }
                }

                if (zoneModel != null) {
                    if (zoneModel.powerZone != null) {
                        if (zoneModel.powerZone.FTP != null) {
                            profileMap.put("FTP", zoneModel.powerZone.FTP);
                        }
                    }
                }
            } else if (setVersion == BCSetVersion.version3) {
                // version3 puts only the zone values into the flat profile; its odometer goes into
                // a section of its own below.
                if (zoneModel != null) {
                    if (zoneModel.hrZone != null) {
                        if (zoneModel.hrZone.maxHR != null) {
                            profileMap.put("MHR", zoneModel.hrZone.maxHR);
                        }

                        if (zoneModel.hrZone.LTHR != null) {
                            profileMap.put("LTHR", zoneModel.hrZone.LTHR);
                        }

                        if (zoneModel.hrZone.restHR != null) {
                            profileMap.put("resting", zoneModel.hrZone.restHR);
                        }


                    }
                }

                if (zoneModel != null) {
                    if (zoneModel.powerZone != null) {
                        if (zoneModel.powerZone.FTP != null) {
                            profileMap.put("FTP", zoneModel.powerZone.FTP);
                        }
                    }
                }
            }

            // versionNew3 nests the user data under "user_profile_new", the key mapToModel reads
            // for the newer profile.
            String profileName = "user_profile";
            if (setVersion == BCSetVersion.versionNew3) {
                profileName = "user_profile_new";
            }
            map.put(profileName, profileMap);
        }



        // In V1 and V2 the user settings are merged into the root rather than nested, mirroring
        // how mapToModel reads the alarm and lap sections from the root; later versions do not
        // send this section.
        if (userSetModel != null) {
            if (setVersion == BCSetVersion.version1 || setVersion == BCSetVersion.version2) {
                Map<String, Object> profileMap = userSetModel.modelToMap(setVersion);
                map.putAll(profileMap);
            }
        }

        // The odometer has its own section only from V3 on; in V2 it travels in the user profile
        // above.
        if (odoModel != null) {
            if (setVersion == BCSetVersion.version3 || setVersion == BCSetVersion.versionNew3) {
                Map<String, Object> profileMap = odoModel.modelToMap(setVersion);
                map.put("data_statistics_profile", profileMap);
            }
        }

        // From here on each non-null section is nested under its own key for every version; only
        // the contents depend on setVersion, through each section's modelToMap.
        if (backLightModel != null) {
            Map<String, Object> profileMap = backLightModel.modelToMap(setVersion);
            map.put("backlight_profile", profileMap);
        }

        if (batteryModel != null) {
            Map<String, Object> profileMap = batteryModel.modelToMap(setVersion);
            map.put("power_manage_profile", profileMap);
        }

        if (toneModel != null) {
            Map<String, Object> profileMap = toneModel.modelToMap(setVersion);
            map.put("tone_profile", profileMap);
        }

        if (unitsModel != null) {
            if (unitsModel.unitType == null || unitsModel.unitType >= 0) {
                Map<String, Object> profileMap = unitsModel.modelToMap(setVersion);
                map.put("unit_profile", profileMap);
            }
        }

        if (timeModel != null) {
            Map<String, Object> profileMap = timeModel.modelToMap(setVersion);
            map.put("time_profile", profileMap);
        }

        if (themeModel != null) {
            Map<String, Object> profileMap = themeModel.modelToMap(setVersion);
            map.put("theme_mode_profile", profileMap);
        }

        if (touchModel != null) {
            Map<String, Object> profileMap = touchModel.modelToMap(setVersion);
            map.put("touch_profile", profileMap);
        }

        if (navSetModel != null) {
            Map<String, Object> profileMap = navSetModel.modelToMap(setVersion);
            map.put("navigation_set_profile", profileMap);
        }

        if (altitudeModel != null) {
            Map<String, Object> profileMap = altitudeModel.modelToMap(setVersion);
            map.put("altitude_profile", profileMap);
        }

        if (languageModel != null) {
            Map<String, Object> profileMap = languageModel.modelToMap(setVersion);
            map.put("language_profile", profileMap);
        }

        if (deviceInfoModel != null) {
            Map<String, Object> profileMap = deviceInfoModel.modelToMap(setVersion);
            map.put("device_profile", profileMap);
        }

        // Notification settings are serialised without the version, unlike every other section.
        if (notifyModel != null) {
            Map<String, Object> profileMap = notifyModel.modelToMap();
            map.put("message_notify_profile", profileMap);
        }


        if (zoneModel != null) {
            Map<String, Object> profileMap = zoneModel.modelToMap(setVersion);
            map.put("zone_profile", profileMap);
        }

        // Bike settings follow the same split as in mapToModel: merged into the root for V1 and V2
        // and nested under "bike_profile" otherwise. For V1 and V2 the bike number also goes into
        // the user profile above when a user model exists.
        if (bikeSetModel != null) {
            Map<String, Object> profileMap = bikeSetModel.modelToMap(setVersion);
            if (setVersion == BCSetVersion.version1 || setVersion == BCSetVersion.version2) {
                map.putAll(profileMap);
            } else {
                map.put("bike_profile", profileMap);
            }
        }

        // The ride settings are nested under "cycling_mode_profile" for every version.
        if (rideSetModel != null) {
            Map<String, Object> profileMap = rideSetModel.modelToMap(setVersion);
            map.put("cycling_mode_profile", profileMap);
        }
        return map;
    }


    //返回当前设置项与之前的设置项中有差异的部分
    public Map<String, Object> modelToQuickMap(OBKBCSetModel toModel) {
        // Builds a map holding only what differs between this model and toModel, laid out by this
        // model's version; the version of toModel is ignored. A section is considered only when
        // both models carry it, and it is added only when its difference map is non-empty, so two
        // equal models give an empty map. No "version" key is written.
        Map<String, Object> map = new HashMap<>();

        if (this.userModel != null && toModel.userModel != null) {
            Map<String, Object> profileMap =  this.userModel.modelToQuickMap(toModel.userModel, this.setVersion);
            // Only plain version3 folds zone changes into the user profile, taking the values from
            // toModel. Objects.equals treats null as a value: maxHR 180 here and 175 in toModel
            // adds "MHR": 175, and a null in toModel adds the key with a null value.
            if (this.setVersion == BCSetVersion.version3) {
                if (this.zoneModel != null ) {
                    // Both zone models and both heart-rate zones must exist, otherwise no
                    // heart-rate value is compared; FTP below needs both power zones in the same
                    // way.
                    if (this.zoneModel.hrZone != null && toModel.zoneModel != null) {
                        if (toModel.zoneModel.hrZone != null) {
                            if (!Objects.equals(this.zoneModel.hrZone.maxHR, toModel.zoneModel.hrZone.maxHR)) {
                                profileMap.put("MHR", toModel.zoneModel.hrZone.maxHR);
                            }

                            if (!Objects.equals(this.zoneModel.hrZone.LTHR, toModel.zoneModel.hrZone.LTHR)) {
                                profileMap.put("LTHR", toModel.zoneModel.hrZone.LTHR);
                            }

                            if (!Objects.equals(this.zoneModel.hrZone.restHR, toModel.zoneModel.hrZone.restHR)) {
                                profileMap.put("resting", toModel.zoneModel.hrZone.restHR);
                            }
                        }
                    }
                }

                if (this.zoneModel != null ) {
                    if (this.zoneModel.powerZone != null && toModel.zoneModel != null) {
                        if (toModel.zoneModel.powerZone != null) {
                            if (!Objects.equals(this.zoneModel.powerZone.FTP, toModel.zoneModel.powerZone.FTP)) {
                                profileMap.put("FTP", toModel.zoneModel.powerZone.FTP);
                            }
                        }
                    }
                }

            }
            // An empty user diff is dropped, so a user profile key appears only when something in
            // it changed.
            if (profileMap.keySet().size() > 0) {
                String profileName = "user_profile";
                if (this.setVersion == BCSetVersion.versionNew3) {
                    profileName = "user_profile_new";
                }
                map.put(profileName, profileMap);
            }
        }

        // Every remaining section follows one pattern: diff against the same section of toModel,
        // then nest a non-empty result under the key modelToMap uses.
        if (this.odoModel != null && toModel.odoModel!= null) {
            Map<String, Object> profileMap =  this.odoModel.modelToQuickMap(toModel.odoModel, this.setVersion);
            if (profileMap.keySet().size() > 0) {
                map.put("data_statistics_profile", profileMap);
            }
        }


        if (this.backLightModel != null && toModel.backLightModel!= null) {
            Map<String, Object> profileMap =  this.backLightModel.modelToQuickMap(toModel.backLightModel, this.setVersion);
            if (profileMap.keySet().size() > 0) {
                map.put("backlight_profile", profileMap);
            }
        }

        if (this.batteryModel != null && toModel.batteryModel!= null) {
            Map<String, Object> profileMap =  this.batteryModel.modelToQuickMap(toModel.batteryModel, this.setVersion);
            if (profileMap.keySet().size() > 0) {
                map.put("power_manage_profile", profileMap);
            }
        }
        if (this.toneModel != null && toModel.toneModel!= null) {
            Map<String, Object> profileMap =  this.toneModel.modelToQuickMap(toModel.toneModel, this.setVersion);
            if (profileMap.keySet().size() > 0) {
                map.put("tone_profile", profileMap);
            }
        }

        if (this.unitsModel != null && toModel.unitsModel!= null) {
            Map<String, Object> profileMap =  this.unitsModel.modelToQuickMap(toModel.unitsModel, this.setVersion);
            if (profileMap.keySet().size() > 0) {
                map.put("unit_profile", profileMap);
            }
        }

        if (this.timeModel != null && toModel.timeModel!= null) {
            Map<String, Object> profileMap =  this.timeModel.modelToQuickMap(toModel.timeModel, this.setVersion);
            if (profileMap.keySet().size() > 0) {
                map.put("time_profile", profileMap);
            }
        }

        if (this.themeModel != null && toModel.themeModel!= null) {
            Map<String, Object> profileMap =  this.themeModel.modelToQuickMap(toModel.themeModel, this.setVersion);
            if (profileMap.keySet().size() > 0) {
                map.put("theme_mode_profile", profileMap);
            }
        }
        if (this.touchModel != null && toModel.touchModel!= null) {
            Map<String, Object> profileMap =  this.touchModel.modelToQuickMap(toModel.touchModel, this.setVersion);

            if (profileMap.keySet().size() > 0) {
                map.put("touch_profile", profileMap);
            }
        }
        if (this.navSetModel != null && toModel.navSetModel!= null) {
            Map<String, Object> profileMap =  this.navSetModel.modelToQuickMap(toModel.navSetModel, this.setVersion);

            if (profileMap.keySet().size() > 0) {
                map.put("navigation_set_profile", profileMap);
            }
        }

        if (this.altitudeModel != null && toModel.altitudeModel!= null) {
            Map<String, Object> profileMap =  this.altitudeModel.modelToQuickMap(toModel.altitudeModel, this.setVersion);

            if (profileMap.keySet().size() > 0) {
                map.put("altitude_profile", profileMap);
            }
        }

        if (this.languageModel != null && toModel.languageModel!= null) {
            Map<String, Object> profileMap =  this.languageModel.modelToQuickMap(toModel.languageModel, this.setVersion);

            if (profileMap.keySet().size() > 0) {
                map.put("language_profile", profileMap);
            }
        }
        if (this.deviceInfoModel != null && toModel.deviceInfoModel!= null) {
            Map<String, Object> profileMap =  this.deviceInfoModel.modelToQuickMap(toModel.deviceInfoModel, this.setVersion);

            if (profileMap.keySet().size() > 0) {
                map.put("device_profile", profileMap);
            }
        }

        if (this.notifyModel != null && toModel.notifyModel!= null) {
            Map<String, Object> profileMap =  this.notifyModel.modelToQuickMap(toModel.notifyModel, this.setVersion);

            if (profileMap.keySet().size() > 0) {
                map.put("message_notify_profile", profileMap);
            }
        }

        if (this.zoneModel != null && toModel.zoneModel!= null) {
            Map<String, Object> profileMap =  this.zoneModel.modelToQuickMap(toModel.zoneModel, this.setVersion);

            if (profileMap.keySet().size() > 0) {
                map.put("zone_profile", profileMap);
            }
        }

        // Bike changes merge into the root for V1 and V2 and nest under "bike_profile" otherwise,
        // matching modelToMap.
        if (this.bikeSetModel != null && toModel.bikeSetModel!= null) {
            Map<String, Object> profileMap =  this.bikeSetModel.modelToQuickMap(toModel.bikeSetModel, this.setVersion);

            if (profileMap.keySet().size() > 0) {
                if (this.setVersion == BCSetVersion.version1 || this.setVersion == BCSetVersion.version2) {
                    map.putAll(profileMap);
                } else {
                    map.put("bike_profile", profileMap);
                }
            }
        }

        // Unlike in modelToMap, where the ride settings are nested under "cycling_mode_profile",
        // their changes are merged straight into the root map here for every version.
        if (this.rideSetModel != null && toModel.rideSetModel!= null) {
            Map<String, Object> profileMap =  this.rideSetModel.modelToQuickMap(toModel.rideSetModel, this.setVersion);

            if (profileMap.keySet().size() > 0) {
                map.putAll(profileMap);
            }
        }
        return map;
    }



    @Override
    public String toString() {
        // Serialises this model with fastjson's toJSONString; with its default settings, null
        // sections are left out of the text.
        return JSON.toJSONString(this);
    }
}
