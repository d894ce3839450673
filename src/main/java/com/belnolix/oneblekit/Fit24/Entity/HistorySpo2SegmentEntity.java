/*
 * Holds one Spo2 segment, made of a startTime, a timeInterval and a list of integer values, with
 * getters, setters and a multi-line toString.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistorySpo2SegmentEntity {
    public List<Integer> data;
    public long startTime;
    public int timeInterval;

    public HistorySpo2SegmentEntity() {
    }

    /**
     * Takes startTime, timeInterval, data in that order, unlike the field declarations, which put
     * data first.
     */
    public HistorySpo2SegmentEntity(long startTime, int timeInterval, List<Integer> data) {
        this.startTime = startTime;
        this.timeInterval = timeInterval;
        this.data = data;
    }

    /**
     * Returns the stored list reference, not a copy, so edits through it change this segment.
     */
    public List<Integer> getData() {
        return this.data;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getTimeInterval() {
        return this.timeInterval;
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

    public String toString() {
        return "HistorySpo2SegmentEntity{\nstartTime=" + this.startTime + ",\ntimeInterval=" + this.timeInterval + ",\ndata=" + this.data + "}";
    }
}
