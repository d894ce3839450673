/*
 * Holds one ride mode's settings and converts them between the device's nested profile map and
 * typed fields, with sub-models for display, auto actions, alarms and GPS mode. mapToModel reads
 * one mode entry, using a mode number the caller supplies. modelToMap writes a full entry back,
 * and modelToQuickMap compares this model (the old state) with a newer one and emits only changed
 * keys. copyToNewModel and equalNewModel hand each sub-model to that sub-model's own method of the
 * same name. Modes 0 and 1 are the fixed outdoor and indoor modes; modes 2 to 4 are added modes
 * whose validity, indoor flag and order come from the map.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.RideModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.QuickModel.OBKBCAlarmModel;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.RideModel.DisplayModel.OBKBCDisplayModel;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 行车模式信息模型
 * 用于管理一个模式的基础信息，内含 显示 自动 告警 定位模式 的小型数据模型。
 */
public class OBKBCRideModel implements Serializable {

    //0为户外，1为室内，2，3，4表示用户添加的模式1，模式2，模式3
    public Integer rideMode = null;   //标记为户外，室内，模式1，模式2，模式3

    public Boolean isRideValid = null;  //模式1，模式2，模式3是否启用
    public Boolean isInDoor = null; //表示户内户外， false为户外 true为室内
    /**
     * mapToModel sets this to 0 for mode 0 and 1 for mode 1; for modes 2 to 4 it comes from the
     * map's "index" key.
     */
    public Integer index = null; //用于模式前后顺序的排列，

    public Integer themeColor = null; //主题色
    public String rideName = null; //模式名称

    public OBKBCDisplayModel displayModel = null;  //显示数据项模型
    public OBKBCAutoModel autoModel = null;        //自动操作模型
    public OBKBCAlarmModel alarmModel = null;      //模式的可用告警模型
    public OBKBCGPSModel gpsModel = null;         //模式的定位模式

    public OBKBCRideModel() {
        super();
    }

    //深拷贝，整个数据模型改为新对象时使用
    public void copyToNewModel(OBKBCRideModel toModel) {
        // Scalar fields are assigned directly, and the sub-models below are rebuilt as new
        // instances.
        toModel.rideMode = this.rideMode;   //标记为户外，室内，模式1，模式2，模式3

        toModel.isRideValid = this.isRideValid;  //模式1，模式2，模式3是否启用
        toModel.isInDoor = this.isInDoor; //表示户内户外， false为户外 true为室内
        toModel.index = this.index; //用于模式前后顺序的排列，

        toModel.themeColor = this.themeColor; //主题色
        toModel.rideName = this.rideName; //模式名称

        // The target's display, auto, alarm and GPS models are cleared first, so a source without one
        // also leaves the target without one instead of keeping what it held before.
        toModel.displayModel = null;
        toModel.autoModel = null;
        toModel.alarmModel = null;
        toModel.gpsModel = null;
        // Each present sub-model gets a fresh instance filled by that sub-model's own
        // copyToNewModel, so the two ride models never share a sub-model object at this level.
        if (this.displayModel != null) {
            toModel.displayModel = new OBKBCDisplayModel();
            this.displayModel.copyToNewModel(toModel.displayModel);
        }
        if (this.autoModel != null) {
            toModel.autoModel = new OBKBCAutoModel();
            this.autoModel.copyToNewModel(toModel.autoModel);
        }
        if (this.alarmModel != null) {
            toModel.alarmModel = new OBKBCAlarmModel();
            this.alarmModel.copyToNewModel(toModel.alarmModel);
        }
        if (this.gpsModel != null) {
            toModel.gpsModel = new OBKBCGPSModel();
            this.gpsModel.copyToNewModel(toModel.gpsModel);
        }
    }

    //比较新模式数据模型与本模型，相同则为true
    public boolean equalNewModel(OBKBCRideModel newModel) {
        // Fields are checked in order and the first mismatch returns false at once.
        if (newModel.rideMode != this.rideMode) {
            return false;
        }
        if (newModel.isRideValid != this.isRideValid) {
            return false;
        }
        if (newModel.isInDoor != this.isInDoor) {
            return false;
        }
        if (newModel.index != this.index) {
            return false;
        }
        if (newModel.themeColor == null ? this.themeColor != null : !newModel.themeColor.equals(this.themeColor)) {
            return false;
        }
        // The name and each sub-model are compared only when both sides are non-null, so a null on
        // either side counts as a match; for example, a null rideName against "A" still allows
        // true.
        if (newModel.rideName != null && this.rideName != null) {
            if (!newModel.rideName.equals(this.rideName)) {
                return false;
            }
        }
        if (newModel.displayModel != null && this.displayModel != null) {
            if (!this.displayModel.equalNewModel(newModel.displayModel)) {
                return false;
            }
        }
        if (newModel.autoModel != null && this.autoModel != null) {
            if (!this.autoModel.equalNewModel(newModel.autoModel)) {
                return false;
            }
        }
        if (newModel.alarmModel != null && this.alarmModel != null) {
            if (!this.alarmModel.equalNewModel(newModel.alarmModel)) {
                return false;
            }
        }
        if (newModel.gpsModel != null && this.gpsModel != null) {
            if (!this.gpsModel.equalNewModel(newModel.gpsModel)) {
                return false;
            }
        }
        return true;
    }

