/*
 * Turns a NetRequestParams into an HttpManager call and reports the outcome to an OnLoadListener.
 * request registers a fresh task id through generateTaskId and picks the HttpManager method from
 * the params' HttpMethod. It wraps the listener in a callback that removes the id from taskIdSet
 * before forwarding the result. Upload and download use a progress-aware callback when the
 * listener supports it. cancel and reset stop the transfers at HttpManager as well as forgetting
 * their ids.
 */
package cn.belnolix.base.model.network;

import cn.belnolix.base.model.BaseModel;
import cn.belnolix.base.model.IModel;
import cn.belnolix.base.net.HttpManager;
import cn.belnolix.base.net.common.interfaces.ICallback;
import cn.belnolix.base.net.common.interfaces.IProgressChangedCallback;

import java.util.ArrayList;

/**
 * 无V
 *
 * @param <P>
 * @param <V>
 */
public class NetRequestModel<P extends NetRequestParams, V> extends BaseModel<P, V, String> {

    @Override
    public void init() {
    }

    /**
     * Always returns null, so results arrive only through the listener. Nothing is sent, and no id
     * is generated, when the params or their method are null.
     */
    @Override
    public V request(P requestParams, final OnLoadListener<String> onLoadListener) {
        if (requestParams != null && requestParams.getMethod() != null) {
            // This callback belongs to one request: removing the id on success or failure keeps
            // taskIdSet limited to requests still running, so a later reset does not cancel
            // finished ones.
            ICallback callback = new ICallback() {
                @Override
                public void onSuccess(Long taskId, String source, String data) {
                    remove(taskId);
                    if (onLoadListener != null) {
                        onLoadListener.onLoadSuccess(taskId, source, data);
                    }
                }

                @Override
                public void onFailed(Long taskId, String source, Exception e) {
                    remove(taskId);
                    if (onLoadListener != null) {
                        onLoadListener.onLoadFailed(taskId, source, e);
                    }
                }
            };

            // generateTaskId runs as an argument, so the id is in taskIdSet before HttpManager is
            // called. If HttpManager has no processor the call does nothing, and the id stays in
            // the set until cancel or reset.
            switch (requestParams.getMethod()) {
                case GET:
                    HttpManager.getInstance().get(generateTaskId(), requestParams.getUrl(), requestParams.getParams(), callback);
                    break;
                case POST:
                    HttpManager.getInstance().post(generateTaskId(), requestParams.getUrl(), requestParams.getParams(), callback);
                    break;
                case POST_RAW:
                    HttpManager.getInstance().postRaw(generateTaskId(), requestParams.getUrl(), requestParams.getRawData(), callback);
                    break;
                case PUT:
                    HttpManager.getInstance().put(generateTaskId(), requestParams.getUrl(), requestParams.getParams(), callback);
                    break;
                case PUT_RAW:
                    HttpManager.getInstance().putRaw(generateTaskId(), requestParams.getUrl(), requestParams.getRawData(), callback);
                    break;
                case DELETE:
                    HttpManager.getInstance().delete(generateTaskId(), requestParams.getUrl(), requestParams.getParams(), callback);
                    break;
                case UPLOAD:
                    // Without a file this case sends nothing and the listener is never called.
                    if (requestParams.getFile() != null) {
                        HttpManager.getInstance().upload(generateTaskId(),
                                requestParams.getUrl(), requestParams.getParams(), requestParams.getFile(), getNetProgressChangedCallback(onLoadListener, callback));
                    }
                    break;
                case DOWNLOAD:
                    if (requestParams.getFile() != null) {
                        HttpManager.getInstance().download(generateTaskId(),
                                requestParams.getUrl(), requestParams.getParams(), requestParams.getFile(), getNetProgressChangedCallback(onLoadListener, callback));
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Forwards to the listener set with setOnLoadListener rather than the one passed to request,
     * and leaves taskIdSet unchanged.
     */
    @Override
    public void onSuccess(Long taskId, String source, String data) {
        if (onLoadListener != null) {
            onLoadListener.onLoadSuccess(taskId, source, data);
        }
    }

    @Override
    public void onFailed(Long taskId, String source, Exception e) {
        if (onLoadListener != null) {
            onLoadListener.onLoadFailed(taskId, source, e);
        }
    }

    @Override
    public void cancel(Long taskId) {
        // Asks the processor to cancel with cancelData true before dropping the id locally.
        HttpManager.getInstance().cancel(taskId, true);
        super.cancel(taskId);
    }

    @Override
    public void reset() {
        // 遍历副本，cancel会从taskIdSet中移除
        for (Long taskId : new ArrayList<>(taskIdSet)) {
            cancel(taskId);
        }
        super.reset();
    }

    /**
     * 用于下载和文件流。如果onLoadListener是带进度接口，用带进度回调，否则用默认回调。当然也可以强制用普通回调
     *
     * @param onLoadListener
     * @param defCallback
     * @return
     */
    protected ICallback getNetProgressChangedCallback(OnLoadListener<String> onLoadListener, ICallback defCallback) {
        ICallback result;
        // A null listener fails instanceof, so it gets defCallback, whose forwarding then skips
        // the null listener.
        if (onLoadListener instanceof OnProgressChangedListener) {
            result = getNetProgressChangedCallback((OnProgressChangedListener<String>) onLoadListener);
        } else {
            result = defCallback;
        }
        return result;
    }
    /**
     * 封装一层
     *
     * @param onProgressChangedListener
     * @return
     */
    protected IProgressChangedCallback getNetProgressChangedCallback(final OnProgressChangedListener<String> onProgressChangedListener) {
        // Does the same id cleanup as the plain callback in request, so swapping in this wrapper
        // keeps taskIdSet accurate. Progress updates pass straight through without touching the
        // set.
        return new IProgressChangedCallback() {

            @Override
            public void onProgressChanged(Long taskId, String source, long one, long max) {
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onProgressChanged(taskId, source, one, max);
                }
            }

            @Override
            public void onSuccess(Long taskId, String source, String data) {
                remove(taskId);
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onLoadSuccess(taskId, source, data);
                }
            }

            @Override
            public void onFailed(Long taskId, String source, Exception e) {
                remove(taskId);
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onLoadFailed(taskId, source, e);
                }
            }
        };
    }

}
