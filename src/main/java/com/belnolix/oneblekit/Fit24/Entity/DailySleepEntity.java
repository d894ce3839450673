/*
 * Holds one day's sleep summary as mutable public fields: a validity flag, score and grade, the
 * fallSleep and sleepOut values, four duration counters, and a detail list with its own count.
 * Values arrive through the full constructor, the setters or direct field access, and
 * HistorySleepEntity gathers these objects into a list.
 */
package com.belnolix.oneblekit.Fit24.Entity;

import java.util.List;

public class DailySleepEntity {
    /**
     * The no-argument constructor leaves this false, so an entity built that way and never filled
     * reports itself as not valid.
     */
    public boolean valid;
    public int sleepScore;
    public int sleepGrade;
    /**
     * fallSleep and sleepOut are long while the durations are int, and nothing here computes or
     * checks any relation between the times and the durations.
     */
    public long fallSleep;
    public long sleepOut;
    public int deepSleep;
    public int lightSleep;
    public int remDuration;
    public int awakeDuration;
    /**
     * Stored separately from sleepDetail, and nothing keeps it equal to sleepDetail.size(), so
     * callers relying on either should check one against the other.
     */
    public int sleepDetailCount;
    public List<Integer> sleepDetail;

    public DailySleepEntity() {
    }

    public DailySleepEntity(boolean valid, int sleepScore, int sleepGrade, long fallSleep, long sleepOut, int deepSleep, int lightSleep, int remDuration, int awakeDuration, int sleepDetailCount, List<Integer> sleepDetail) {
        this.valid = valid;
        this.sleepScore = sleepScore;
        this.sleepGrade = sleepGrade;
        this.fallSleep = fallSleep;
        this.sleepOut = sleepOut;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
        this.remDuration = remDuration;
        this.awakeDuration = awakeDuration;
        this.sleepDetailCount = sleepDetailCount;
        this.sleepDetail = sleepDetail;
    }

    public int getAwakeDuration() {
        return this.awakeDuration;
    }

    public int getDeepSleep() {
        return this.deepSleep;
    }

    public long getFallSleep() {
        return this.fallSleep;
    }

    public int getLightSleep() {
        return this.lightSleep;
    }

    public int getRemDuration() {
        return this.remDuration;
    }

    /**
     * Returns the stored list reference itself, so edits made through it show up in this entity;
     * it is null if never set.
     */
    public List<Integer> getSleepDetail() {
        return this.sleepDetail;
    }

    public int getSleepDetailCount() {
        return this.sleepDetailCount;
    }

    public int getSleepGrade() {
        return this.sleepGrade;
    }

    public long getSleepOut() {
        return this.sleepOut;
    }

    public int getSleepScore() {
        return this.sleepScore;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setAwakeDuration(int awakeDuration) {
        this.awakeDuration = awakeDuration;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setFallSleep(long fallSleep) {
        this.fallSleep = fallSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public void setRemDuration(int remDuration) {
        this.remDuration = remDuration;
    }

    public void setSleepDetail(List<Integer> sleepDetail) {
        this.sleepDetail = sleepDetail;
    }

    public void setSleepDetailCount(int sleepDetailCount) {
        this.sleepDetailCount = sleepDetailCount;
    }

    public void setSleepGrade(int sleepGrade) {
        this.sleepGrade = sleepGrade;
    }

    public void setSleepOut(long sleepOut) {
        this.sleepOut = sleepOut;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Puts each field on its own line, and a null sleepDetail prints as "null" through string
     * concatenation instead of throwing.
     */
    public String toString() {
        return "DailySleepEntity{\nvalid=" + this.valid + ",\nsleepScore=" + this.sleepScore + ",\nsleepGrade=" + this.sleepGrade + ",\nfallSleep=" + this.fallSleep + ",\nsleepOut=" + this.sleepOut + ",\ndeepSleep=" + this.deepSleep + ",\nlightSleep=" + this.lightSleep + ",\nremDuration=" + this.remDuration + ",\nawakeDuration=" + this.awakeDuration + ",\nsleepDetailCount=" + this.sleepDetailCount + ",\nsleepDetail=" + this.sleepDetail + "}";
    }
}
