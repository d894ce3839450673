/*
 * Base class for models that track the ids of requests in flight. generateTaskId takes the next id
 * from the shared TaskId counter, stores it as currentTaskId and adds it to taskIdSet. remove and
 * cancel drop one id, and reset drops all of them. Subclasses call generateTaskId once per request
 * and remove the id when that request ends.
 */
package cn.belnolix.base.model;

import cn.belnolix.base.net.common.interfaces.ICallback;

import java.util.HashSet;
import java.util.Set;

/**
 * 如果需要保存收到的数据，自行定义全局变量用于保存，默认不保存
 *
 * @param <T>      请求参数类型
 * @param <V>      返回结果类型
 * @param <Source> 数据来源类型，用于{@link OnLoadListener}的回调参数
 */
public abstract class BaseModel<T, V, Source> implements IModel<T, V, Source>, ICallback {

    //当前进度的id
    protected long currentTaskId;

    //回调接口
    protected OnLoadListener<Source> onLoadListener;

    //进度记录表
    protected Set<Long> taskIdSet = new HashSet<>();

    /**
     * 获取当前请求进度的id，用于取消请求使用
     *
     * @return
     */
    public long getCurrentTaskId() {
        synchronized (this) {
            synchronized (this) {
                return currentTaskId;
            }
        }
    }

    /**
     * 生成
     *
     * @return
     */
    protected long generateTaskId() {
        // The id is drawn from the counter shared by every model, not from a per-model one.
        currentTaskId = TaskId.getInstance().getTaskId();
        taskIdSet.add(currentTaskId);
        return currentTaskId;
    }

    public void setOnLoadListener(OnLoadListener<Source> onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void cancel(Long taskId) {
        remove(taskId);
    }

    public void remove(Long taskId) {
        taskIdSet.remove(taskId);
    }

    @Override
    public void reset() {
        taskIdSet.clear();
    }

    @Override
    public V request(T requestParams, OnLoadListener<Source> onLoadListener) {
        return null;
    }
}
