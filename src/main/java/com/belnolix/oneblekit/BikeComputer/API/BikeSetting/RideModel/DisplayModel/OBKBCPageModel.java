/*
 * Holds the settings of one display page and converts them to and from key/value maps, using one
 * of two layouts chosen by BCSetVersion. mapToModel fills the fields from a received map.
 * modelToMap builds a full map from the fields. modelToQuickMap builds a map holding only the
 * values in a second model that differ from this one. Outside version2, the position argument
 * changes behaviour: positions 6 to 10 get fixed layout candidates and fixed display types and
 * write smaller key sets, and every other position uses the general path. copyToNewModel and
 * equalNewModel let a caller keep an edited copy and compare it with the original.
 */
package com.belnolix.oneblekit.BikeComputer.API.BikeSetting.RideModel.DisplayModel;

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

/**
 * All fields are public and mutable and start as null, except displayType, so any reader of a
 * freshly built model must handle null.
 */
public class OBKBCPageModel implements Serializable {

    public Integer tableId;
    public Integer sortNumber;
    public String pageName;
    public Boolean isOpen;
    /**
     * Set to true only by mapToModel when the map carries "home_page", and modelToMap writes
     * "home_page" only while this is true, so a page never received with that key never sends it.
     */
    public Boolean isHaveHomePage;
    public Boolean isHomePage;


    public Integer showNumber;
    /**
     * Starts as showTypeDefault, and the writers leave out "layout" or "left_side_disp" while it
     * stays there.
     */
    public BCDisplayType displayType;
    /**
     * Entries travel as one "content" string with a ";" after each entry, or as keys "1th", "2th"
     * and so on under version2.
     */
    public List<String>displayList;
    /**
     * Filled only by the non-version2 branch of mapToModel, with either position-based candidates
     * or the parsed "layout_list".
     */
    public List<Integer>layoutList;

    public OBKBCPageModel(){
        tableId = null;
        sortNumber = null;
        pageName = null;
        isOpen = null;
        isHaveHomePage = null;
        isHomePage = null;

        showNumber = null;
        displayType = BCDisplayType.showTypeDefault;
        displayList = null;
        layoutList = null;
    }

    /**
     * Scalar fields and displayType are assigned directly, but each list is rebuilt as a fresh
     * ArrayList, so the two models never share a list. A null source list leaves the target's list
     * untouched. If the target already holds an equal list, it keeps its own object.
     */
    public void copyToNewModel(OBKBCPageModel tempModel){
        tempModel.tableId = this.tableId;
        tempModel.sortNumber = this.sortNumber;
        tempModel.pageName = this.pageName;
        tempModel.isOpen = this.isOpen;
        tempModel.isHaveHomePage = this.isHaveHomePage;
        tempModel.isHomePage = this.isHomePage;
        tempModel.showNumber = this.showNumber;
        tempModel.displayType = this.displayType;

        // deepEquals on two lists compares the elements in order, so a reordered list counts as
        // different and gets copied.
        if (this.displayList!=null && !Objects.deepEquals(this.displayList,tempModel.displayList)){
            tempModel.displayList = new ArrayList<>();
            for (int i = 0; i < this.displayList.size(); i++) {
                tempModel.displayList.add(this.displayList.get(i));
            }
        }

        if (this.layoutList!=null && !Objects.deepEquals(this.layoutList,tempModel.layoutList)){
            tempModel.layoutList = new ArrayList<>();
            for (int i = 0; i < this.layoutList.size(); i++) {
                tempModel.layoutList.add(this.layoutList.get(i));
            }
        }
    }

