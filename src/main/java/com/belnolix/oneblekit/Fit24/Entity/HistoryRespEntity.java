/*
 * Wraps Resp history as a list of HistoryRespSegmentEntity segments, exposed as a public field
 * plus a getter and setter.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryRespEntity {
    public List<HistoryRespSegmentEntity> historyRespData;

    /**
     * historyRespData stays null after this constructor until a list is assigned.
     */
    public HistoryRespEntity() {
    }

    public HistoryRespEntity(List<HistoryRespSegmentEntity> historyRespData) {
        this.historyRespData = historyRespData;
    }

    public List<HistoryRespSegmentEntity> getHistoryRespData() {
        return this.historyRespData;
    }

    public void setHistoryRespData(List<HistoryRespSegmentEntity> historyRespData) {
        this.historyRespData = historyRespData;
    }

    public String toString() {
        return "HistoryRespEntity{\nhistoryRespData=" + this.historyRespData + "}";
    }
}
