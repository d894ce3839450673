/*
 * Process-wide facade that forwards every HTTP operation to a pluggable IHttpProcessor. init
 * installs the processor. Until then, and after reset, each operation returns without doing
 * anything and without invoking the callback. The singleton is created lazily on the first
 * getInstance call.
 */
package cn.belnolix.base.net;

import cn.belnolix.base.net.common.interfaces.ICallback;
import cn.belnolix.base.net.common.interfaces.IHttpProcessor;

import java.io.File;
import java.util.Map;

public class HttpManager implements IHttpProcessor {

    private static HttpManager instance;

    /**
     * Null until init, and every forwarding method checks isInit against this field before
     * delegating.
     */
    private IHttpProcessor mIHttpProcessor;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }


    /**
     * Private so that the only instance comes from getInstance.
     */
    private HttpManager() {
    }

    /**
     * 必须先初始化HttpManager
     */
    public void init(IHttpProcessor httpProcessor) {
        // Calling init again replaces the processor, and requests already handed to the old one
        // are not cancelled here.
        mIHttpProcessor = httpProcessor;
    }

    protected IHttpProcessor getHttpProcessor() {
        return mIHttpProcessor;
    }

    protected boolean isInit() {
        return getHttpProcessor() != null;
    }

    /**
     * Every method below follows this pattern: it returns when no processor is set, and otherwise
     * delegates with identical arguments.
     */
    @Override
    public void get(Long id, String url, Map<String, Object> params, ICallback callback) {
        if (!isInit()) {
            return;
        }
        mIHttpProcessor.get(id, url, params, callback);
    }

    @Override
    public void post(Long id, String url, Map<String, Object> params, ICallback callback) {
        if (!isInit()) {
            return;
        }
        mIHttpProcessor.post(id, url, params, callback);
    }

    @Override
    public void postRaw(Long id, String url, byte[] datas, ICallback callback) {
        if (!isInit()) {
            return;
        }
        mIHttpProcessor.postRaw(id, url, datas, callback);
    }

    @Override
    public void put(Long id, String url, Map<String, Object> params, ICallback callback) {
        if (!isInit()) {
            return;
        }
        mIHttpProcessor.put(id, url, params, callback);
    }

    @Override
    public void putRaw(Long id, String url, byte[] datas, ICallback callback) {
        if (!isInit()) {
            return;
        }
        mIHttpProcessor.putRaw(id, url, datas, callback);
    }

    @Override
    public void delete(Long id, String url, Map<String, Object> params, ICallback callback) {
        if (!isInit()) {
            return;
        }
        mIHttpProcessor.delete(id, url, params, callback);
    }

    @Override
    public void download(Long id, String url, Map<String, Object> params, File file, ICallback callback) {
        if (!isInit()) {
            return;
        }
        mIHttpProcessor.download(id, url, params, file, callback);
    }

    @Override
    public void upload(Long id, String url, Map<String, Object> params, File file, ICallback callback) {
        if (!isInit()) {
            return;
        }
        mIHttpProcessor.upload(id, url, params, file, callback);
    }

    @Override
    public void cancel(Long taskId, boolean cancelData) {
        if (!isInit()) {
            return;
        }
        mIHttpProcessor.cancel(taskId, cancelData);
    }

    @Override
    public void cancelAll(boolean cancelData) {
        if (!isInit()) {
            return;
        }
        mIHttpProcessor.cancelAll(cancelData);
    }

    /**
     * Cancels everything first because cancelAll needs the processor, so clearing the field first
     * would turn the cancel into a no-op. It is package-private, so only code in
     * cn.belnolix.base.net can call it.
     */
    void reset() {
        cancelAll(true);
        mIHttpProcessor = null;
    }


}
