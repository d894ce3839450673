/*
 * Describes one run of VO2 max samples: a start time, the spacing between samples, and the sample
 * values in order, kept in public fields with matching getters and setters.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryVo2MaxSegmentEntity {
    public long startTime;
    public int timeInterval;
    public List<Integer> data;

    /**
     * Leaves data null and both numbers zero until the setters run.
     */
    public HistoryVo2MaxSegmentEntity(){};

    public HistoryVo2MaxSegmentEntity(long startTime, int timeInterval, List<Integer> data) {
        this.startTime = startTime;
        this.timeInterval = timeInterval;
        this.data = data;
    }

    public List<Integer> getData() {
        return data;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setData(List<Integer> data) {
        this.data = data;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public String toString() {
        // The list is rendered through its own toString, so a null list prints as null and each
        // sample prints as a plain integer.
        return "HistoryVo2MaxSegmentEntity{" +
                "\nstartTime=" + startTime +
                ",\ntimeInterval=" + timeInterval +
                ",\ndata=" + data +
                '}';
    }
}
