/*
 * Holds a device's ride-mode settings in one of two layouts and converts them to and from the
 * settings map. When the map's cycling_mode_profile lacks curr_mode, the device only switches
 * between outdoor and indoor. In that case currentRideMode is 0 or 1, and a single OBKBCRideModel
 * read from the top-level map is kept in rideModel. Otherwise up to five mode entries are read
 * into rideModelList, and rideList records which mode numbers are usable. modelToMap writes the
 * same layout back, modelToQuickMap diffs this old model against a newer one, and copying and
 * equality are passed to OBKBCRideModel for each entry.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.RideModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 骑行模式数据模型
 */
public class OBKBCRideSetModel implements Serializable {

    /**
     * Chooses the layout: when false, rideModel is used; when true, rideModelList and the
     * curr_mode key are used.
     */
    public Boolean isCanAddRideMode = false; //是否可以添加 模式1，模式2，模式3
    public Integer currentRideMode = null; //当前模式
    /**
     * Holds mode numbers 0 to 4 in the order they were read; added modes appear only if valid.
     */
    public List<Integer> rideList = null; //可以使用的模式数组，户外，室内，模式1，模式2，模式3
    public OBKBCRideModel rideModel = null; //非模式添加可设置时使用
    public List<OBKBCRideModel> rideModelList = null; //包括添加模式时，的模式的详细数据

    public OBKBCRideSetModel() {
        super();
    }

    //深拷贝，整个数据模型改为新对象时使用
    public void copyToNewModel(OBKBCRideSetModel toModel) {
        // The list is copied element by element into a new ArrayList, so later edits to either
        // list do not affect the other.
        toModel.isCanAddRideMode = this.isCanAddRideMode; //是否可以添加 模式1，模式2，模式3
        toModel.currentRideMode = this.currentRideMode; //当前模式
        toModel.rideList = null;
        if (this.rideList != null) {
            toModel.rideList = new ArrayList<Integer>();
            for (int i = 0; i < this.rideList.size(); i++) {
                toModel.rideList.add(this.rideList.get(i));
            }
        }
        // rideModel and every list entry are rebuilt through OBKBCRideModel.copyToNewModel, not
        // shared.
        toModel.rideModel = null;
        if (this.rideModel != null) {
            toModel.rideModel = new OBKBCRideModel();
            this.rideModel.copyToNewModel(toModel.rideModel);
        }
        toModel.rideModelList = null;
        if (this.rideModelList != null) {
            toModel.rideModelList = new ArrayList<OBKBCRideModel>();
            for (int i = 0; i < this.rideModelList.size(); i++) {
                OBKBCRideModel autoModel = new OBKBCRideModel();
                this.rideModelList.get(i).copyToNewModel(autoModel);
                toModel.rideModelList.add(autoModel);
            }
        }
    }

