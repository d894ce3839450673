/*
 * Wraps Spo2 history as a list of HistorySpo2SegmentEntity segments in the public field spo2Data,
 * with a getter and setter.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistorySpo2Entity {
    public List<HistorySpo2SegmentEntity> spo2Data;

    /**
     * spo2Data is null until assigned, so check it before use.
     */
    public HistorySpo2Entity() {
    }

    public HistorySpo2Entity(List<HistorySpo2SegmentEntity> spo2Data) {
        this.spo2Data = spo2Data;
    }

    public List<HistorySpo2SegmentEntity> getSpo2Data() {
        return this.spo2Data;
    }

    public void setSpo2Data(List<HistorySpo2SegmentEntity> spo2Data) {
        this.spo2Data = spo2Data;
    }

    public String toString() {
        return "HistorySpo2Entity{\nspo2Data=" + this.spo2Data + "}";
    }
}
