/*
 * Plain holder for the user profile; values are stored as set, with no unit conversion or range
 * checks.
 */
package com.belnolix.fitblekit.Protocol.Common.Parameter;

/**
 * User profile sent to and read back from the tracker.
 */
public class FBKParaUserInfo {
    // 体重 kg
    private double weight;
    // 目标步数
    private int stepGoal;
    // 年龄
    private int age;
    // 身高
    private int height;
    // 步长
    private int stepSize;
    // 性别
    private int gender;

    public double getWeight() {
        return weight;
    }

    /**
     * Weight is the only double, so a fraction such as 70.5 kg is kept here.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStepSize() {
        return stepSize;
    }

    public void setStepSize(int stepSize) {
        this.stepSize = stepSize;
    }

    public int getGender() {
        return gender;
    }

    /**
     * A raw int; this class does not define which number means what.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }
}
