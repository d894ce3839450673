/*
 * Holds the set of bike profiles and converts it to and from the map form in one of two layouts
 * chosen by version. version1 and version2 use a "bike_profile" list; other versions use
 * "bike_num" plus up to three keys, "bike_1" to "bike_3". Each profile's own fields are handled by
 * OBKBCBikeModel. copyToNewModel makes a copy of each profile, so an edited copy can later be
 * checked with equalNewModel and diffed with modelToQuickMap, with this instance as the old state.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.ComplexModel;

import com.alibaba.fastjson.JSON;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.BCSetVersion;
import com.belnolix.oneblekit.Common.Tools.OBKDataType;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OBKBCBikeSetModel implements Serializable {
    /**
     * Null until a map is read or a copy is made; in the numbered layout its index decides which
     * "bike_N" key a profile uses.
     */
    public List<OBKBCBikeModel> bikeModelList = null;
    /**
     * Read and written only in the numbered layout, not for version1 or version2.
     */
    public Integer bikeNumber = null;

    /**
     * Copies each profile into a new OBKBCBikeModel, so changing the copied entries leaves this
     * set's entries untouched. A null list stays null in the copy.
     */
    public void copyToNewModel(OBKBCBikeSetModel newSetModel){
        newSetModel.bikeNumber = bikeNumber;
        newSetModel.bikeModelList = null;
        if(bikeModelList != null){
            newSetModel.bikeModelList = new ArrayList<>();
            for(int i = 0; i < bikeModelList.size(); i ++){
                OBKBCBikeModel oldModel = bikeModelList.get(i);
                OBKBCBikeModel newModel = new OBKBCBikeModel();
                oldModel.copyToNewModel(newModel);
                newSetModel.bikeModelList.add(newModel);
            }
        }
    }

    /**
     * Both lists must be non-null. Profiles are compared pairwise by index, so the same bikes in a
     * different order count as different.
     */
    public boolean equalNewModel(OBKBCBikeSetModel newSetModel){
        if(!Objects.equals(newSetModel.bikeNumber, bikeNumber)){
            return false;
        }
        if(newSetModel.bikeModelList.size() != bikeModelList.size()){
            return false;
        }
        for(int i = 0; i < bikeModelList.size(); i ++){
            if(!bikeModelList.get(i).equalNewModel(newSetModel.bikeModelList.get(i))){
                return false;
            }
        }
        return true;
    }


    public void mapToModel(Map<String, Object> map, BCSetVersion version){
        // In the list layout the list is replaced only when "bike_profile" is present; otherwise
        // the previous list is kept.
        if(version == BCSetVersion.version1 || version == BCSetVersion.version2){
            if(map.get("bike_profile") != null){
                bikeModelList = new ArrayList<>();
                // Each list entry must be a map, or the cast fails when it is read.
                List<Object> profileList = (List<Object>) map.get("bike_profile");
                for(int i = 0; i < profileList.size(); i ++){
                    Map<String, Object> bikeMap = (Map<String, Object>) profileList.get(i);
                    OBKBCBikeModel bikeModel = new OBKBCBikeModel();
                    bikeModel.mapToModel(bikeMap);
                    bikeModelList.add(bikeModel);
                }
            }
        }else{
            if(map.get("bike_num") != null){
                bikeNumber = (Integer) OBKFormatTools.getNoNullString(map, "bike_num", OBKDataType.IntType);
            }

            // In the numbered layout the list is always replaced, even when no bike key is
            // present. Gaps collapse: if only "bike_1" and "bike_3" are present, bike 3 lands at
            // index 1.
            bikeModelList = new ArrayList<>();
            if(map.get("bike_1") != null){
                Map<String, Object> bikeMap = (Map<String, Object>) map.get("bike_1");
                OBKBCBikeModel bikeModel = new OBKBCBikeModel();
                bikeModel.mapToModel(bikeMap);
                bikeModelList.add(bikeModel);
            }

            if(map.get("bike_2") != null){
                Map<String, Object> bikeMap = (Map<String, Object>) map.get("bike_2");
                OBKBCBikeModel bikeModel = new OBKBCBikeModel();
                bikeModel.mapToModel(bikeMap);
                bikeModelList.add(bikeModel);
            }

            if(map.get("bike_3") != null){
                Map<String, Object> bikeMap = (Map<String, Object>) map.get("bike_3");
                OBKBCBikeModel bikeModel = new OBKBCBikeModel();
                bikeModel.mapToModel(bikeMap);
                bikeModelList.add(bikeModel);
            }

        }
    }


    public Map<String, Object> modelToMap(BCSetVersion version){
        Map<String, Object> bikesetMap = new HashMap<>();

        if(version == BCSetVersion.version1 || version == BCSetVersion.version2){
            if(bikeModelList != null){
                List<Object> profileList = new ArrayList<>();
                for(int i = 0; i < bikeModelList.size(); i ++){
                    // Profile maps are appended in list order; a profile with every field null
                    // still adds an empty map.
                    Map<String, Object> bikeMap = bikeModelList.get(i).modelToMap(version);
                    if(bikeMap != null){
                        profileList.add(bikeMap);
                    }
                }
                bikesetMap.put("bike_profile", profileList);
            }
        }else{
            if(bikeNumber != null){
                bikesetMap.put("bike_num", bikeNumber);
            }

            if(bikeModelList != null){
                for(int i = 0; i < bikeModelList.size(); i ++){
                    Map<String, Object> bikeMap = bikeModelList.get(i).modelToMap(version);
                    if(bikeMap == null){
                        continue;
                    }else{
                        // The list index picks the key: index 0 is "bike_1", 1 is "bike_2", 2 is
                        // "bike_3". Entries from index 3 onward are not written.
                        if(i == 0){
                            bikesetMap.put("bike_1", bikeMap);
                        }else if(i == 1){
                            bikesetMap.put("bike_2", bikeMap);
                        }else if(i == 2){
                            bikesetMap.put("bike_3", bikeMap);
                        }
                    }
                }
            }
        }
        return bikesetMap;
    }

    /**
     * Writes "bike_num" when it differs, even as null. Profiles are diffed only when both lists
     * are non-null and the same size; if the sizes differ, no bike keys are written at all. In the
     * list layout a change sends "bike_profile" with one diff per profile, in list order, and an
     * empty map for a profile that did not change.
     */
    public Map<String, Object> modelToQuickMap(OBKBCBikeSetModel newSetModel, BCSetVersion version){
        Map<String, Object> bikesetMap = new HashMap<>();

        if(!Objects.equals(newSetModel.bikeNumber, bikeNumber)){
            bikesetMap.put("bike_num", newSetModel.bikeNumber);
        }

        if(this.bikeModelList != null && newSetModel.bikeModelList != null
                && this.bikeModelList.size() == newSetModel.bikeModelList.size()){
            List<Object> profileList = new ArrayList<>();
            for(int i = 0; i < this.bikeModelList.size(); i ++){
                Map<String, Object> bikeMap = this.bikeModelList.get(i).modelToQuickMap(newSetModel.bikeModelList.get(i), version);
                profileList.add(bikeMap == null ? new HashMap<String, Object>() : bikeMap);
                // In the numbered layout profiles with no changed field are left out. For example,
                // if only the second bike's wheelsize changed, the result is
                // {"bike_2": {"wheelsize": newValue}}. In the list layout "bike_profile" holds
                // profileList, which the loop goes on filling to the last profile.
                if(bikeMap == null || bikeMap.keySet().size() <= 0){
                    continue;
                }else if(version == BCSetVersion.version1 || version == BCSetVersion.version2){
                    bikesetMap.put("bike_profile", profileList);
                }else{
                    if(i == 0){
                        bikesetMap.put("bike_1", bikeMap);
                    }else if(i == 1){
                        bikesetMap.put("bike_2", bikeMap);
                    }else if(i == 2){
                        bikesetMap.put("bike_3", bikeMap);
                    }
                }
            }
        }
        return bikesetMap;
    }

    @Override
    public String toString() {
        // Serializes the whole set, including its profile list, to JSON through fastjson.
        return JSON.toJSONString(this);
    }
}