    /**
     * Gives the number of items a display type shows, which mapToModel uses as the default
     * showNumber. For example, showType4B gives 4 and showTypeLeft gives 4. showTypeNav0,
     * showTypeDefault and any type not listed give 0, which mapToModel then replaces with the
     * number of content entries.
     */
    public int displayTypeToPage(BCDisplayType type){
        if (type == BCDisplayType.showType1){
            return 1;
        }
        if (type == BCDisplayType.showType2A){
            return 2;
        }
        if (type == BCDisplayType.showType2B){
            return 2;
        }
        if (type == BCDisplayType.showType3A){
            return 3;
        }
        if (type == BCDisplayType.showType3B){
            return 3;
        }
        if (type == BCDisplayType.showType4A){
            return 4;
        }
        if (type == BCDisplayType.showType4B){
            return 4;
        }
        if (type == BCDisplayType.showType5A){
            return 5;
        }
        if (type == BCDisplayType.showType5B){
            return 5;
        }
        if (type == BCDisplayType.showType6){
            return 6;
        }
        if (type == BCDisplayType.showType7){
            return 7;
        }
        if (type == BCDisplayType.showType8){
            return 8;
        }
        if (type == BCDisplayType.showType3C){
            return 3;
        }
        if (type == BCDisplayType.showTypeLeft){
            return 4;
        }
        if (type == BCDisplayType.showTypeRight){
            return 4;
        }


        if (type == BCDisplayType.showTypeLap1){
            return 1;
        }
        if (type == BCDisplayType.showTypeLap2){
            return 2;
        }
        if (type == BCDisplayType.showTypeNav0){
            return 0;
        }
        if (type == BCDisplayType.showTypeNav1){
            return 1;
        }
        if (type == BCDisplayType.showTypeNav2){
            return 2;
        }
        if (type == BCDisplayType.showTypeCyc1){
            return 1;
        }
        if (type == BCDisplayType.showTypeCyc2){
            return 2;
        }
        if (type == BCDisplayType.showTypeWorkOut2){
            return 2;
        }
        return 0;
    }
    /**
     * Returns the enum's integer value, despite the name, and modelToMap and modelToQuickMap write
     * it under "layout". The type must be non-null.
     */
    public int displayTypeToString(BCDisplayType type){

        return type.getValue();
    }

    /**
     * Compares field by field and stops at the first difference. displayType is compared through
     * getValue, so both models need a non-null displayType. Lists match only with the same
     * elements in the same order, and a null list never equals an empty one.
     */
    public boolean  equalNewModel(OBKBCPageModel model){
        if (!Objects.deepEquals(this.tableId,model.tableId)){
            return false;
        }
        if (!Objects.deepEquals(this.sortNumber,model.sortNumber)){
            return false;
        }
        if (!Objects.deepEquals(this.pageName,model.pageName)){
            return false;
        }
        if (!Objects.deepEquals(this.isOpen,model.isOpen)){
            return false;
        }
        if (!Objects.deepEquals(this.isHaveHomePage,model.isHaveHomePage)){
            return false;
        }
        if (!Objects.deepEquals(this.isHomePage,model.isHomePage)){
            return false;
        }
        if (!Objects.deepEquals(this.showNumber,model.showNumber)){
            return false;
        }
        if (model.displayType.getValue() != this.displayType.getValue()){
            return false;
        }
        if (!Objects.deepEquals(this.displayList,model.displayList)){
            return false;
        }
        if (!Objects.deepEquals(this.layoutList,model.layoutList)){
            return false;
        }

        return true;

    }

    /**
     * Turns a received "layout" code into a display type. For example, 101 gives showTypeRight and
     * 302 gives showTypeNav2. Any code not listed, negative ones included, falls back to showType1
     * rather than failing.
     */
    public BCDisplayType getDisplayType(int type){

        if (type == 0){
            return BCDisplayType.showType1;
        }
        if (type == 1){
            return BCDisplayType.showType2A;
        }
        if (type == 2){
            return BCDisplayType.showType2B;
        }
        if (type == 3){
            return BCDisplayType.showType3A;
        }
        if (type == 4){
            return BCDisplayType.showType3B;
        }
        if (type == 5){
            return BCDisplayType.showType4A;
        }
        if (type == 6){
            return BCDisplayType.showType4B;
        }
        if (type == 7){
            return BCDisplayType.showType5A;
        }
        if (type == 8){
            return BCDisplayType.showType5B;
        }
        if (type == 9){
            return BCDisplayType.showType6;
        }
        if (type == 10){
            return BCDisplayType.showType7;
        }
        if (type == 11){
            return BCDisplayType.showType8;
        }
        if (type == 12){
            return BCDisplayType.showType3C;
        }
        if (type == 100){
            return BCDisplayType.showTypeLeft;
        }
        if (type == 101){
            return BCDisplayType.showTypeRight;
        }
        if (type == 201){
            return BCDisplayType.showTypeLap1;
        }
        if (type == 202){
            return BCDisplayType.showTypeLap2;
        }
        if (type == 300){
            return BCDisplayType.showTypeNav0;
        }
        if (type == 301){
            return BCDisplayType.showTypeNav1;
        }
        if (type == 302){
            return BCDisplayType.showTypeNav2;
        }
        if (type == 401){
            return BCDisplayType.showTypeCyc1;
        }
        if (type == 402){
            return BCDisplayType.showTypeCyc2;
        }
        if (type == 502){
            return BCDisplayType.showTypeWorkOut2;
        }

        return BCDisplayType.showType1;
    }


