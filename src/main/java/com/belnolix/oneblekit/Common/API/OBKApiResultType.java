/*
 * How a pending request is answered; every request of the device APIs is a normal one.
 */
package com.belnolix.oneblekit.Common.API;

public enum OBKApiResultType {
    OBKApiResultNormal
}
