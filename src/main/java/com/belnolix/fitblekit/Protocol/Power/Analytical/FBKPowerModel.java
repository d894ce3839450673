/*
 * Holds one power-meter reading in public mutable fields. FBKPowerAnaly writes these fields one by
 * one and passes the object to its callback, so the same instance is shared across packets until
 * it is replaced. toString prints every field.
 */
package com.belnolix.fitblekit.Protocol.Power.Analytical;

public class FBKPowerModel {
    public int power;//！ 瞬时功率 单位为瓦特
    /**
     * Holds the raw byte divided by 2; rightBalance is 100 minus this value.
     */
    public double leftBalance;//！ 左侧力量平衡数
    public double rightBalance;//！ 右侧力量平衡数
    public int accumulatedTorque;//！ 累计扭矩 单位:牛米
    /**
     * FBKPowerAnaly does not write whellDiameter, realSpeed, realDistance or realCadence, so they
     * stay at their defaults unless other code sets them.
     */
    public double whellDiameter;
    public long wheelCount;//！ 车轮转数
    /**
     * Holds the raw 16-bit value divided by 2.
     */
    public double wheelTime;//！ 车轮事件
    public double realSpeed;//实时速度
    public double realDistance;
    public int cadenceCount;//！ 圈数
    public double cadenceTime;//！记录圈数事件
    public int realCadence;//! 实际踏频
    public int maxForce;//！ 力的最大值
    public int minForce;//！ 力的最小值
    /**
     * Holds the signed raw value divided by 32, as does minTorque.
     */
    public double maxTorque;//！ 扭矩的最大值
    public double minTorque;//！  扭矩的最小值
    public int maxAngle;//！ 角度的最大值
    public int minAngle;//！  角度的最小值
    public int topDeadSpotAngle;//！ 上止点角度
    public int bottomDeadSpotAngle;//！ 下止点角度
    public double accumulatedEnergy;//！ 累积能量 单位为 千焦
    /**
     * Holds whole seconds since the epoch as a double; createTime is the same moment formatted as
     * "yyyy-MM-dd HH:mm:ss".
     */
    public double timestamps;//!时间戳
    public String createTime; //!时间

    public FBKPowerModel() {

    }

    @Override
    public String toString() {
        return "FBKPowerModel{" +
                "power=" + power +
                ", leftBalance=" + leftBalance +
                ", rightBalance=" + rightBalance +
                ", accumulatedTorque=" + accumulatedTorque +
                ", whellDiameter=" + whellDiameter +
                ", wheelCount=" + wheelCount +
                ", wheelTime=" + wheelTime +
                ", realSpeed=" + realSpeed +
                ", realDistance=" + realDistance +
                ", cadenceCount=" + cadenceCount +
                ", cadenceTime=" + cadenceTime +
                ", realCadence=" + realCadence +
                ", maxForce=" + maxForce +
                ", minForce=" + minForce +
                ", maxTorque=" + maxTorque +
                ", minTorque=" + minTorque +
                ", maxAngle=" + maxAngle +
                ", minAngle=" + minAngle +
                ", topDeadSpotAngle=" + topDeadSpotAngle +
                ", bottomDeadSpotAngle=" + bottomDeadSpotAngle +
                ", accumulatedEnergy=" + accumulatedEnergy +
                ", timestamps=" + timestamps +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
