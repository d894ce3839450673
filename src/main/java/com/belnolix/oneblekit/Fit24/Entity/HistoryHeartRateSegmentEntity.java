/*
 * Holds one heart rate segment, made of a startTime, a timeInterval and a data value typed as
 * Object. HistoryRestingHeartRateEntity uses the same class for its segments.
 */
package com.belnolix.oneblekit.Fit24.Entity;

public class HistoryHeartRateSegmentEntity {
    /**
     * Typed Object, not List<Integer> as in the other segment classes, so readers must cast it to
     * whatever type was stored.
     */
    public Object data;
    public long startTime;
    public int timeInterval;

    public HistoryHeartRateSegmentEntity() {
    }

    public HistoryHeartRateSegmentEntity(long startTime, int timeInterval, Object data) {
        this.startTime = startTime;
        this.timeInterval = timeInterval;
        this.data = data;
    }

    public Object getData() {
        return this.data;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getTimeInterval() {
        return this.timeInterval;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String toString() {
        // data prints through its own toString, or as "null" when unset.
        return "HistoryHeartRateSegmentEntity{\nstartTime=" + this.startTime + ",\ntimeInterval=" + this.timeInterval + ",\ndata=" + this.data + "}";
    }
}
