/*
 * Versions of a device (dfuVersion), "Vx.y.z" as the private version reply D2/81 gives them. A new
 * model holds empty strings, which the app compares with the server's version numbers.
 */
package com.belnolix.oneblekit.BleDFU;

import java.io.Serializable;

public class OBKDfuVersionModel implements Serializable {
    public String softVersion = "";
    public String hardVersion = "";
}