    //一个模式的 Map 数据转为模型
    public void mapToModel(Map<String, Object> modeItemProfile, int mode, BCSetVersion version) {
        // The mode number comes from the caller because the entry map does not carry it;
        // remarks_name is read for every mode, including 0 and 1.
        this.rideMode = mode;
        this.rideName = (String) OBKFormatTools.getNoNullString(modeItemProfile, "remarks_name", OBKDataType.StringType);
        Integer index = null;
        if (mode == 0) {
            //设置此模型为户外模式，此模式一直存在所以为true，index为0
            this.isRideValid = true;
            this.isInDoor = false;
            index = 0;
        } else if (mode == 1) {
            //设置此模型为室内模式，此模式一直存在所以为true，index为1
            this.isRideValid = true;
            this.isInDoor = true;
            index = 1;
        } else {
            //可用性和户内户外由此数据数据提供 mode = 2，3，4为 模式1，模式2，模式3
            this.isRideValid = (Boolean) OBKFormatTools.getNoNullString(modeItemProfile, "valid", OBKDataType.BooleanType);
            this.isInDoor = (Boolean) OBKFormatTools.getNoNullString(modeItemProfile, "indoor", OBKDataType.BooleanType);
            index = (Integer) OBKFormatTools.getNoNullString(modeItemProfile, "index", OBKDataType.IntType);
        }
        this.index = index;

        // theme_color is assigned only when the key is present, so a missing key leaves the
        // earlier value, which is null on a fresh model.
        if (modeItemProfile.get("theme_color") != null) {
            this.themeColor = (Integer) OBKFormatTools.getNoNullString(modeItemProfile, "theme_color", OBKDataType.IntType);
        }

        // Each sub-profile is parsed into a temporary model, then copied into a new instance that
        // is stored on this model.
        if (modeItemProfile.get("display_profile") != null) {
            Map<String, Object> displayProfile = (Map<String, Object>) modeItemProfile.get("display_profile");
            OBKBCDisplayModel dpModel = new OBKBCDisplayModel();
            dpModel.mapToModel(displayProfile, version);
            this.displayModel = new OBKBCDisplayModel();
            dpModel.copyToNewModel(this.displayModel);
        }
        if (modeItemProfile.get("auto_profile") != null) {
            Map<String, Object> autoProfile = (Map<String, Object>) modeItemProfile.get("auto_profile");
            OBKBCAutoModel autoModel = new OBKBCAutoModel();
            autoModel.mapToModel(autoProfile, version);
            this.autoModel = new OBKBCAutoModel();
            // Reads this.displayModel, which is filled from display_profile above, so display must
            // be handled before auto. When a display model is present, the flag is set on the
            // temporary model before copyToNewModel runs.
            if (this.displayModel != null) {
                autoModel.isHaveAutoToHome = this.displayModel.canSetHomePage;
            }
            autoModel.copyToNewModel(this.autoModel);
        }
        if (modeItemProfile.get("alarm_profile") != null) {
            Map<String, Object> alarmProfile = (Map<String, Object>) modeItemProfile.get("alarm_profile");
            OBKBCAlarmModel alarmModel = new OBKBCAlarmModel();
            alarmModel.mapToModel(alarmProfile, version);
            this.alarmModel = new OBKBCAlarmModel();
            alarmModel.copyToNewModel(this.alarmModel);
        }
        if (modeItemProfile.get("gps_mode_profile") != null) {
            Map<String, Object> gpsProfile = (Map<String, Object>) modeItemProfile.get("gps_mode_profile");
            // gps_mode_list is comma-separated integer text; for example, "0,1,3" becomes [0, 1,
            // 3], and an empty string an empty list. Any piece Integer.valueOf cannot parse throws
            // NumberFormatException.
            String gpsModeListStr = (String) OBKFormatTools.getNoNullString(gpsProfile, "gps_mode_list", OBKDataType.StringType);
            String[] gpsModeListStrArr = gpsModeListStr.isEmpty() ? new String[0] : gpsModeListStr.split(",");
            ArrayList<Integer> gpsModeList = new ArrayList<Integer>();
            for (int i = 0; i < gpsModeListStrArr.length; i++) {
                gpsModeList.add(Integer.valueOf(gpsModeListStrArr[i]));
            }
            // Unlike the other sub-models, an existing gpsModel is reused, and only its list and
            // gpsMode are overwritten.
            if (this.gpsModel == null) {
                this.gpsModel = new OBKBCGPSModel();
            }
            this.gpsModel.gpsModeList = gpsModeList;
            this.gpsModel.gpsMode = (Integer) OBKFormatTools.getNoNullString(gpsProfile, "gps_mode", OBKDataType.IntType);
        }
    }

