/*
 * Collects DailySleepEntity objects, one summary each, into a single list held in a public field
 * with a getter and setter.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class HistorySleepEntity {
    public List<DailySleepEntity> historySleepData;

    /**
     * Leaves historySleepData null until it is set.
     */
    public HistorySleepEntity() {
    }

    public HistorySleepEntity(List<DailySleepEntity> historySleepData) {
        this.historySleepData = historySleepData;
    }

    public List<DailySleepEntity> getHistorySleepData() {
        return this.historySleepData;
    }

    public void setHistorySleepData(List<DailySleepEntity> historySleepData) {
        this.historySleepData = historySleepData;
    }

    public String toString() {
        // Nests each day's multi-line toString output inside the list's brackets.
        return "HistorySleepEntity{\nhistorySleepData=" + this.historySleepData + "}";
    }
}
