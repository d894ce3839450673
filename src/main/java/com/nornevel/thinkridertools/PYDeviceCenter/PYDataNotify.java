/*
 * Serializable envelope that every device center sends as the broadcast "data" extra.
 */
package com.nornevel.thinkridertools.PYDeviceCenter;

import java.io.Serializable;

// 蓝牙数据回调的管理协议
public class PYDataNotify implements Serializable
{
    public int notifyId;
    public String deviceId;
    public Object dataModel;
}
