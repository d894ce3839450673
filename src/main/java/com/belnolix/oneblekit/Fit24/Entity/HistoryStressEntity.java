/*
 * Wraps stress history as a list of HistoryStressSegmentEntity segments, exposed as a public field
 * plus a getter and setter.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryStressEntity {
    public List<HistoryStressSegmentEntity> historyStressData;

    /**
     * historyStressData stays null after this constructor until a list is assigned, so check it
     * before iterating.
     */
    public HistoryStressEntity() {
    }

    public HistoryStressEntity(List<HistoryStressSegmentEntity> historyStressData) {
        this.historyStressData = historyStressData;
    }

    public List<HistoryStressSegmentEntity> getHistoryStressData() {
        return this.historyStressData;
    }

    public void setHistoryStressData(List<HistoryStressSegmentEntity> historyStressData) {
        this.historyStressData = historyStressData;
    }

    public String toString() {
        return "HistoryStressEntity{\nhistoryStressData=" + this.historyStressData + "}";
    }
}
