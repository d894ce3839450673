/*
 * DFU information of a device (dfuInfo). isSupportDfu is set when the device answers the private
 * MAC query (A2 04 80 -> D2/80), i.e. speaks the OTA protocol the file transfer uses; a new model
 * says false, so the app starts no DFU before that answer.
 */
package com.belnolix.oneblekit.BleDFU;

import java.io.Serializable;

public class OBKBleDfuModel implements Serializable {
    public boolean isSupportDfu = false;
}
