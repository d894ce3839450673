/*
 * Texts and the settings page for base/view/BaseActivity's permission dialogs. A permission maps to
 * its R.string.permission_rationale_* text (camera, phone state, storage); any other permission has
 * no rationale text and gives "". getAppDetailSettingIntent opens this app's system details page,
 * where denied permissions can be granted by hand, as NewMainActivity.startSettingPage does.
 */
package com.nornevel.thinkridertools.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nornevel.thinkridertools.R;

public class PermissionRationaleUtils {

    public static String getPermissionRationaleString(Context context, String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return context.getString(R.string.permission_rationale_camera);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return context.getString(R.string.permission_rationale_phone_state);
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return context.getString(R.string.permission_rationale_storage);
        }
        return "";
    }

    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Started from a non-activity context, the page needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return intent;
    }
}
