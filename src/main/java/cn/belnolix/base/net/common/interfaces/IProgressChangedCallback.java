/*
 * ICallback plus progress reports, which NetRequestModel hands to upload and download.
 */
package cn.belnolix.base.net.common.interfaces;

/**
 * 用于 上传/下载
 */
public interface IProgressChangedCallback extends ICallback {
    void onProgressChanged(Long taskId, String source, long one, long max);
}
