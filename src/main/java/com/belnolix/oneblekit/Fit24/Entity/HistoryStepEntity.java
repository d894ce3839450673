/*
 * Wraps step history as a list of HistoryStepSegmentEntity segments, exposed as a public field
 * plus a getter and setter.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryStepEntity {
    public List<HistoryStepSegmentEntity> historyStepData;

    /**
     * historyStepData stays null after this constructor until a list is assigned.
     */
    public HistoryStepEntity() {
    }

    public HistoryStepEntity(List<HistoryStepSegmentEntity> historyStepData) {
        this.historyStepData = historyStepData;
    }

    public List<HistoryStepSegmentEntity> getHistoryStepData() {
        return this.historyStepData;
    }

    public void setHistoryStepData(List<HistoryStepSegmentEntity> historyStepData) {
        this.historyStepData = historyStepData;
    }

    public String toString() {
        return "HistoryStepEntity{\nhistoryStepData=" + this.historyStepData + "}";
    }
}
