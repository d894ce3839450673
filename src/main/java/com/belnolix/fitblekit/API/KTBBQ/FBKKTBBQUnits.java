package com.belnolix.fitblekit.API.KTBBQ;

/**
 * Temperature unit. The ordinal is the device unit code (0x00 ℃, 0x01 ℉): it is sent as
 * ordinal() and decoded with values().
 */
public enum FBKKTBBQUnits {
    // ℃
    KTBBQUnitsCelsius,

    // ℉
    KTBBQUnitsFahrenheit
}
