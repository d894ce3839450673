/*
 * Runs an ordered permission chain for its subclasses. getWebPermissions or getBlePermissions
 * fills permissionsList, and verifyStoragePermissions then walks it one index at a time.
 * Permissions already granted advance immediately; missing ones are requested, and
 * onRequestPermissionsResult resumes the walk. permissionsMark and permissionsOkNo are shared by
 * both methods. At the end, canLoadUi runs only if every entry was granted; otherwise canNotLoadUi
 * runs.
 */
package com.nornevel.thinkridertools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsActivity extends Activity {

    private static final String TAG = "PermissionsActivity";

    public static String USER_PERMISSIONS = "UserPermissions";

    /**
     * An entry's index also serves as its request code and preference key, both computed as index
     * + 100.
     */
    private List<String> permissionsList = new ArrayList<>(); //권한 리스트

    /**
     * Index of the entry being checked. After the last one it is incremented to the list size, so
     * it can be compared with permissionsOkNo.
     */
    private int permissionsMark = 0; //권한 인덱스 구분용
    private int permissionsOkNo = 0; //권한 중 ok수량 확인(허가권한)

    /**
     * Becomes false once key "999" is stored, meaning getBlePermissions ran with isBlePression
     * true on an earlier launch.
     */
    protected boolean isFirstRequest = true;
    /**
     * When true, outcomes are saved to preferences, and permissions asked about before are skipped
     * instead of requested again.
     */
    protected boolean isBlePression = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 899 maps to key "999", the marker written by getBlePermissions.
        int i = getPermissionValue(899);
        if (i == 1) {
            isFirstRequest = false;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Resets both counters before refilling the list, so a new chain never inherits an earlier
     * count.
     */
    public void getWebPermissions() { //检测联网权限
        permissionsMark = 0;
        permissionsOkNo = 0;
        permissionsList.clear();
        permissionsList.add(Manifest.permission.INTERNET);
        permissionsList.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissionsList.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissionsList.add(Manifest.permission.BLUETOOTH);
        verifyStoragePermissions(this, 0);
    }

    public void getBlePermissions() { //检测定位权限
        // Saves the "999" marker before the chain starts, though only when isBlePression is true.
        savePermissionsKey(899);
        permissionsMark = 0;
        permissionsOkNo = 0;
        permissionsList.clear();
        permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // On Android 12 and later, Bluetooth scan and connect are runtime permissions, so a third
        // and fourth entry join the chain.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)) {
            permissionsList.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionsList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        verifyStoragePermissions(this, 0);
    }

    /**
     * Precondition: the list is non-empty and flag is a valid index; callers pass permissionsMark.
     * Each step either recurses to the next index or ends the chain with canLoadUi or
     * canNotLoadUi. Example: with three entries, if the first two are granted and the third
     * denied, permissionsOkNo is 2 and permissionsMark ends at 3, so canNotLoadUi runs.
     */
    public void verifyStoragePermissions(Activity activity, int flag) {
        int writePermission = ActivityCompat.checkSelfPermission(activity, permissionsList.get(flag));
        Log.e("PermissionsKey", "verifyStoragePermissions---" + flag);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {//没有权限
            if (isBlePression) {
                // A stored value of 1 means this index was handled earlier, so it is skipped
                // without a prompt and not counted as granted.
                if(getPermissionValue(flag) == 1) {
                    if (permissionsMark != permissionsList.size() - 1) {
                        verifyStoragePermissions(this, ++permissionsMark);
                    } else {
                        ++permissionsMark;
                        Log.e(TAG, "1permissionsMark---" + permissionsMark + "---permissionsOkNo---" + permissionsOkNo);
                        if (permissionsOkNo == permissionsMark) { //当前最后一个权限检测后，所有权限则已经完成检测，则初始化UI
                            canLoadUi();
                        } else {
                            canNotLoadUi();
                        }
                    }
                } else {
                    // 未获得权限，则申请权限
                    ActivityCompat.requestPermissions(activity, new String[]
                                    { permissionsList.get(flag)},
                            flag + 100);
                }
            } else {
                // 未获得权限，则申请权限
                ActivityCompat.requestPermissions(activity, new String[]
                                { permissionsList.get(flag)},
                        flag + 100);
            }
        } else {
            // Granted: the index is recorded, counted, and the walk moves on without any prompt.
            savePermissionsKey(flag);
            Log.e(TAG, "2permissionsMark---" + permissionsMark + "---permissionsOkNo---" + permissionsOkNo);
            permissionsOkNo++;
            if (permissionsMark != permissionsList.size() - 1) {
                verifyStoragePermissions(this, ++permissionsMark);
            } else {
                if (permissionsOkNo == ++permissionsMark) { //当前最后一个权限检测后，所有权限则已经完成检测，则初始化UI
                    canLoadUi();
                } else {
                    canNotLoadUi();
                }
            }
        }
    }

    /**
     * Stores 1 under flag + 100; for example, index 0 goes to key "100". commit writes
     * synchronously, so a following getPermissionValue sees the value.
     */
    public void savePermissionsKey(int flag) {
        if (isBlePression) {
            Log.e(TAG, "savePermissionsKey" + flag);
            SharedPreferences sh = getSharedPreferences(USER_PERMISSIONS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sh.edit();
            editor.putInt(String.valueOf(flag + 100), 1);
            editor.commit();
        }
    }

    /**
     * Returns 0 for a key that was never saved.
     */
    private int getPermissionValue(int flag) {
        SharedPreferences sh = getSharedPreferences(USER_PERMISSIONS, Context.MODE_PRIVATE);
        int s = sh.getInt(String.valueOf(flag + 100), 0);
        return s;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The current index is recorded whether granted or denied, so in BLE mode a later chain
        // skips it.
        savePermissionsKey(permissionsMark);
        // An empty or null result, as when a request is interrupted, is handled like a denial: the
        // walk goes on without counting.
        if (grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionsOkNo++;
                // The loop stops at the entry equal to permissionsMark when that index lies in the
                // list. It advances or finishes once, then returns.
                for (int i = 0; i < permissionsList.size(); i++) {
                    if (permissionsMark == i) {
                        if(permissionsMark != permissionsList.size()-1) {
                            verifyStoragePermissions(this, ++permissionsMark);
                        } else {
                            Log.e(TAG, "3permissionsMark---" + ++permissionsMark + "---permissionsOkNo---" + permissionsOkNo);
                            if(permissionsOkNo == permissionsMark) {
                                canLoadUi();
                            } else {
                                canNotLoadUi();
                            }
                        }
                        return;
                    }
                }
            } else {
                if (permissionsMark != permissionsList.size() - 1) {
                    verifyStoragePermissions(this, ++permissionsMark);
                } else {
                    Log.e(TAG, "4permissionsMark---" + ++permissionsMark + "---permissionsOkNo---" + permissionsOkNo);
                    if (permissionsOkNo == permissionsMark) {
                        canLoadUi();
                    } else {
                        canNotLoadUi();
                    }
                }
            }
        } else {
            if (permissionsMark != permissionsList.size() - 1) {
                verifyStoragePermissions(this, ++permissionsMark);
            } else {
                Log.e(TAG, "4permissionsMark---" + ++permissionsMark + "---permissionsOkNo---" + permissionsOkNo);
                if (permissionsOkNo == permissionsMark) {
                    canLoadUi();
                } else {
                    canNotLoadUi();
                }
            }
        }
    }

    /**
     * Empty hooks in this class; subclasses in this package can override them to react to the
     * chain's outcome.
     */
    void canLoadUi() {

    }

    void canNotLoadUi() {

    }
}
