/*
 * Plain mutable sample of six doubles, three for acceleration and three for angular rate. The
 * setters store values without scaling or checks, and every field starts at 0.0.
 */
package com.belnolix.fitblekit.Protocol.Boxing;

/**
 * One sample of the boxing sensor: acceleration and angular rate on three axes.
 */
public class FBKBoxingAxis {
    /**
     * Units and scaling come from whoever fills the sample; the value is kept unchanged.
     */
    private double accelerationX;
    private double accelerationY;
    private double accelerationZ;
    /**
     * The angular fields are independent of the acceleration fields; no field is derived from
     * another.
     */
    private double angularX;
    private double angularY;
    private double angularZ;

    public double getAccelerationX() {
        return accelerationX;
    }

    public void setAccelerationX(double accelerationX) {
        this.accelerationX = accelerationX;
    }

    public double getAccelerationY() {
        return accelerationY;
    }

    public void setAccelerationY(double accelerationY) {
        this.accelerationY = accelerationY;
    }

    public double getAccelerationZ() {
        return accelerationZ;
    }

    public void setAccelerationZ(double accelerationZ) {
        this.accelerationZ = accelerationZ;
    }

    public double getAngularX() {
        return angularX;
    }

    public void setAngularX(double angularX) {
        this.angularX = angularX;
    }

    public double getAngularY() {
        return angularY;
    }

    public void setAngularY(double angularY) {
        this.angularY = angularY;
    }

    public double getAngularZ() {
        return angularZ;
    }

    public void setAngularZ(double angularZ) {
        this.angularZ = angularZ;
    }
}
