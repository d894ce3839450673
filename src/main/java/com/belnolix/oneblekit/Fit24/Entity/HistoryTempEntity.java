/*
 * Wraps Temp history as a list of HistoryTempSegmentEntity segments, exposed as a public field
 * plus a getter and setter.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryTempEntity {
    public List<HistoryTempSegmentEntity> historyTempData;

    /**
     * historyTempData stays null after this constructor until a list is assigned.
     */
    public HistoryTempEntity() {
    }

    public HistoryTempEntity(List<HistoryTempSegmentEntity> historyTempData) {
        this.historyTempData = historyTempData;
    }

    public List<HistoryTempSegmentEntity> getHistoryTempData() {
        return this.historyTempData;
    }

    public void setHistoryTempData(List<HistoryTempSegmentEntity> historyTempData) {
        this.historyTempData = historyTempData;
    }

    public String toString() {
        return "HistoryTempEntity{\nhistoryTempData=" + this.historyTempData + "}";
    }
}
