package com.brabevo.jtcomponent.task.callback;

import com.brabevo.jtcomponent.task.bean.PreTaskResult;
import com.brabevo.jtcomponent.task.bean.TaskResult;

/**
 * 任务的回调接口
 *
 * @Note 请开发者实现此接口
 */
public interface TaskCallback extends RunningTaskCallback {

    /**
     * 任务开始回调方法
     */
    void onTaskStart();

    /**
     * 在任务运行时不间断调用的回调方法
     * <p>
     * 做一些在任务进行时的相关操作
     */
    @Override
    void onTaskRunning(PreTaskResult preTaskResult,
                       int taskId, int runningTimes);

    /**
     * 任务完成回调方法
     */
    void onTaskCompleted(TaskResult taskResult);


}
