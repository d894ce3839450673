/*
 * Sends form-encoded POST requests through one shared OkHttpClient and hands each outcome to an
 * ICallback through mHandler. post turns the parameter map into a form body with appendBody and
 * enqueues the call, so OkHttp runs it on its own thread. The response body is read there, and
 * then a Runnable carrying the success or failure is posted to the handler's thread. The taskId
 * and url given to post are passed back unchanged with each result.
 */
package cn.belnolix.base.net.okhttp;

import android.os.Handler;

import cn.belnolix.base.net.common.interfaces.ICallback;
import cn.belnolix.base.net.common.interfaces.IHttpProcessor;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpProcessor implements IHttpProcessor {
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this processor, so
     * the callbacks from post run on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Builds a form body with one field per map entry; a null or empty map gives a body with no
     * fields. Values go through String.valueOf, so {"page": 2, "q": null} becomes the fields
     * page=2 and q=null, which FormBody then encodes.
     */
    private RequestBody appendBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params == null || params.isEmpty()) {
            return builder.build();
        }
        for (String key : params.keySet()) {
            builder.add(key, String.valueOf(params.get(key)));
        }
        return builder.build();
    }

    @Override
    public void get(Long taskId, String url, Map<String, Object> params, ICallback callback) {

    }

    @Override
    public void post(Long taskId, String url, Map<String, Object> params, ICallback callback) {
        RequestBody body = appendBody(params);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // enqueue returns at once; the callback below runs later on an OkHttp thread, not on the
        // caller's thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(taskId, url, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response != null && response.body() != null) {
                    // The body is read to a String here, on the network thread, because string()
                    // blocks on I/O and can consume the body only once; the handler thread then
                    // gets the finished text.
                    final String result = response.body().string();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A response that arrived but is not 2xx is still reported as a
                            // failure, with the status message as the exception text.
                            if (response.isSuccessful()) {
                                callback.onSuccess(taskId, url, result);
                            }else {
                                callback.onFailed(taskId, url, new Exception(response.message()));
                            }
                        }
                    });
                }else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A missing body is reported as an UnknownError wrapped in an
                            // Exception.
                            callback.onFailed(taskId, url, new Exception(new UnknownError()));
                        }
                    });
                }

            }
        });
    }

    @Override
    public void postRaw(Long taskId, String url, byte[] raw, ICallback callback) {

    }

    @Override
    public void put(Long taskId, String url, Map<String, Object> params, ICallback callback) {

    }

    @Override
    public void putRaw(Long taskId, String url, byte[] raw, ICallback callback) {

    }

    @Override
    public void delete(Long taskId, String url, Map<String, Object> params, ICallback callback) {

    }

    @Override
    public void download(Long taskId, String url, Map<String, Object> params, File file, ICallback callback) {

    }

    @Override
    public void upload(Long taskId, String url, Map<String, Object> params, File file, ICallback callback) {

    }

    @Override
    public void cancel(Long taskId, boolean mayInterruptIfRunning) {

    }

    @Override
    public void cancelAll(boolean mayInterruptIfRunning) {

    }
}
