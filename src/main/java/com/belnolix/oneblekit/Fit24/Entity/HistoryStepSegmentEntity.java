/*
 * Holds one step segment, made of a startTime, a timeInterval and a list of integer values, with
 * getters, setters and a multi-line toString.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryStepSegmentEntity {
    public List<Integer> data;
    public long startTime;
    public int timeInterval;

    public HistoryStepSegmentEntity() {
    }

    /**
     * Argument order is startTime, timeInterval, data, which differs from the field declaration
     * order, where data comes first.
     */
    public HistoryStepSegmentEntity(long startTime, int timeInterval, List<Integer> data) {
        this.startTime = startTime;
        this.timeInterval = timeInterval;
        this.data = data;
    }

    /**
     * Returns the stored list itself, so edits through it change this segment.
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
        return "HistoryStepSegmentEntity{\nstartTime=" + this.startTime + ",\ntimeInterval=" + this.timeInterval + ",\ndata=" + this.data + "}";
    }
}
