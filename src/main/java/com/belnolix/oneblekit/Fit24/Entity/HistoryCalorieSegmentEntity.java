/*
 * Holds one calorie segment, made of a startTime, a timeInterval and a list of integer values,
 * with getters, setters and a multi-line toString.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryCalorieSegmentEntity {
    public List<Integer> data;
    public long startTime;
    public int timeInterval;

    public HistoryCalorieSegmentEntity() {
    }

    /**
     * Takes startTime, timeInterval, data in that order, unlike the field declarations, which list
     * data first.
     */
    public HistoryCalorieSegmentEntity(long startTime, int timeInterval, List<Integer> data) {
        this.startTime = startTime;
        this.timeInterval = timeInterval;
        // Keeps the caller's list reference, so later changes to that list show up in this
        // segment.
        this.data = data;
    }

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
        return "HistoryCalorieSegmentEntity{\nstartTime=" + this.startTime + ",\ntimeInterval=" + this.timeInterval + ",\ndata=" + this.data + "}";
    }
}
