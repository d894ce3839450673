/*
 * Process-wide singleton counter that hands out request ids.
 */
package cn.belnolix.base.model;

/**
 * 生成并记录任务id
 */
public class TaskId {

    private static final long PKG_NUM_MAX = Integer.MAX_VALUE;
    private static final long PKG_NUM_MIN = 0l;

    //单例
    private static TaskId instance;

    private long taskId;

    public static TaskId getInstance() {
        if (instance == null) {
            synchronized (TaskId.class) {
                if (instance == null) {
                    instance = new TaskId();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so two threads calling at once receive different ids.
     */
    public synchronized long getTaskId() {
        // Counts up from 1, and after Integer.MAX_VALUE (2147483647) the next call yields 0 and
        // then 1 again, so ids stay within int range.
        if (++taskId > PKG_NUM_MAX) {
            taskId = 0;
        }
        return taskId;
    }

}