    /**
     * Fields whose keys are missing from the map keep their previous values. displayList, and
     * outside version2 also layoutList, displayType and showNumber, are always replaced.
     */
    public void mapToModel(Map<String, Object> map, int position, BCSetVersion version){
        if (version == BCSetVersion.version2){
            // Under version2 the table id is always the position, because this branch reads no
            // "id" key.
            this.tableId = position;
            if (map.get("open")!=null){
                this.isOpen = (Boolean) OBKFormatTools.getNoNullString(map,"open", OBKDataType.BooleanType);
            }
            if (map.get("name")!=null){
                this.pageName = (String) OBKFormatTools.getNoNullString(map,"name", OBKDataType.StringType);
            }
            if (map.get("count")!=null){
                this.showNumber = (Integer) OBKFormatTools.getNoNullString(map,"count", OBKDataType.IntType);
            }
            displayList = new ArrayList<>();
            // Reads up to nine entries, from "1th" to "9th". Missing keys are skipped, so a map
            // holding only "1th" and "3th" gives a two-element list and the original slot numbers
            // are lost.
            for (int i = 1; i <= 9; i++) {
                String index = i +"th";
                if (map.get(index)!=null){
                    String tempStr = (String) OBKFormatTools.getNoNullString(map,index, OBKDataType.StringType);
                    displayList.add(tempStr);
                }
            }


        }else {
            ArrayList<Integer> tempLayout = new ArrayList<>();
            // The received layout code is read first because the later call to getDisplayType
            // needs it. Positions 6, 8 and 10 overwrite it with a fixed code.
            int layoutId = (Integer) OBKFormatTools.getNoNullString(map,"layout", OBKDataType.IntType);
            // For position 7 and position 9 the received layoutId stays. Position 7 always
            // replaces the resulting display type further down. Position 9 keeps it only when
            // showNumber ends up neither 1 nor 2.
            if (position == 6){
                layoutId = 201;
                tempLayout.add(layoutId);
            }else if (position == 7){
                tempLayout.add(300);
                tempLayout.add(301);
                tempLayout.add(302);
            }else if (position == 8){
                layoutId = 100;
                tempLayout.add(layoutId);
                tempLayout.add(101);
            }else if (position == 9){
                tempLayout.add(401);
                tempLayout.add(402);
            }else if (position == 10){
                layoutId = 502;
                tempLayout.add(layoutId);
            }else {
                // On the general path the candidates run 10, 9 and so on down to 0, eleven entries
                // in all.
                for (int i = 10; i >= 0; i--) {
                    tempLayout.add(i);
                }
            }


            // content 解析
            String content = (String) OBKFormatTools.getNoNullString(map,"content", OBKDataType.StringType);
            // modelToMap ends every entry with ";", so the final one is removed before splitting.
            // For example, "a;b;" becomes "a;b" and then ["a","b"]. An empty content string still
            // splits into one empty entry, so the list then holds a single "".
            String lastChart = "";
            if (content.length() > 0) {
                lastChart = content.substring(content.length()-1,content.length());
            }
            // 判断最后一个字符是否是;分割符
            if (lastChart.equals(";")) {
                content = content.substring(0,content.length()-1);
            }
            String[] contentArr = content.split(";");
            ArrayList<String> strList = new ArrayList<>();
            for (int i=0; i<contentArr.length; i++) {
                String temStr = contentArr[i];
                strList.add(temStr);
            }


            // layout_list 解析
            String layoutStr = (String) OBKFormatTools.getNoNullString(map,"layout_list", OBKDataType.StringType);
            // A non-empty "layout_list" replaces the candidates built above completely. For
            // example, "3,4" gives [3,4]. Integer.valueOf throws NumberFormatException on any
            // piece that is not a plain integer, spaces included.
            if (layoutStr.length() > 0) {
                tempLayout.clear();
                String[] layoutStrArr = layoutStr.split(",");
                for (int i=0; i<layoutStrArr.length; i++) {
                    String temStr = layoutStrArr[i];
                    tempLayout.add(Integer.valueOf(temStr));
                }
            }


            // id 解析
            this.tableId = position;
            if (map.get("id")!=null){
                this.tableId = (Integer) OBKFormatTools.getNoNullString(map,"id", OBKDataType.IntType);
            }
            // sort 解析
            if (map.get("sort_number")!=null){
                this.sortNumber = (Integer) OBKFormatTools.getNoNullString(map,"sort_number", OBKDataType.IntType);
            }
            // open 解析
            if (map.get("open")!=null){
                this.isOpen = (Boolean) OBKFormatTools.getNoNullString(map,"open", OBKDataType.BooleanType);
            }
            //home page 解析
            if (map.get("home_page")!=null){
                // The flag only records that the key arrived. isHomePage holds the value read from
                // the map.
                this.isHaveHomePage = true;
                this.isHomePage = (Boolean) OBKFormatTools.getNoNullString(map,"home_page", OBKDataType.BooleanType);
            }

            // 页面展示类型
            this.displayType = getDisplayType(layoutId);
            if (map.get("left_side_disp")!=null){
                boolean left_side_disp = (Boolean) OBKFormatTools.getNoNullString(map,"left_side_disp", OBKDataType.BooleanType);
                this.displayType = left_side_disp? BCDisplayType.showTypeLeft : BCDisplayType.showTypeRight;
            }


            // 单位显示个数
            this.showNumber = displayTypeToPage(this.displayType);
            if (showNumber == 0) {
                showNumber = strList.size();
            }
            if (map.get("count")!=null){
                this.showNumber = (Integer) OBKFormatTools.getNoNullString(map,"count", OBKDataType.IntType);
            }

            // Outside positions 6 to 10 nothing below changes the values computed above.
            if (position == 6){
                // 单圈
                if (showNumber == 2){
                    // At position 6 any count other than 2 gives the single-item type and forces
                    // showNumber to 1.
                    displayType = BCDisplayType.showTypeLap2;
                }else {
                    displayType = BCDisplayType.showTypeLap1;
                    showNumber = 1;
                }
            }else if (position == 7){
                // 导航
                if (showNumber == 2){
                    displayType = BCDisplayType.showTypeNav2;
                }else if (showNumber == 1){
                    displayType = BCDisplayType.showTypeNav1;
                }else {
                    // At position 7 the count is kept as it is even when it is neither 1 nor 2.
                    // Only the display type falls back to showTypeNav0.
                    displayType = BCDisplayType.showTypeNav0;
                }
            }else if (position == 8){
                // Position 8 always reports 4 items, whatever "count" said.
                showNumber = 4;
            }else if (position == 9){
                // 圈速
                if (showNumber == 2){
                    displayType = BCDisplayType.showTypeCyc2;
                }else if (showNumber == 1){
                    displayType = BCDisplayType.showTypeCyc1;
                }
            }else if (position == 10){
                // Position 10 always uses showTypeWorkOut2 and keeps showNumber as computed above.
                displayType = BCDisplayType.showTypeWorkOut2;
            }

            // The lists are assigned only at the end, so an exception thrown while parsing
            // "layout_list" leaves the old lists in place.
            displayList = strList;
            layoutList = tempLayout;
        }

    }

