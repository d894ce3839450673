package com.belnolix.fitblekit.Tools;

/**
 * 运动图表类型
 */

public enum FBKXYChartType {
    /**
     * X轴- 距离
     */
    XYChartDistance,
    /**
     * X轴- 时间
     */
    XYChartTime,
    /**
     * Y轴- 高度
     */
    XYChartAltitude,
    /**
     * Y轴- 速度
     */
    XYChartSpeed,
    /**
     * Y轴- 心率
     */
    XYChartHR,
    /**
     * Y轴- 踏频
     */
    XYChartCadence,
    /**
     * Y轴- 动力
     */
    XYChartPower,
    /**
     * Y轴- 坡度
     */
    XYChartSlope,
    /**
     * Y轴- 温度
     */
    XYChartTemperature
}
