/*
 * Contract for a data source: init prepares it, request starts a load that reports back through an
 * OnLoadListener keyed by task id, and reset abandons all pending work. OnProgressChangedListener
 * adds progress updates for transfers.
 */
package cn.belnolix.base.model;

public interface IModel<Request, Result, V> {
    /**
     * 初始化
     */
    void init();

    /**
     * 请求数据
     *
     * @param requestParams
     */
    Result request(Request requestParams, OnLoadListener<V> onLoadListener);

    /**
     * 重置，发生于切换账号或模块离开，需要取消当前所有正在进行一的数据请求，清空保存的数据
     */
    void reset();

    /**
     * 数据变化接口
     *
     * @param <T> 数据来源参数
     */
    interface OnLoadListener<T> {
        void onLoadSuccess(Long taskId, T source, String data);

        void onLoadFailed(Long taskId, T source, Exception e);
    }

    /**
     * 包含数据进度接口
     *
     * @param <T> 数据来源参数
     */
    interface OnProgressChangedListener<T> extends OnLoadListener<T> {

        void onProgressChanged(Long taskId, T source, long one, long max);

    }

}
