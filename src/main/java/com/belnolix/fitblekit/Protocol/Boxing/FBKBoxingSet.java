/*
 * Holds the force-zone setting for one axis: which axis it is, whether it is kept or dropped, and
 * a low and high bound. By default the axis is AX, the setting is kept and both bounds are 0. The
 * setters store values as given, with no range or order check, so low may exceed high.
 */
package com.belnolix.fitblekit.Protocol.Boxing;

/**
 * 描述: 拳击的坐标系的力度区间
 */

public class FBKBoxingSet {
    public BoxingAxisType getAxisType() {
        return axisType;
    }

    public void setAxisType(BoxingAxisType axisType) {
        this.axisType = axisType;
    }

    public boolean isReserve() {
        return isReserve;
    }

    public void setReserve(boolean reserve) {
        isReserve = reserve;
    }

    public int getLowZone() {
        return lowZone;
    }

    public void setLowZone(int lowZone) {
        this.lowZone = lowZone;
    }

    public int getHightZone() {
        return hightZone;
    }

    public void setHightZone(int hightZone) {
        this.hightZone = hightZone;
    }

    private BoxingAxisType axisType = BoxingAxisType.AxisTypeAX;
    /**
     * 状态 选择保留\丢弃
     */
    private boolean isReserve = true;
    /**
     * 力度区间的小值
     */
    private int lowZone = 0;
    /**
     * 力度区间的大值
     */
    private int hightZone = 0;
}
