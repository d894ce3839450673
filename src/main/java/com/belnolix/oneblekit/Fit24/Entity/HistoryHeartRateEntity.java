/*
 * Wraps heart rate history as a list of HistoryHeartRateSegmentEntity segments, exposed as a
 * public field plus a getter and setter.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryHeartRateEntity {
    public List<HistoryHeartRateSegmentEntity> historyData;

    /**
     * historyData stays null after this constructor until a list is assigned, so check it before
     * iterating.
     */
    public HistoryHeartRateEntity() {
    }

    public HistoryHeartRateEntity(List<HistoryHeartRateSegmentEntity> historyData) {
        this.historyData = historyData;
    }

    public List<HistoryHeartRateSegmentEntity> getHistoryData() {
        return this.historyData;
    }

    public void setHistoryData(List<HistoryHeartRateSegmentEntity> historyData) {
        this.historyData = historyData;
    }

    public String toString() {
        return "HistoryHeartRateEntity{\nhistoryData=" + this.historyData + "}";
    }
}
