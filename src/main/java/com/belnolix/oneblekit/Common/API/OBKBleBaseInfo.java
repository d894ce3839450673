/*
 * Device base information handed to deviceBaseInfo and broadcast by the app's device centers, so
 * it is Serializable. No caller reads or fills a member of it.
 */
package com.belnolix.oneblekit.Common.API;

import java.io.Serializable;

public class OBKBleBaseInfo implements Serializable {
}
