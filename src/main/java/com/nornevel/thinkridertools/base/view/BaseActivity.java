/*
 * Base screen that serves as its own IView. onCreate builds the subclass's presenter and calls
 * init, which sets up the toast cache, the two permission dialogs and the subclass hooks, and then
 * may request permissions. The permission flow shows a rationale dialog or asks the system.
 * onRequestPermissionsResult then either reports completion or shows a dialog that leads to
 * settings, and both dialogs send their buttons to onClick. onDestroy tears everything down
 * through presenter.reset, or through reset directly when there is no presenter.
 */
package com.nornevel.thinkridertools.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.belnolix.base.presenter.BasePresenter;
import cn.belnolix.base.view.IView;

import com.squareup.leakcanary.RefWatcher;
import com.nornevel.thinkridertools.R;
import com.nornevel.thinkridertools.app.MyApplication;
import com.nornevel.thinkridertools.utils.PermissionRationaleUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements IView<String, String, String>, DialogInterface.OnClickListener, DialogInterface.OnShowListener, ActivityCompat.OnRequestPermissionsResultCallback {

    protected static final String TAG = BaseActivity.class.getSimpleName();
    protected T presenter;

    protected int CMD_REQUEST_ENABLE_BLE = 9999;
    /**
     * Request code that onRequestPermissionsResult matches to recognise its own permission
     * requests; other codes go to the superclass.
     */
    protected int CMD_REQUEST_PERMISSIONS = 9998;

    protected boolean isRequestingSwitchOnBle = false;
    protected boolean isAlive = false;



    protected AlertDialog requestPermissionRationaleDialog;
    protected AlertDialog requestPermissionInSettingsDialog;
    protected boolean isShowingRequestPermissionInSettingsDialog;

    protected boolean needRequestPermissions;
    protected boolean isRationale;
    protected boolean isGoto;
    protected Map<String, Toast> stringToastMap = null;
    protected Bundle savedInstanceState;

    /**
     * leakCanary for memory leak detection
     */
    protected RefWatcher refWatcher;

    /**
     * Read when the activity object is constructed, so MyApplication.init must already have stored
     * the instance.
     */
    protected boolean debugMM = MyApplication.getInstance().isDebugMM();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // presenter.init wraps this activity in a proxy and calls init through it; init also runs
        // directly below whether or not there is a presenter.
        presenter = getPresenter();
        if (presenter != null) {
            presenter.init(this);
        }
        init();
        //添加到容器
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * Builds the dialogs again and, unless requestPermissionsInOnCreate returns false, starts the
     * request; meant for subclasses that put off the request.
     */
    protected void initPermission() {
        initPermissionView();
        if(requestPermissionsInOnCreate()){
            requestPermissions(false);
        }
    }

    /**
     * Both dialogs can't be cancelled and send both buttons to this.onClick. Only the settings
     * dialog registers onShow, so the showing flag is reset here and becomes true only when that
     * dialog appears.
     */
    protected void initPermissionView() {
        isShowingRequestPermissionInSettingsDialog = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        requestPermissionRationaleDialog = builder.setTitle(R.string.permission_request_title).create();
        requestPermissionRationaleDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_confirm), this);
        requestPermissionRationaleDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_cancel), this);
        requestPermissionRationaleDialog.setCanceledOnTouchOutside(false);
        requestPermissionRationaleDialog.setCancelable(false);

        AlertDialog.Builder builder2 = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        requestPermissionInSettingsDialog = builder2.setTitle(R.string.permission_request_title).create();
        requestPermissionInSettingsDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.permission_request_goto_settings), this);
        requestPermissionInSettingsDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_cancel), this);
        requestPermissionInSettingsDialog.setCanceledOnTouchOutside(false);
        requestPermissionInSettingsDialog.setCancelable(false);
        requestPermissionInSettingsDialog.setOnShowListener(this);
    }

    protected abstract T getPresenter();

    protected String[] getNeedCheckPermissions(){
        return null;
    }

    /**
     * Also stores the result in the field. It stops at the first permission not granted: for
     * {CAMERA, LOCATION} with CAMERA granted and LOCATION denied, it returns true on the second
     * check. A null or empty list gives false.
     */
    protected boolean needRequestPermissions(){
        needRequestPermissions = false;
        String[] needCheckPermissions = getNeedCheckPermissions();
        if (needCheckPermissions == null || needCheckPermissions.length == 0) {
            return needRequestPermissions;
        }
        for (String permission : needCheckPermissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissions = true;
                break;
            }
        }
        return needRequestPermissions;
    }

    /**
     * Returns false, after calling onRequestPermissionCompleted, when nothing is missing. With
     * auto true it asks the system at once, as onClick does after the rationale is confirmed.
     * Otherwise the first permission that needs a rationale gets the rationale dialog with its
     * text, and if none does the system is asked. Any outcome that issues a request or shows a
     * dialog returns true.
     */
    protected boolean requestPermissions(boolean auto) {
        if(!needRequestPermissions()){
            onRequestPermissionCompleted();
            return false;
        }
        String[] needCheckPermissions = getNeedCheckPermissions();
        if(needCheckPermissions == null && needCheckPermissions.length <= 0) {
            return false;
        }
        if (auto) {
            ActivityCompat.requestPermissions(this, needCheckPermissions, CMD_REQUEST_PERMISSIONS);
            return true;
        }
        // This local stands apart from the field; the field is set only by
        // onShowRequestPermissionRationale.
        boolean isRationale = false;
        String permissionTemp = null;
        for (int i = 0; i < needCheckPermissions.length; i++) {
            String permission = needCheckPermissions[i];
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                isRationale = true;
                permissionTemp = permission;
                break;
            }
        }
        if (!isRationale) {
            ActivityCompat.requestPermissions(this, needCheckPermissions, CMD_REQUEST_PERMISSIONS);
        } else {
            onShowRequestPermissionRationale(permissionTemp, getPermissionRationaleString(permissionTemp));
        }
        return true;
    }

    public String getPermissionRationaleString(String permission){
        final String rationaleString = PermissionRationaleUtils.getPermissionRationaleString(this, permission);
        return rationaleString;
    }

    /**
     * Setting the field tells onClick that the next button press answers the rationale dialog;
     * nothing happens once reset has nulled the dialog.
     */
    public void onShowRequestPermissionRationale(String permission, String permissionRationaleString){
        if(requestPermissionRationaleDialog != null){
            requestPermissionRationaleDialog.setMessage(permissionRationaleString);
            requestPermissionRationaleDialog.show();
            isRationale = true;
        }
    }

    /**
     * isGoto marks the next button press as the answer to the settings dialog.
     */
    public void onGotoSettingsForPermission(String permission, String permissionRationaleString){
        Log.e(TAG, "onGotoSettingsForPermission");
        if(requestPermissionInSettingsDialog != null){
            requestPermissionInSettingsDialog.setMessage(permissionRationaleString);
            requestPermissionInSettingsDialog.show();
            isGoto = true;
        }
    }

    /**
     * 当允许权限后此回调
     */
    public void onRequestPermissionCompleted(){
        Log.i(TAG, "onRequestPermissionCompleted");
    }

    /**
     * Empty arrays cause no callback at all. The loop stops at the first denied entry and keeps
     * that permission for the dialog text: permissions {A, B} with results {GRANTED, DENIED} show
     * the settings dialog for B.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == CMD_REQUEST_PERMISSIONS){
            if (null != permissions && permissions.length > 0 && null != grantResults && grantResults.length > 0) {
                boolean isAllGranted = true;
                String permission = null;
                // 判断是否拒绝某项权限
                for(int i = 0; (i < grantResults.length) && (i < permissions.length); i++){
                    permission = permissions[i];
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (!isAllGranted) {
                    // 去设置界面打开权限
                    onGotoSettingsForPermission(permission, getPermissionRationaleString(permission));
                } else {
                    onRequestPermissionCompleted();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    /**
     * Both dialogs share this listener and the flags tell them apart. On the rationale dialog,
     * confirm asks the system again with auto true and cancel finishes the screen. On the settings
     * dialog, both buttons finish the screen, and confirm first calls getAppDetailSettingIntent.
     * Each flag is cleared once handled.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(isRationale){
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    requestPermissions(true);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
                default:
            }
            isRationale = false;
        }
        if(isGoto){
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    PermissionRationaleUtils.getAppDetailSettingIntent(this);
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
                default:
            }
            isGoto = false;
        }
    }

    /**
     * Only the settings dialog registers this listener, so the flag records that dialog alone.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        isShowingRequestPermissionInSettingsDialog = true;
    }

    public void showToast(int resId){
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public void showToast(String resIdString){
        showToast(resIdString, Toast.LENGTH_SHORT);
    }

    /**
     * A resId of zero or below is ignored instead of being looked up.
     */
    public void showToast(int resId, int duration){
        if(resId <= 0){
            return;
        }
        showToast(getString(resId), duration);
    }

    /**
     * Does nothing before init or after reset, when isAlive is false. One Toast is cached per text
     * and reused, so repeating a text shows the same Toast with the duration of its first call.
     */
    public void showToast(String resIdString, int duration){
        if(!isAlive){
            return;
        }
        if(!TextUtils.isEmpty(resIdString)){
            Toast toast = stringToastMap.get(resIdString);
            if(toast == null){
                toast = Toast.makeText(this, resIdString, duration);
                stringToastMap.put(resIdString, toast);
            }
            toast.show();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The order matters. isAlive and the toast map come first so the subclass hooks can show
     * toasts, and the dialogs are built before the permission request, which may show the
     * rationale dialog. The hooks then run as findView, initView, initEvent.
     */
    @Override
    public void init() {
        isAlive = true;
        if(debugMM) {
            refWatcher = MyApplication.getRefWatcher(this);
        }
        stringToastMap = new HashMap<String, Toast>();
        initPermissionView();
        findView();
        initView(savedInstanceState);
        initEvent();
        if(requestPermissionsInOnCreate()){
            requestPermissions(false);
        }
    }

    protected abstract void findView();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initEvent();

    @Override
    public void onLoading(long total, long count, String loadTag) {
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onSuccess(String resultParam, String responseData) {
        Log.i(TAG, "onSuccess resultParam:" + resultParam + " responseData:" + responseData);
    }

    @Override
    public void onFailed(String resultParam, Exception e) {
        Log.i(TAG, "onFailed resultParam:" + resultParam + " e:" + e);
    }

    /**
     * With a presenter, reset reaches this activity through the presenter's proxy while its weak
     * reference still holds the view; without one it is called directly.
     */
    @Override
    protected void onDestroy() {
        if (debugMM && refWatcher != null) {
            refWatcher.watch(this);
        }
        if (presenter != null) {
            presenter.reset();
        } else {
            reset();
        }
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Marks the screen dead so showToast stops, and cancels and drops the cached toasts. Each
     * dialog's listeners are replaced with null and it is dismissed if showing. The dialog fields
     * are then nulled, so later rationale or settings calls do nothing.
     */
    @Override
    public void reset() {
        isAlive = false;
        for(Toast toast : stringToastMap.values()){
            if(toast == null){
                continue;
            }
            toast.cancel();
        }
        stringToastMap.clear();
        if(null != this.refWatcher && debugMM) {
            refWatcher = null;
        }
        if(requestPermissionRationaleDialog != null){
            requestPermissionRationaleDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_confirm), (DialogInterface.OnClickListener) null);
            requestPermissionRationaleDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_cancel), (DialogInterface.OnClickListener) null);
            if(requestPermissionRationaleDialog.isShowing()){
                requestPermissionRationaleDialog.dismiss();
            }
            requestPermissionRationaleDialog = null;
        }
        if(requestPermissionInSettingsDialog != null){
            requestPermissionInSettingsDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.permission_request_goto_settings), (DialogInterface.OnClickListener) null);
            requestPermissionInSettingsDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_cancel), (DialogInterface.OnClickListener) null);
            requestPermissionInSettingsDialog.setOnShowListener(null);
            if(requestPermissionInSettingsDialog.isShowing()){
                requestPermissionInSettingsDialog.dismiss();
            }
            requestPermissionInSettingsDialog = null;
        }
        System.gc();
    }

    /**
     * Subclasses return false to put off the request and start it later with initPermission or
     * requestPermissions(false).
     */
    protected boolean requestPermissionsInOnCreate(){
        return true;
    }
}
