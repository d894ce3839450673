/*
 * Sends multipart POST and plain GET requests asynchronously with OkHttp, and turns a JSON object
 * response body into a map. Results go to the caller's RequestCallBack on the OkHttp callback
 * thread. Each request builds its own client.
 */
package com.nornevel.thinkridertools.thirdlibrary.httprequest;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http 请求基类
 * 封装 get 和 post
 */
public class RequestBase {
    private static final String TAG = "RequestBase";


    /**
     * Each map entry becomes one form field. The key "file" is read as a local file path and
     * uploaded with the fixed file name PowerLog.txt. For example, {"file": "/a/b.txt", "id": "7"}
     * gives a file part plus a text part id=7.
     */
    public void requestForPost(String url, Map<String, String> args,final RequestCallBack baseRequestCallBack) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String key : args.keySet()) {
            if (key.equals("file")) {
                builder.addFormDataPart(key, "PowerLog.txt", RequestBody.create(MediaType.parse("File/*"), new File(args.get(key))));
            } else {
                builder.addFormDataPart(key, args.get(key));
            }
        }
        // A new client is built for each POST, so no connection pool or settings are shared with
        // other calls.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = builder.build();
        // The Connection: close header asks the server not to keep the connection open after the
        // response.
        Request request = new Request.Builder().url(url).post(body).header("Connection", "close").build();
        Call call = client.newCall(request);
        // Returns at once. Both callback methods run on an OkHttp worker thread, so callers must
        // switch threads before touching UI.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "11111111" + e.getMessage());
                // on failure of the service request, show out why
                baseRequestCallBack.requestFailed(e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 响应体只能读取一次
                String responseBody = response.body().string();
                Log.e(TAG, "222222222" + responseBody);
                // Any status code whose body parses as a JSON object reaches requestSucceed. An
                // empty or unparseable body becomes requestFailed.
                Map<String, Object> responseMap = parseBody(responseBody);
                if (responseMap == null) {
                    baseRequestCallBack.requestFailed("Invalid response body");
                    return;
                }
                baseRequestCallBack.requestSucceed(responseMap);
            }
        });
    }


    public void requestForGet(String url, final RequestCallBack baseRequestCallBack) {
        //创建OkHttpClient对象
        OkHttpClient.Builder build = new OkHttpClient.Builder();
        // Lets OkHttp retry when connecting fails, which the POST client leaves at its default.
        build.retryOnConnectionFailure(true); //设置连接失败时是否自动重连
        OkHttpClient mOkHttpClient = build.build();
        //创建一个Request
        final Request request = new Request.Builder().url(url).get().header("Connection", "close").build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                baseRequestCallBack.requestFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here, and it can be read only once.
                String responseBody = response.body().string();
                Map<String, Object> responseMap = parseBody(responseBody);
                if (responseMap == null) {
                    baseRequestCallBack.requestFailed("Invalid response body");
                    return;
                }
                baseRequestCallBack.requestSucceed(responseMap);
            }
        });
    }

    // The map of a JSON object body, or null when the body is empty or not a JSON object.
    private static Map<String, Object> parseBody(String responseBody) {
        try {
            // Malformed text makes fastjson throw a RuntimeException, which is caught below and
            // turned into null.
            return JSONObject.toJavaObject(JSONObject.parseObject(responseBody), Map.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
