/*
 * Wraps calorie history as a single list of HistoryCalorieSegmentEntity segments, exposed as a
 * public field plus a getter and setter.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryCalorieEntity {
    public List<HistoryCalorieSegmentEntity> historyCalorieData;

    /**
     * Leaves historyCalorieData null, so callers must set it before iterating.
     */
    public HistoryCalorieEntity() {
    }

    public HistoryCalorieEntity(List<HistoryCalorieSegmentEntity> historyCalorieData) {
        this.historyCalorieData = historyCalorieData;
    }

    /**
     * Returns the held reference, not a copy.
     */
    public List<HistoryCalorieSegmentEntity> getHistoryCalorieData() {
        return this.historyCalorieData;
    }

    public void setHistoryCalorieData(List<HistoryCalorieSegmentEntity> historyCalorieData) {
        this.historyCalorieData = historyCalorieData;
    }

    public String toString() {
        return "HistoryCalorieEntity{\nhistoryCalorieData=" + this.historyCalorieData + "}";
    }
}
