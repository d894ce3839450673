/*
 * Pluggable transport installed into HttpManager. Each request carries the caller's id so that
 * cancel can later stop it, and results go to the given callback.
 */
package cn.belnolix.base.net.common.interfaces;

import java.io.File;
import java.util.Map;

public interface IHttpProcessor {


    void get(Long id, String url, Map<String, Object> params, ICallback callback);

    void post(Long id, String url, Map<String, Object> params, ICallback callback);

    /**
     * The raw variants send a byte array body instead of a parameter map.
     */
    void postRaw(Long id, String url, byte[] datas, ICallback callback);

    void put(Long id, String url, Map<String, Object> params, ICallback callback);

    void putRaw(Long id, String url, byte[] datas, ICallback callback);

    void delete(Long id, String url, Map<String, Object> params, ICallback callback);

    void download(Long id, String url, Map<String, Object> params, File file, ICallback callback);

    void upload(Long id, String url, Map<String, Object> params, File file, ICallback callback);

    void cancel(Long taskId, boolean cancelData);

    void cancelAll(boolean cancelData);

}