    /**
     * Only non-null fields are written. The key set for each position mirrors what mapToModel
     * reads for that position, though not always fully.
     */
    public Map<String, Object> modelToMap(int position, BCSetVersion version){
        if (version == BCSetVersion.version2){
            Map<String, Object> map = new HashMap<>();
            if (this.isOpen != null){
                map.put("open",this.isOpen);
            }
            if (this.pageName != null){
                map.put("name",this.pageName);
            }
            if (this.showNumber != null){
                map.put("count",this.showNumber);
            }
            if (this.displayList != null){
                // Entries become "1th", "2th" and so on in list order. mapToModel reads back only
                // up to "9th", so any entries beyond nine do not come back.
                for (int i = 0; i < displayList.size(); i++) {
                    String contentValue = displayList.get(i);
                    String keyId = (i+1) +"th";
                    map.put(keyId,contentValue);
                }
            }
            return map;
        }else {
            // This branch needs a non-null displayList. Each entry is followed by ";", so
            // ["a","b"] becomes "a;b;" and an empty list becomes "".
            String content = "";
            for (int i = 0; i < displayList.size(); i++) {
                String contentValue = displayList.get(i) + ";";
                content = content + contentValue;
            }
            // Position 6 sends no "count", so the device-side count is not changed through this
            // map.
            if (position == 6){
                Map<String, Object> map = new HashMap<>();
                if (this.isOpen != null){
                    map.put("open",this.isOpen);
                }
                map.put("content",content);

                if (this.sortNumber != null){
                    map.put("sort_number",this.sortNumber);
                }
                return map;
            }else if (position == 7){
                Map<String, Object> map = new HashMap<>();
                if (this.isOpen != null){
                    map.put("open",this.isOpen);
                }
                if (this.showNumber != null){
                    map.put("count",this.showNumber);
                }
                map.put("content",content);

                if (this.sortNumber != null){
                    map.put("sort_number",this.sortNumber);
                }
                return map;
            }else if (position == 8){
                Map<String, Object> map = new HashMap<>();
                if (this.isOpen != null){
                    map.put("open",this.isOpen);
                }
                map.put("content",content);
                // The flag starts as true and turns false only for showTypeRight, so every other
                // display type, default included, is sent as true.
                map.put("left_side_disp",true);
                if (this.displayType == BCDisplayType.showTypeRight){
                    map.put("left_side_disp",false);
                }
                if (this.sortNumber != null){
                    map.put("sort_number",this.sortNumber);
                }
                return map;
            }else if (position == 9){
                Map<String, Object> map = new HashMap<>();
                if (this.isOpen != null){
                    map.put("open",this.isOpen);
                }
                map.put("content",content);

                return map;
            }else if (position == 10){
                Map<String, Object> map = new HashMap<>();
                // Position 10 sends only the content, even when isOpen or sortNumber are set.
                map.put("content",content);
                return map;
            }else {
                Map<String, Object> map = new HashMap<>();
                if (this.tableId != null){
                    map.put("id",this.tableId);
                }

                if (this.isOpen != null){
                    map.put("open",this.isOpen);
                }
                // The value written may still be null when isHomePage was never set.
                if (this.isHaveHomePage != null && isHaveHomePage){
                    map.put("home_page",this.isHomePage);
                }
                map.put("content",content);
                // Only a chosen display type is sent as "layout". An untouched default leaves the
                // device's layout as it is.
                if (this.displayType != BCDisplayType.showTypeDefault){
                    map.put("layout",displayTypeToString(this.displayType));
                }

                if (this.sortNumber != null){
                    map.put("sort_number",this.sortNumber);
                }
                return map;
            }

        }

    }

