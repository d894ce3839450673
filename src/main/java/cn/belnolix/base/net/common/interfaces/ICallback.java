/*
 * Result sink for one request, identified by its task id.
 */
package cn.belnolix.base.net.common.interfaces;

public interface ICallback {
    void onSuccess(Long taskId, String source, String result);

    void onFailed(Long taskId, String source, Exception e);
}
