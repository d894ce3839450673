/*
 * Wraps resting heart rate history as a list of the same HistoryHeartRateSegmentEntity type used
 * for ordinary heart rate history.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistoryRestingHeartRateEntity {
    /**
     * Each segment's data is typed Object, so readers must cast it to the type that was stored.
     */
    public List<HistoryHeartRateSegmentEntity> restingData;

    public HistoryRestingHeartRateEntity() {
    }

    public HistoryRestingHeartRateEntity(List<HistoryHeartRateSegmentEntity> restingData) {
        this.restingData = restingData;
    }

    public List<HistoryHeartRateSegmentEntity> getRestingData() {
        return this.restingData;
    }

    public void setRestingData(List<HistoryHeartRateSegmentEntity> restingData) {
        this.restingData = restingData;
    }

    public String toString() {
        return "HistoryRestingHeartRateEntity{\nrestingData=" + this.restingData + "}";
    }
}
