/*
 * The runtime permissions a BLE scan and connection need, the same list PermissionsActivity
 * builds in getBlePermissions: fine location always, plus BLUETOOTH_SCAN and BLUETOOTH_CONNECT
 * from API 31 on, where those two became runtime permissions.
 */
package com.nornevel.thinkridertools.base;

import android.Manifest;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static List<String> blePermissions() {
        List<String> permissionsList = new ArrayList<>();
        permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsList.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionsList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return permissionsList;
    }
}
