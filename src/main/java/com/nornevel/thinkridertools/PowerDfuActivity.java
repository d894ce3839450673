/*
 * Drives a firmware update for the connected Bluetooth device. On creation it stores the "devId"
 * name and the software, hardware and battery values held by PYChainingCenter in m_dfuModel, then
 * asks an update server for a matching file. If exactly one entry comes back with a different
 * version, a dialog offers the update. Accepting it with battery above 30 checks that the named
 * file exists under the app's files directory and asks the device to enter DFU mode. The receiver
 * registered in onResume then drives the rest: the DFU-mode notice calls startDfu, which reads and
 * sends the file, and later progress and result notices update the chart or swap in the result
 * view.
 */
package com.nornevel.thinkridertools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;

import com.nornevel.thinkridertools.Chart.CircelChart;
import com.nornevel.thinkridertools.Common.ToolAppCallBack;
import com.nornevel.thinkridertools.Common.ToolMyApp;
import com.nornevel.thinkridertools.PYDeviceCenter.PYChainingCenter;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDataNotify;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDeviceCenterType;
import com.nornevel.thinkridertools.base.BaseActivity;
import com.nornevel.thinkridertools.thirdlibrary.httprequest.RequestBase;
import com.nornevel.thinkridertools.thirdlibrary.httprequest.RequestCallBack;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PowerDfuActivity extends BaseActivity {
    private static final String TAG = "PowerDfuActivity";
    /**
     * Set to this in onCreate; both dialog builders check it for null before creating an
     * AlertDialog.
     */
    private Context showContext = null;
    /**
     * Holds the device-side values set in onCreate and the server fields filled by
     * searchOTAFileRequest; downUrl doubles as the local file name in downloadDfuFile and
     * startDfu.
     */
    private PYDfuModel m_dfuModel = new PYDfuModel();
    /**
     * Progress area with the circular chart and percentage text; it is hidden whenever a result is
     * shown.
     */
    private FrameLayout m_normalView;
    private CircelChart m_circelView;
    private TextView m_progressText;

    /**
     * Result area whose image and text are set to success or failure before it is made visible in
     * place of m_normalView.
     */
    private LinearLayout m_resultView;
    private ImageView m_resultImage;
    private TextView m_resultText;

    private TextView m_modeText;

    /*
     *
     *  生命周期
     *
     * */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfu);
        // Keeps the display awake while this activity is visible, so the screen stays on during
        // the update.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        showContext = this;

        // Views are bound first because every notification and error path below writes to them.
        initView();

        m_dfuModel.bleName = getIntent().getStringExtra("devId");
        m_dfuModel.bleSoftVersion = PYChainingCenter.getInstance().versionInfoModel.softVersion;
        m_dfuModel.bleHardVersion = PYChainingCenter.getInstance().versionInfoModel.hardVersion;
        m_dfuModel.blePower = String.valueOf(PYChainingCenter.getInstance().batteryNo);

        // Runs last so the model already holds the name and hardware version that the query string
        // needs.
        searchOTAFileRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each notification is matched by comparing notifyId with an enum ordinal; the handlers
        // post view changes with runOnUiThread.
        this.registerBleReceiver("PYChainingCenter", new Consumer<PYDataNotify>() {
            @Override
            public void accept(final PYDataNotify dataNotify) {
                if (dataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterStatus.ordinal()) {
                    // A status change leads back only when it reports a disconnect.
                    if (!PYChainingCenter.getInstance().bleDeviceApi.isConnected) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(PowerDfuActivity.this, NewMainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses an existing NewMainActivity in
                                // the task and finishes the activities above it, this one
                                // included.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        });
                    }
                } else if (dataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterDfuMode.ordinal()) {
                    // This notice is the device's answer to enterDFUMode from downloadDfuFile;
                    // only here does the file actually get sent.
                    startDfu();
                } else if (dataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterDfuProgress.ordinal()) {
                    // dataModel carries the percentage as an integer, e.g. 42 shows "42%" and sets
                    // chart progress to 42.
                    final int percent = (int) dataNotify.dataModel;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            m_progressText.setText(percent + "%");
                            m_circelView.setProgress(percent);
                            // Redraws the chart with the new progress value.
                            m_circelView.invalidate();
                        }
                    });
                } else if (dataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterDfuResult.ordinal()) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // dataModel is a boolean; both branches clear the mode text and hide
                            // the progress area, differing only in image and string.
                            if ((boolean) dataNotify.dataModel) {
                                m_modeText.setText("");
                                m_normalView.setVisibility(View.INVISIBLE);
                                m_resultImage.setImageResource(R.mipmap.img_succeed);
                                m_resultText.setText(R.string.STR_ID_MAINDFU_SUCCEED);
                                m_resultView.setVisibility(View.VISIBLE);
                            } else {
                                m_modeText.setText("");
                                m_normalView.setVisibility(View.INVISIBLE);
                                m_resultImage.setImageResource(R.mipmap.img_failed);
                                m_resultText.setText(R.string.STR_ID_MAINDFU_FAILED);
                                m_resultView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any file transfer in progress, but only while the link is still up.
        if (PYChainingCenter.getInstance().bleDeviceApi.isConnected) {
            PYChainingCenter.getInstance().bleDeviceApi.stopDFUFile();
        }
    }

    /*
     *  按钮动作
     * */

    //返回
    public void backAction(View view) {
        // Returns to NewMainActivity the same way the disconnect handler does.
        Intent intent = new Intent(PowerDfuActivity.this, NewMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /*
     *
     *  界面初始化
     *
     * */
    private void initView() {
        m_normalView = (FrameLayout) findViewById(R.id.dfu_progress_view);
        m_circelView = (CircelChart) findViewById(R.id.dfu_progress_circel);
        m_progressText = (TextView) findViewById(R.id.dfu_progress_text);
        m_resultView = (LinearLayout) findViewById(R.id.dfu_result_view);
        m_resultImage = (ImageView) findViewById(R.id.dfu_result_imageView);
        m_resultText = (TextView) findViewById(R.id.dfu_result_text);
        m_modeText = (TextView) findViewById(R.id.text_dfu_mode);

        TextView alertView = (TextView) findViewById(R.id.dfu_alert_string);
        alertView.setText(getString(R.string.STR_ID_OTA_WARM1));
    }

    /**
     * type selects the title: 0 for request, file or download failures, 2 when there is no single
     * matching entry or the version is the same, 3 when the battery is 30 or below. This class
     * never passes 1 or 4, and any other value keeps the default title.
     */
    private void showErrorAlert(final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showContext != null) {
                    String messageString = getString(R.string.STR_ID_MAIN_NODEVICE);
                    if (type == 0) {
                        messageString = getString(R.string.STR_ID_MAIN_NODEVICE);
                    } else if (type == 1) {
                        messageString = getString(R.string.STR_ID_MAIN_VERSION);
                    } else if (type == 2) {
                        messageString = getString(R.string.STR_ID_MAIN_NONEW);
                    } else if (type == 3) {
                        messageString = getString(R.string.STR_ID_MAIN_POWER);
                    } else if (type == 4) {
                        messageString = getString(R.string.STR_ID_MAIN_INFONIL);
                    }

                    // The dialog body always shows the device's current software version.
                    String bleVer = "BLE " + getString(R.string.STR_ID_MAIN_NOW) + m_dfuModel.bleSoftVersion;
                    AlertDialog.Builder builder = new AlertDialog.Builder(showContext);
                    // Not cancelable, so the only way out is the button, which finishes the
                    // activity.
                    builder.setCancelable(false);
                    builder.setTitle(messageString);
                    builder.setMessage(bleVer);
                    builder.setNegativeButton(getString(R.string.STR_ID_MAIN_DONE), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /*
     *
     *  网络请求
     *
     * */

    //OTA信息查询
    private void searchOTAFileRequest() {
        // Name and hardware version are passed through Uri.encode so characters such as spaces or
        // '&' cannot split the query; the remaining parameters are sent empty.
        String url_str = "http://api.ota-vendor.example:8080/otaapi/otaFile/otaFileList?" +
                "broadcastNameBefore=" + Uri.encode(m_dfuModel.bleName) + "&" +
                "hardwareVersionNo=" + Uri.encode(m_dfuModel.bleHardVersion) + "&" +
                "manufacturer=&model=&hardwareVersionNoSecond=";

        RequestBase requestBase = new RequestBase();
        requestBase.requestForGet(url_str, new RequestCallBack() {

            @Override
            public void requestFailed(String message) {
                showErrorAlert(0);
                Log.e(TAG, "getRequest requestFailed: " + message);
            }

            @Override
            public void requestSucceed(Map<String, Object> map) {
                Log.e(TAG, "getRequest requestSucceed: " + map);
                //bodys - "dataArrays"
                Map dataMap = (Map) map.get("bodys");

                List arrayList = (List) dataMap.get("dataArrays");
                // Only a response with exactly one entry goes on to the version check; zero or
                // several entries lead to alert 2.
                if (arrayList.size() == 1) {
                    Map oneMap = (Map) arrayList.get(0);

                    // getRealString turns a missing field into "" and formats any other value as
                    // text.
                    m_dfuModel.otaType = getRealString(oneMap.get("otaType"));
                    m_dfuModel.broadcastNameBefore = getRealString(oneMap.get("broadcastNameBefore"));
                    m_dfuModel.broadcastNameAfter = getRealString(oneMap.get("broadcastNameAfter"));
                    m_dfuModel.hardwareVersionNo = getRealString(oneMap.get("hardwareVersionNo"));
                    // versionNo is upper-cased, so a server value of "v1.3" compares as "V1.3"
                    // against bleSoftVersion.
                    m_dfuModel.versionNo = getRealString(oneMap.get("versionNo")).toUpperCase();
                    m_dfuModel.downUrl = getRealString(oneMap.get("downUrl"));
                    m_dfuModel.downUrlSecond = getRealString(oneMap.get("downUrlSecond"));
                    m_dfuModel.versionNoSecond = getRealString(oneMap.get("versionNoSecond")).toUpperCase();
                    m_dfuModel.isHaveSecond = getRealString(oneMap.get("hasSecondDevice"));
                    m_dfuModel.descriptionEn = getRealString(oneMap.get("descriptionEn"));
                    m_dfuModel.descriptionCn = getRealString(oneMap.get("descriptionCn"));

                    //bleSoftVersion
                    if (!m_dfuModel.bleSoftVersion.equals(m_dfuModel.versionNo)) {
                        String nowVer = "BLE " + getString(R.string.STR_ID_MAIN_NOW) + m_dfuModel.bleSoftVersion;
                        String lastVer = "BLE " + getString(R.string.STR_ID_MAIN_LAST) + m_dfuModel.versionNo;
                        // The message lists current and latest versions with blank lines between
                        // them; the app version and a description are appended below.
                        String strMessage = "\n" + nowVer + "\n\n" + lastVer + "\n";

                        String appVer = getString(R.string.STR_ID_MAIN_APPVER) + "V" + getAppVersionName(PowerDfuActivity.this);

                        strMessage += "\n" + appVer + "\n";

                        String messageString = m_dfuModel.descriptionEn;
                        // A Chinese locale gets descriptionCn; every other language gets
                        // descriptionEn.
                        if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
                            messageString = m_dfuModel.descriptionCn;
                        }

                        // Turns literal backslash-n pairs in the server text into real line
                        // breaks; an empty description adds nothing.
                        messageString = messageString.replace("\\n", "\n");
                        if (messageString.length() > 0) {
                            strMessage += "\n" + messageString + "\n";
                        }

                        final String showString = strMessage;
                        // The dialog is built inside runOnUiThread because it is shown from the
                        // request callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (showContext != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(showContext);
                                    builder.setCancelable(false);
                                    builder.setTitle(m_dfuModel.bleName);
                                    builder.setMessage(showString);
                                    builder.setNegativeButton(getString(R.string.STR_ID_MAIN_CANCEL), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                                    builder.setPositiveButton(getString(R.string.STR_ID_MAIN_UPLOAD), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Reads the current battery level rather than blePower
                                            // captured in onCreate, and needs strictly more than
                                            // 30; at exactly 30, alert 3 is shown.
                                            if (PYChainingCenter.getInstance().batteryNo > 30) {
                                                downloadDfuFile();
                                            } else {
                                                PowerDfuActivity.this.showErrorAlert(3);
                                            }
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        });
                    } else {
                        PowerDfuActivity.this.showErrorAlert(2);
                    }
                } else {
                    //文件长度为1才做判断。否则不允许升级
                    PowerDfuActivity.this.showErrorAlert(2);
                }
            }
        });
    }

    //下载升级文件
    private void downloadDfuFile() {
        // downUrl is treated as a path under the files directory, e.g. "fw/a.bin" becomes
        // <filesDir>/fw/a.bin. It proceeds only if the device supports DFU and the canonical path
        // stays inside that directory.
        File dfuFile = new File(getFilesDir().getAbsoluteFile().toString() + "/" + m_dfuModel.downUrl);
        if (PYChainingCenter.getInstance().dfuInfoModel.isSupportDfu && isInFilesDir(dfuFile)) {
            ToolMyApp myAppInfo = new ToolMyApp();
            // A successful check only switches the device into DFU mode; sending waits for the
            // PYDeviceCenterDfuMode notice handled in onResume.
            myAppInfo.isFileDownloaded(this, m_dfuModel.downUrl, new ToolAppCallBack() {
                @Override
                public void downloadResult(boolean isSuccess) {
                    if (isSuccess) {
                        //让设备进入升级模式
                        PYChainingCenter.getInstance().bleDeviceApi.enterDFUMode();
                    } else {
                        showErrorAlert(0);
                    }
                }
            });
        } else {
            showErrorAlert(0);
        }
    }

    //开始升级
    private void startDfu() {
        // Rebuilds the same path used in downloadDfuFile and applies the same containment check.
        String filePath = getFilesDir().getAbsoluteFile().toString() + "/" + m_dfuModel.downUrl;
        File file = new File(filePath);
        if (isInFilesDir(file) && file.exists()) {
            // The whole file is read into one array sized from its length, cast to int.
            int length = (int) file.length();
            byte[] buffer = new byte[length];
            // The buffer is filled completely; a file that ends early throws EOFException.
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(buffer);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed read sets length to 0, so nothing is sent and the views stay unchanged.
                length = 0;
            }

            // The buffer is sent only if the link is still up; otherwise nothing is shown.
            if (length > 0 && PYChainingCenter.getInstance().bleDeviceApi.isConnected) {
                PYChainingCenter.getInstance().bleDeviceApi.sendDFUFile(buffer);
            }
        } else {
            // If the file is missing or outside the files directory, the failure view is shown
            // directly without contacting the device.
            m_normalView.setVisibility(View.INVISIBLE);
            m_resultImage.setImageResource(R.mipmap.img_failed);
            m_resultText.setText(R.string.STR_ID_MAINDFU_FAILED);
            m_resultView.setVisibility(View.VISIBLE);
        }
    }
    /*
     *
     * 通用方法
     *
     * */

    //获取版本号
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
     * separator stops a sibling such as ".../files2" from matching ".../files"; an IOException
     * counts as outside.
     */
    private boolean isInFilesDir(File file) {
        try {
            String base = getFilesDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null becomes ""; any other object becomes its String.format("%s") text, e.g. the number 3
     * becomes "3".
     */
    private String getRealString(Object anyObject) {
        if (anyObject == null) {
            return "";
        } else {
            return String.format("%s", anyObject);
        }
    }
}
