/*
 * Puts xUtils behind the IHttpProcessor interface. The constructor initializes the library's
 * global x context with the Application, which must happen before x.http() is used. post copies
 * the URL and the params map into RequestParams, sends it as a POST, and forwards the response
 * text or the error to ICallback along with the caller's taskId and url.
 */
package cn.belnolix.base.net.xutils;

import android.app.Application;

import cn.belnolix.base.net.common.interfaces.ICallback;
import cn.belnolix.base.net.common.interfaces.IHttpProcessor;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XUtilsProcessor implements IHttpProcessor {


    public XUtilsProcessor(Application application) {
        // Runs on every construction, and it re-initializes the library's global state each time.
        x.Ext.init(application);
    }

    @Override
    public void download(Long taskId, String url, Map<String, Object> params, File path, ICallback callback) {

    }

    @Override
    public void upload(Long taskId, String url, Map<String, Object> params, File file, ICallback callback) {

    }

    @Override
    public void post(Long taskId, final String url, Map<String, Object> params, final ICallback callback) {
        // 通过RequestParams对象设置请求的url地址

        RequestParams requestParams = new RequestParams(url);
        // With null params only the URL is sent. Each value becomes a body field through
        // String.valueOf, so a null value is sent as "null".
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The RequestParams holds the URL and the params map as body fields. Success and error
        // reach the caller's callback.
        x.http().post(requestParams, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String s) {
                callback.onSuccess(taskId, url, s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The Throwable is wrapped in a new Exception that keeps it as the cause. The
                // boolean from xUtils is not passed on.
                callback.onFailed(taskId, url, new Exception(throwable));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void postRaw(Long taskId, String url, byte[] body, ICallback callback) {

    }

    @Override
    public void get(Long taskId, String url, Map<String, Object> params, ICallback callback) {

    }

    @Override
    public void put(Long taskId, String url, Map<String, Object> params, ICallback callback) {

    }

    @Override
    public void putRaw(Long taskId, String url, byte[] body, ICallback callback) {

    }

    @Override
    public void delete(Long taskId, String url, Map<String, Object> params, ICallback callback) {

    }

    @Override
    public void cancel(Long taskId, boolean interrupt) {

    }

    @Override
    public void cancelAll(boolean interrupt) {

    }
}
