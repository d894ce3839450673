/*
 * Wraps Hrv history as a list of HistoryHrvSegmentEntity segments, exposed as a public field plus
 * a getter and setter.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryHrvEntity {
    public List<HistoryHrvSegmentEntity> historyHrvData;

    /**
     * historyHrvData stays null after this constructor until a list is set.
     */
    public HistoryHrvEntity() {
    }

    public HistoryHrvEntity(List<HistoryHrvSegmentEntity> historyHrvData) {
        this.historyHrvData = historyHrvData;
    }

    public List<HistoryHrvSegmentEntity> getHistoryHrvData() {
        return this.historyHrvData;
    }

    public void setHistoryHrvData(List<HistoryHrvSegmentEntity> historyHrvData) {
        this.historyHrvData = historyHrvData;
    }

    public String toString() {
        return "HistoryHrvEntity{\nhistoryHrvData=" + this.historyHrvData + "}";
    }
}
