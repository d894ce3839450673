/*
 * Notice kinds; centers send each constant's ordinal as notifyId, so reordering the constants
 * changes every id receivers see.
 */
package com.nornevel.thinkridertools.PYDeviceCenter;

public enum PYDeviceCenterType
{
    PYDeviceCenterStatus,
    PYDeviceCenterDeviceInfo,
    PYDeviceCenterRealData,
    PYDeviceCenterDfuInfo,
    PYDeviceCenterDfuMode,
    PYDeviceCenterDfuVersion,
    PYDeviceCenterDfuProgress,
    PYDeviceCenterDfuResult,
    PYDeviceCenterCycControl,
    PYDeviceCenterCycGear,
    PYDeviceCenterBattery
}
