/*
 * Runs a CallbackRunner with this task's TaskResult and callback, brackets the run with
 * onTaskStart and onTaskCompleted, and records success and elapsed time.
 */
package com.brabevo.jtcomponent.task.runnable;

import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.runner.CallbackRunner;

/**
 * 带callback的Taskable，回调都在执行任务的线程上
 */
public class CallbackTaskable extends BaseTaskable {

    private CallbackRunner callbackRunner;

    private TaskCallback taskCallback;

    public CallbackTaskable(CallbackRunner callbackRunner, TaskCallback taskCallback) {
        this.callbackRunner = callbackRunner;
        this.taskCallback = taskCallback;
    }

    @Override
    public TaskResult doTask() {
        TaskResult taskResult = getTaskResult();
        taskCallback.onTaskStart();
        boolean isSuccessful;
        try {
            isSuccessful = callbackRunner.doTask(taskResult, taskCallback);
        } catch (RuntimeException e) {
            taskResult.setMessage(e.toString());
            isSuccessful = false;
        }
        taskResult.setSuccessful(isSuccessful);
        // For example, a task started at 1000 ms and finished at 1250 ms records 250.
        taskResult.setTimeConsuming(System.currentTimeMillis() - getStartTaskTime());
        taskCallback.onTaskCompleted(taskResult);
        return taskResult;
    }
}
