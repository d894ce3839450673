/*
 * Puts Volley behind the IHttpProcessor interface. post is the one method with a body: it builds a
 * POST StringRequest whose form fields come from the params map and queues it. It then reports the
 * response text or the VolleyError to ICallback, tagged with the caller's taskId and url. The
 * RequestQueue is created from the context given to the first instance and shared by all later
 * ones.
 */
package cn.belnolix.base.net.volley;

import android.content.Context;

import cn.belnolix.base.net.common.interfaces.ICallback;
import cn.belnolix.base.net.common.interfaces.IHttpProcessor;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VolleyProcessor implements IHttpProcessor{

    /**
     * Static, so every instance shares one queue, created by the first instance.
     */
    private static RequestQueue mQueue;

    public VolleyProcessor(Context context) {
        // Once the queue exists, the contexts passed to later instances are not used.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
        }
    }

    @Override
    public void download(Long taskId, String url, Map<String, Object> params, File path, final ICallback callback) {

    }

    @Override
    public void upload(Long taskId, String url, Map<String, Object> params, File file, ICallback callback) {

    }

    @Override
    public void post(final Long taskId, final String url, final Map<String, Object> params, final ICallback callback) {
        // params is sent as form fields, each value as its string form. By default Volley delivers
        // the listener callbacks on the main thread.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The taskId and url captured from the post call let the callback tell concurrent
                // requests apart.
                callback.onSuccess(taskId, url, s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The VolleyError is passed on as is, with no wrapping.
                callback.onFailed(taskId, url, volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the map is rebuilt on each
                // call. Null params give an empty form, and String.valueOf turns a null value into
                // "null". For example, {id=7} becomes the field id=7.
                Map<String, String> form = new HashMap<>();
                if (params != null) {
                    for (Map.Entry<String, Object> e : params.entrySet()) {
                        form.put(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                return form;
            }
        };
        // Queuing starts the request asynchronously, so post returns before any callback fires.
        mQueue.add(request);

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
