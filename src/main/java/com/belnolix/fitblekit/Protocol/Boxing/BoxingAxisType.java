/*
 * Names the six axis channels that a boxing force zone applies to.
 */
package com.belnolix.fitblekit.Protocol.Boxing;

/**
 * 描述: 拳击的三轴数据类型
 */

public enum BoxingAxisType {
    AxisTypeAX, AxisTypeAY, AxisTypeAZ, AxisTypeGX, AxisTypeGY, AxisTypeGZ,
}
