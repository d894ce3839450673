/*
 * Gear reply of the trainer (D9/17): the highest gear it supports and the current gear. Broadcast
 * by the app's trainer center, so it is Serializable.
 */
package com.belnolix.oneblekit.CycTrainer.Protocol;

import java.io.Serializable;

public class OBKCycGearRatioInfo implements Serializable {
    public int gearRatio = 0;//支持的最大挡位
    public int currentGear = 0;//当前挡位
}