    //比较新模式数据模型与本模型，相同则为true
    public boolean equalNewModel(OBKBCRideSetModel newModel) {
        // Flags and the current mode are checked first; the first mismatch returns false.
        if (newModel.isCanAddRideMode != this.isCanAddRideMode) { //是否可以添加 模式1，模式2，模式3
            return false;
        }
        if (newModel.currentRideMode != this.currentRideMode) { //当前模式
            return false;
        }
        // The lists are compared only when both are non-null, and position matters, so [0,1,2] and
        // [0,2,1] differ.
        if (this.rideList != null && newModel.rideList != null) {
            if (this.rideList.size() != newModel.rideList.size()) {
                return false;
            }
            for (int i = 0; i < this.rideList.size(); i++) {
                Integer ride1 = this.rideList.get(i);
                Integer ride2 = newModel.rideList.get(i);
                if (ride1 != ride2) {
                    return false;
                }
            }
        }
        if (this.rideModel != null && newModel.rideModel != null) {
            if (!this.rideModel.equalNewModel(newModel.rideModel)) {
                return false;
            }
        }
        // Entries are compared pairwise by position, so the same modes in a different order count
        // as different.
        if (this.rideModelList != null && newModel.rideModelList != null) {
            if (this.rideModelList.size() != newModel.rideModelList.size()) {
                return false;
            }
            for (int i = 0; i < this.rideModelList.size(); i++) {
                if (!this.rideModelList.get(i).equalNewModel(newModel.rideModelList.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    //普通服务Map数据转成模型数据
    public void mapToModel(Map<String, Object> cycling_mode_profile, Map<String, Object> allMap, BCSetVersion version) {
        // A missing curr_mode selects the simple outdoor/indoor layout.
        if (cycling_mode_profile.get("curr_mode") == null) {
            this.isCanAddRideMode = false;//是否可以添加 模式1，模式2，模式3
            // The indoor flag is unboxed by the if, so it must be non-null; true gives mode 1 and
            // false gives mode 0.
            Boolean isIndoor = (Boolean) OBKFormatTools.getNoNullString(cycling_mode_profile, "indoor", OBKDataType.BooleanType);
            if (isIndoor) {
                //户内户外
                this.currentRideMode = 1;
            } else {
                //户内户外
                this.currentRideMode = 0;
            }
            // In this layout, only outdoor and indoor exist, so rideList is always [0, 1].
            this.rideList = new ArrayList<Integer>();
            this.rideList.add(0);
            this.rideList.add(1);

            // The single mode is read from allMap, the whole settings map, because in this layout
            // its profiles sit at the top level. It is always parsed as mode 0, so isInDoor is
            // false and index is 0 whatever the current mode.
            OBKBCRideModel rideModel = new OBKBCRideModel();
            rideModel.mapToModel(allMap, 0, version);
            this.rideModel = new OBKBCRideModel();
            rideModel.copyToNewModel(this.rideModel);

        } else {
            this.isCanAddRideMode = true; //是否可以添加 模式1，模式2，模式3
            //curr_mode：模式id
            this.currentRideMode = (Integer) OBKFormatTools.getNoNullString(cycling_mode_profile, "curr_mode", OBKDataType.IntType);
            // Both lists start empty, and entries are appended in the fixed key order outdoor,
            // indoor, add_1, add_2, add_3, not by their index field.
            this.rideList = new ArrayList<Integer>();
            this.rideModelList = new ArrayList<OBKBCRideModel>();
            if (cycling_mode_profile.get("mode_outdoor") != null) {
                Map<String, Object> modeItem = (Map<String, Object>) cycling_mode_profile.get("mode_outdoor");  //模式0
                OBKBCRideModel rideModel = new OBKBCRideModel();
                rideModel.mapToModel(modeItem, 0, version);
                this.rideList.add(0);
                this.rideModelList.add(rideModel);
            }
            if (cycling_mode_profile.get("mode_indoor") != null) {
                Map<String, Object> modeItem = (Map<String, Object>) cycling_mode_profile.get("mode_indoor");   //模式1
                OBKBCRideModel rideModel = new OBKBCRideModel();
                rideModel.mapToModel(modeItem, 1, version);
                this.rideList.add(1);
                this.rideModelList.add(rideModel);

            }
            if (cycling_mode_profile.get("mode_add_1") != null) {
                Map<String, Object> modeItem = (Map<String, Object>) cycling_mode_profile.get("mode_add_1"); //模式2
                OBKBCRideModel rideModel = new OBKBCRideModel();
                rideModel.mapToModel(modeItem, 2, version);
                // Added modes are always stored in rideModelList but enter rideList only when
                // valid. For example, with outdoor, indoor, add_1 invalid and add_2 valid,
                // rideList is [0,1,3] and rideModelList has four entries.
                if (rideModel.isRideValid) {
                    this.rideList.add(2);
                }
                this.rideModelList.add(rideModel);
            }
            if (cycling_mode_profile.get("mode_add_2") != null) {
                Map<String, Object> modeItem = (Map<String, Object>) cycling_mode_profile.get("mode_add_2"); //模式3
                OBKBCRideModel rideModel = new OBKBCRideModel();
                rideModel.mapToModel(modeItem, 3, version);
                if (rideModel.isRideValid) {
                    this.rideList.add(3);
                }
                this.rideModelList.add(rideModel);
            }
            if (cycling_mode_profile.get("mode_add_3") != null) {
                Map<String, Object> modeItem = (Map<String, Object>) cycling_mode_profile.get("mode_add_3"); //模式4
                OBKBCRideModel rideModel = new OBKBCRideModel();
                rideModel.mapToModel(modeItem, 4, version);
                if (rideModel.isRideValid) {
                    this.rideList.add(4);
                }
                this.rideModelList.add(rideModel);
            }
        }
    }

    //模型数据转成普通服务Map数据
    public Map<String, Object> modelToMap(BCSetVersion version) {
        // Mode data always goes under the "cycling_mode_profile" key of the returned map.
        Map<String, Object> cycling_mode_profile = new HashMap<String, Object>();

        // Each entry is keyed by its rideMode; modes outside 0 to 4 are dropped, and a later entry
        // with the same rideMode replaces an earlier one.
        if (this.isCanAddRideMode) {    //是否可以添加 模式1，模式2，模式3
            Map<String, Object> modeMap = new HashMap<String, Object>();
            modeMap.put("curr_mode", this.currentRideMode); //当前模式
            if (this.rideModelList != null) {
                for (int i = 0; i < this.rideModelList.size(); i++) {
                    OBKBCRideModel rideModel = this.rideModelList.get(i); //每个模式的信息
                    Map<String, Object> rideModeMap = rideModel.modelToMap(version);
                    if (rideModeMap != null) {
                        //0:户外，1：室内，2：模式1，3：模式2，4：模式3
                        if (rideModel.rideMode == 0) {
                            modeMap.put("mode_outdoor", rideModeMap); //模式0  户外
                        } else if (rideModel.rideMode == 1) {
                            modeMap.put("mode_indoor", rideModeMap); //模式1  户内
                        } else if (rideModel.rideMode == 2) {
                            modeMap.put("mode_add_1", rideModeMap); //模式2    模式1
                        } else if (rideModel.rideMode == 3) {
                            modeMap.put("mode_add_2", rideModeMap); //模式3    模式2
                        } else if (rideModel.rideMode == 4) {
                            modeMap.put("mode_add_3", rideModeMap); //模式4    模式3
                        }
                    }
                }
            }
            cycling_mode_profile.put("cycling_mode_profile", modeMap);
        } else {                        //不可以添加是使用 两个 户外，室内 模式
            // Only the indoor flag is nested; the single mode's keys are merged at the top level,
            // matching how mapToModel reads them from allMap.
            Map<String, Object> modeMap = new HashMap<String, Object>();
            modeMap.put("indoor", this.currentRideMode == 1 ? true : false); //1为室内模式，0为户外，而 值为1表示使用室内模式
            cycling_mode_profile.put("cycling_mode_profile", modeMap);
            if (this.rideModel != null) {
                Map<String, Object> rideModeMap = this.rideModel.modelToMap(version);
                if (rideModeMap != null) {
                    cycling_mode_profile.putAll(rideModeMap);
                }
            }
        }
        return cycling_mode_profile;
    }

    //与新模型比较，生成只包含变化项的 Map，新值取自 newModel
    public Map<String, Object> modelToQuickMap(OBKBCRideSetModel newModel, BCSetVersion version) {
        // This model is the old state and newModel the new one; the result holds only changed keys
        // and can be empty.
        Map<String, Object> cycling_mode_profile = new HashMap<String, Object>();

        // The per-mode diff runs only when both sides use the extended layout; otherwise the
        // simple branch runs.
        if (this.isCanAddRideMode && newModel.isCanAddRideMode) {    //是否可以添加 模式1，模式2，模式3
            Map<String, Object> modeMap = new HashMap<String, Object>();
            if (this.currentRideMode != newModel.currentRideMode) {
                modeMap.put("curr_mode", newModel.currentRideMode); //当前模式
            }
            if (this.rideModelList != null && newModel.rideModelList != null) {
                // Entries are diffed pairwise by position only when both lists have the same
                // length; otherwise no per-mode change is sent. The key comes from the old entry's
                // rideMode.
                if (this.rideModelList.size() == newModel.rideModelList.size()) {
                    for (int i = 0; i < newModel.rideModelList.size(); i++) {
                        OBKBCRideModel rideModel = this.rideModelList.get(i); //每个模式的信息
                        Map<String, Object> rideModeMap = rideModel.modelToQuickMap(newModel.rideModelList.get(i), version);
                        if (rideModeMap != null && rideModeMap.keySet().size() > 0) {
                            if (rideModel.rideMode == 0) {
                                modeMap.put("mode_outdoor", rideModeMap); //模式0  户外
                            } else if (rideModel.rideMode == 1) {
                                modeMap.put("mode_indoor", rideModeMap); //模式1  户内
                            } else if (rideModel.rideMode == 2) {
                                modeMap.put("mode_add_1", rideModeMap); //模式2    模式1
                            } else if (rideModel.rideMode == 3) {
                                modeMap.put("mode_add_2", rideModeMap); //模式3    模式2
                            } else if (rideModel.rideMode == 4) {
                                modeMap.put("mode_add_3", rideModeMap); //模式4    模式3
                            }
                        }
                    }
                }
            }
            // The wrapper key is added only when something changed, so an unchanged model yields
            // an empty map.
            if (modeMap.keySet().size() > 0) {
                cycling_mode_profile.put("cycling_mode_profile", modeMap);
            }
        } else {
            Map<String, Object> modeMap = new HashMap<String, Object>();
            // The indoor flag is sent only when the current mode changes; for example, 0 to 1
            // sends indoor=true.
            if (this.currentRideMode != newModel.currentRideMode) {
                modeMap.put("indoor", (newModel.currentRideMode == 1) ? true : false); //1为室内模式，0为户外，而 值为1表示使用室内模式
                cycling_mode_profile.put("cycling_mode_profile", modeMap);
            }
            // The single mode's changed keys are merged at the top level, the same way modelToMap
            // places them.
            if (this.rideModel != null && newModel.rideModel != null) {
                Map<String, Object> rideModeMap = this.rideModel.modelToQuickMap(newModel.rideModel, version);
                if (rideModeMap != null) {
                    cycling_mode_profile.putAll(rideModeMap);
                }
            }
        }
        return cycling_mode_profile;
    }

    @Override
    public String toString() {
        // Serialises the public fields, including the nested ride models, as JSON text through
        // fastjson.
        return JSON.toJSONString(this);
    }
}
