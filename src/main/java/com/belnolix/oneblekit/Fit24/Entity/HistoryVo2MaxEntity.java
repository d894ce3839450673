/*
 * Holds VO2 max history as an ordered list of segments, each a HistoryVo2MaxSegmentEntity carrying
 * its own start time, spacing and samples.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryVo2MaxEntity {
    public List<HistoryVo2MaxSegmentEntity> historyVo2MaxData;

    /**
     * Leaves the list null until the setter or the other constructor supplies one.
     */
    public HistoryVo2MaxEntity(){};

    public HistoryVo2MaxEntity(List<HistoryVo2MaxSegmentEntity> historyVo2MaxData) {
        this.historyVo2MaxData = historyVo2MaxData;
    }

    public List<HistoryVo2MaxSegmentEntity> getHistoryVo2MaxData() {
        return historyVo2MaxData;
    }

    public void setHistoryVo2MaxData(List<HistoryVo2MaxSegmentEntity> historyVo2MaxData) {
        this.historyVo2MaxData = historyVo2MaxData;
    }

    @Override
    public String toString() {
        return "HistoryVo2MaxEntity{" +
                "\nhistoryVo2MaxData=" + historyVo2MaxData +
                '}';
    }
}
