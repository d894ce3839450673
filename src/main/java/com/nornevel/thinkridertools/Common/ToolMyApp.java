/*
 * Files the app fetches from the download host (AppConfig.DOWNLOAD_BASE_URL + bare file name) and
 * keeps at getFilesDir()/<name>: the device-name filter file filterSetting.txt and the firmware
 * files named by an otaFileList entry (downUrl, downUrlSecond). Downloads go through OkHttp as
 * RequestBase's requests do; a file is written under a temporary name and renamed into place only
 * when the whole body arrived with a 2xx status, so a failed download leaves the old file (or none).
 *
 * filterSetting.txt is plain UTF-8 text with one line per list, for example:
 *
 *     0:THINK
 *     1:THINK X501,THINK TB01
 *     2:THINK X
 *     3:THINK X703
 *
 * The number before the colon is the list, the names after it are comma-separated prefixes
 * (spaces around a name are dropped). Lists: 0 names the scan screen shows, 1 devices that can do
 * the racemic (roll-down) test, 2 devices with an ERG switch, 3 devices whose ERG screen uses the
 * power-smoothing commands. A list without a line is empty. Callers match the names as
 * case-insensitive prefixes of a device name.
 *
 * Until the file has been downloaded the built-in defaults apply: lists 0, 1 and 2 are "THINK",
 * which every device of the app's family starts with, and list 3 is empty.
 */
package com.nornevel.thinkridertools.Common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nornevel.thinkridertools.app.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ToolMyApp {

    private static final String TAG = "ToolMyApp";

    private static final String FILTER_FILE_NAME = "filterSetting.txt";

    /**
     * Downloads name again and replaces the stored copy; without a network the old copy stays.
     */
    public void downloadProile(Context context, String name) {
        downloadFile(context, name, null);
    }

    /**
     * Calls back true at once when getFilesDir()/name exists, otherwise after downloading it; the
     * callback always runs on the main thread.
     */
    public void isFileDownloaded(Context context, String name, ToolAppCallBack callBack) {
        File file = new File(context.getFilesDir(), name);
        if (file.exists()) {
            postResult(callBack, true);
            return;
        }
        downloadFile(context, name, callBack);
    }

    /**
     * Never null: the names of filter list listNo from filterSetting.txt, or the defaults while the
     * file is missing or unreadable.
     */
    public List<String> getFliterNameList(Context context, int listNo) {
        File file = new File(context.getFilesDir(), FILTER_FILE_NAME);
        if (!file.exists()) {
            return getDefaultNameList(listNo);
        }
        List<String> nameList = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0 || !line.substring(0, colon).trim().equals(String.valueOf(listNo))) {
                    continue;
                }
                for (String name : line.substring(colon + 1).split(",")) {
                    name = name.trim();
                    if (name.length() > 0) {
                        nameList.add(name);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "getFliterNameList: " + e.getMessage());
            return getDefaultNameList(listNo);
        }
        return nameList;
    }

    private List<String> getDefaultNameList(int listNo) {
        List<String> nameList = new ArrayList<>();
        if (listNo >= 0 && listNo <= 2) {
            nameList.add("THINK");
        }
        return nameList;
    }

    private void downloadFile(Context context, final String name, final ToolAppCallBack callBack) {
        final File file = new File(context.getFilesDir(), name);
        OkHttpClient.Builder build = new OkHttpClient.Builder();
        build.retryOnConnectionFailure(true);
        OkHttpClient client = build.build();
        Request request = new Request.Builder().url(AppConfig.DOWNLOAD_BASE_URL + name).get()
                .header("Connection", "close").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download " + name + " failed: " + e.getMessage());
                postResult(callBack, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean isSucceed = false;
                try {
                    if (response.isSuccessful()) {
                        byte[] bytes = response.body().bytes();
                        File tempFile = new File(file.getPath() + ".tmp");
                        try (FileOutputStream out = new FileOutputStream(tempFile)) {
                            out.write(bytes);
                        }
                        isSucceed = tempFile.renameTo(file);
                    } else {
                        Log.e(TAG, "download " + name + " failed: HTTP " + response.code());
                    }
                } catch (IOException e) {
                    Log.e(TAG, "download " + name + " failed: " + e.getMessage());
                } finally {
                    response.close();
                }
                postResult(callBack, isSucceed);
            }
        });
    }

    private void postResult(final ToolAppCallBack callBack, final boolean isSucceed) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.downloadResult(isSucceed);
            }
        });
    }
}