    //模式的模型数据转写为 Map类型，用于覆盖原始数据
    public Map<String, Object> modelToMap(BCSetVersion version) {
        // Builds a complete entry for this mode. rideMode is unboxed just below, so it must be
        // set.
        Map<String, Object> modeileMap = new HashMap<String, Object>();
        // Only added modes write valid, indoor, index and remarks_name; for modes 0 and 1 these
        // are fixed and are not sent.
        if (this.rideMode > 1) {   //此处1为室内模式所以大于此模式即为 户外 和 室内之后的模式 2，3，4
            //用户自定义模式项目，需要添加自定义内容
            modeileMap.put("valid", this.isRideValid);
            modeileMap.put("indoor", this.isInDoor);
            modeileMap.put("index", this.index);
            modeileMap.put("remarks_name", this.rideName);
        }
        if (this.themeColor != null) {
            modeileMap.put("theme_color", this.themeColor); //主题色
        }
        //显示模式项 模型数据
        if (this.displayModel != null) {
            Map<String, Object> displayMap = this.displayModel.modelToMap(version);
            modeileMap.put("display_profile", displayMap);
        }
        //自动操作项 模型数据
        if (this.autoModel != null) {
            Map<String, Object> autoMap = this.autoModel.modelToMap(version);
            // For version1 and version2, the auto keys are merged flat into the mode map; for any
            // other version they are nested under auto_profile.
            if (version == BCSetVersion.version1 || version == BCSetVersion.version2) {
                //版本 1，2 直接写入
                modeileMap.putAll(autoMap);
            } else {
                //其他版本写入 auto_profile
                modeileMap.put("auto_profile", autoMap);
            }
        }
        //告警模式项 模型数据
        if (this.alarmModel != null) {
            Map<String, Object> alarmMap = this.alarmModel.modelToMap(version);
            modeileMap.put("alarm_profile", alarmMap);
        }
        //gps 等 模型数据
        if (this.gpsModel != null) {
            Map<String, Object> gpsMap = this.gpsModel.modelToMap(version);
            modeileMap.put("gps_mode_profile", gpsMap);
        }
        return modeileMap;
    }

    //与新模型比较，生成只包含变化项的 Map，新值取自 newModel
    public Map<String, Object> modelToQuickMap(OBKBCRideModel newModel, BCSetVersion version) {
        // This model is the old state and newModel the new one; every value written comes from
        // newModel.
        Map<String, Object> modeileMap = new HashMap<String, Object>();
        // valid, indoor and index are sent together whenever any one of them differs. For example,
        // if only index goes from 2 to 3, the map gets valid, indoor and index=3.
        if (this.rideMode > 1) {   //此处1为室内模式所以大于此模式即为 户外 和 室内之后的模式 2，3，4
            //用户自定义模式项目，需要判断自定义内容
            if (this.isRideValid != newModel.isRideValid ||
                    this.isInDoor != newModel.isInDoor ||
                    this.index != newModel.index) {
                modeileMap.put("valid", newModel.isRideValid);
                modeileMap.put("indoor", newModel.isInDoor);
                modeileMap.put("index", newModel.index);
            }
            // The name is sent on its own, independent of the three flags above.
            if (this.rideName == null ? newModel.rideName != null : !this.rideName.equals(newModel.rideName)) {
                modeileMap.put("remarks_name", newModel.rideName);
            }
        }

        // The theme colour is sent only when both sides have one, so a change to or from null adds
        // no key.
        if (this.themeColor != null && newModel.themeColor != null) {
            if (!this.themeColor.equals(newModel.themeColor)) {
                modeileMap.put("theme_color", newModel.themeColor); //主题色
            }
        }
        // Each sub-model produces its own diff; a null or empty diff adds no key. Unlike
        // modelToMap, the auto diff is always nested under auto_profile, whatever the version.
        if (this.displayModel != null && newModel.displayModel != null) {
            Map<String, Object> displayMap = this.displayModel.modelToQuickMap(newModel.displayModel, version);
            if (displayMap != null && displayMap.keySet().size() > 0) {
                modeileMap.put("display_profile", displayMap);
            }
        }
        if (this.autoModel != null && newModel.autoModel != null) {
            Map<String, Object> autoMap = this.autoModel.modelToQuickMap(newModel.autoModel, version);
            if (autoMap != null && autoMap.keySet().size() > 0) {
                modeileMap.put("auto_profile", autoMap);
            }
        }

        if (this.alarmModel != null && newModel.alarmModel != null) {
            Map<String, Object> alarmMap = this.alarmModel.modelToQuickMap(newModel.alarmModel, version);
            if (alarmMap != null && alarmMap.keySet().size() > 0) {
                modeileMap.put("alarm_profile", alarmMap);
            }
        }

        if (this.gpsModel != null && newModel.gpsModel != null) {
            Map<String, Object> gpsMap = this.gpsModel.modelToQuickMap(newModel.gpsModel, version);
            if (gpsMap != null && gpsMap.keySet().size() > 0) {
                modeileMap.put("gps_mode_profile", gpsMap);
            }
        }
        return modeileMap;
    }

    @Override
    public String toString() {
        // Serialises the public fields as JSON text through fastjson.
        return JSON.toJSONString(this);
    }
}