    /**
     * Compares this model, taken as the old state, with model, taken as the new one, and returns
     * only keys whose new value differs, using the same key set for each position as modelToMap.
     * Both displayLists must be non-null. The call writes to model.showNumber for positions 6, 7
     * and 9 before comparing, so the caller's model changes.
     */
    public Map<String, Object> modelToQuickMap(OBKBCPageModel model, int position, BCSetVersion version){
        if (version == BCSetVersion.version2){
            Map<String, Object> map = new HashMap<>();
            if (! Objects.deepEquals(isOpen, model.isOpen)) {
                map.put("open", model.isOpen);
            }
            if (! Objects.deepEquals(pageName, model.pageName)) {
                map.put("name", model.pageName);
            }
            if (! Objects.deepEquals(showNumber, model.showNumber)) {
                map.put("count", model.showNumber);
            }
            if (model.displayList != null) {
                for (int i = 0; i < model.displayList.size(); i++) {
                    String oldValue = (this.displayList != null && i < this.displayList.size()) ? this.displayList.get(i) : null;
                    String newValue = model.displayList.get(i);
                    if (! Objects.equals(oldValue, newValue)) {
                        map.put((i+1) +"th", newValue);
                    }
                }
            }
            return map;
        }
        String content = "";
        String oldContent = "";
        for (int i = 0; i < this.displayList.size(); i++) {
            String contentValue = this.displayList.get(i) + ";";
            oldContent = oldContent + contentValue;
        }
        for (int i = 0; i < model.displayList.size(); i++) {
            String contentValue = model.displayList.get(i) + ";";
            content = content + contentValue;
        }
        // 单圈
        if (position == 6){

            Map<String, Object> map = new HashMap<>();
            // A value cleared to null in the new model also counts as a change, so the key is sent
            // with a null value.
            if (! Objects.deepEquals(isOpen, model.isOpen)) {
                map.put("open", model.isOpen);
            }
            // The count is taken from the new model's display type, so a type switch is sent as
            // "count" even if showNumber was not edited. Any other type leaves showNumber as it
            // was.
            if (model.displayType == BCDisplayType.showTypeLap1) {
                model.showNumber = 1;
            }else if (model.displayType == BCDisplayType.showTypeLap2) {
                model.showNumber = 2;
            }
            if (! Objects.deepEquals(showNumber, model.showNumber)) {
                map.put("count", model.showNumber);
            }
            // Content is compared as the joined strings. For example, ["a"] against ["a",""] gives
            // "a;" against "a;;", which differ and so get sent.
            if (! oldContent.equals(content)) {
                map.put("content", content);
            }
            if (! Objects.deepEquals(sortNumber, model.sortNumber)) {
                map.put("sort_number", model.sortNumber);
            }

            return map;
        }else if (position == 7){
            Map<String, Object> map = new HashMap<>();
            if (! Objects.deepEquals(isOpen, model.isOpen)) {
                map.put("open", model.isOpen);
            }
            if (model.displayType == BCDisplayType.showTypeNav0) {
                model.showNumber = 0;
            }else if (model.displayType == BCDisplayType.showTypeNav1) {
                model.showNumber = 1;
            }else if (model.displayType == BCDisplayType.showTypeNav2) {
                model.showNumber = 2;
            }
            if (! Objects.deepEquals(showNumber, model.showNumber)) {
                map.put("count", model.showNumber);
            }
            if (! oldContent.equals(content)) {
                map.put("content", content);
            }
            if (! Objects.deepEquals(sortNumber, model.sortNumber)) {
                map.put("sort_number", model.sortNumber);
            }
            return map;
        }else if (position == 8){
            Map<String, Object> map = new HashMap<>();
            if (! Objects.deepEquals(isOpen, model.isOpen)) {
                map.put("open", model.isOpen);
            }
            if (! oldContent.equals(content)) {
                map.put("content", content);
            }
            if (! Objects.deepEquals(sortNumber, model.sortNumber)) {
                map.put("sort_number", model.sortNumber);
            }
            // The side is sent only when the new type is not the default and differs from the old
            // type. It is written as true unless the new type is showTypeRight.
            if (model.displayType.getValue() != BCDisplayType.showTypeDefault.getValue()) {
                if (this.displayType.getValue() != model.displayType.getValue()) {
                    map.put("left_side_disp", true);
                    if (model.displayType.getValue() == BCDisplayType.showTypeRight.getValue()) {
                        map.put("left_side_disp", false);
                    }
                }
            }
            return map;
        }else if (position == 9){
            Map<String, Object> map = new HashMap<>();
            if (! Objects.deepEquals(isOpen, model.isOpen)) {
                map.put("open", model.isOpen);
            }
            if (model.displayType == BCDisplayType.showTypeCyc1) {
                model.showNumber = 1;
            }else if (model.displayType == BCDisplayType.showTypeCyc2) {
                model.showNumber = 2;
            }
            if (! Objects.deepEquals(showNumber, model.showNumber)) {
                map.put("count", model.showNumber);
            }
            if (! oldContent.equals(content)) {
                map.put("content", content);
            }
            // Position 9 checks only open, count and content, so a changed sort number is not
            // included.
            return map;
        }else if (position == 10){
            Map<String, Object> map = new HashMap<>();
            if (! Objects.deepEquals(isOpen, model.isOpen)) {
                map.put("open", model.isOpen);
            }
            if (! oldContent.equals(content)) {
                map.put("content", content);
            }
            return map;
        }else {
            Map<String, Object> map = new HashMap<>();
            if (! Objects.deepEquals(tableId, model.tableId)) {
                map.put("id", model.tableId);
            }
            if (! Objects.deepEquals(isOpen, model.isOpen)) {
                map.put("open", model.isOpen);
            }
            // The home page value is compared only when both models have received it. In that case
            // this.isHomePage must be non-null, because equals is called on it.
            if (isHaveHomePage != null && model.isHaveHomePage != null && isHaveHomePage && model.isHaveHomePage) {
                if (! isHomePage.equals(model.isHomePage)) {
                    map.put("home_page", model.isHomePage);
                }
            }
            if (! oldContent.equals(content)) {
                map.put("content", content);
            }
            // As for position 8, an untouched default type never produces a "layout" key, and a
            // type equal to the old one is not sent again.
            if (model.displayType.getValue() != BCDisplayType.showTypeDefault.getValue()) {
                if (this.displayType.getValue() != model.displayType.getValue()) {
                    map.put("layout", displayTypeToString(model.displayType));
                }
            }
            if (! Objects.deepEquals(sortNumber, model.sortNumber)) {
                map.put("sort_number", model.sortNumber);
            }
            return map;
        }
    }


    /**
     * Serialises the model to JSON text with fastjson, which is convenient for logging.
     */
    @Override
    public String toString(){
        return JSON.toJSONString(this);
    }



}
