/*
 * Kinds of operation a PYBleCommand can request; new commands default to BleCmdTypeWrite.
 */
package com.belnolix.fitblekit.Ble.BleCommand;

public enum PYBleCommandType {
    BleCmdTypeGet,
    BleCmdTypePost,
    BleCmdTypePush,
    BleCmdTypeWrite,
    BleCmdTypeNotify,
    BleCmdTypeRead,
    BleCmdTypeMTU,
}
