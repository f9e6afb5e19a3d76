/*
 * Defines the hook a CallbackRunner is handed to report a running task's id and run count.
 */
package com.brabevo.jtcomponent.task.callback;

import com.brabevo.jtcomponent.task.bean.PreTaskResult;

/**
 * 正在执行的任务的回调接口
 *
 * @Note 请在开发者在TaskCallback中实现此接口
 */
public interface RunningTaskCallback {

    void onTaskRunning(
            PreTaskResult preTaskResult, int taskId,
            int runningTimes);
}
