/*
 * Runs a Taskable on the calling thread when start is called and keeps its TaskResult. An
 * exception from the task becomes a result holding the exception text, and the getters throw
 * DidntStartException before start.
 */
package com.brabevo.jtcomponent.task.response;

import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.exception.DidntStartException;
import com.brabevo.jtcomponent.task.runnable.Taskable;

/**
 * 同步执行的响应
 */
class DefaultTaskResponse implements TaskResponse {

    private Taskable taskable;

    private TaskResult taskResult;

    DefaultTaskResponse(Taskable taskable) {
        this.taskable = taskable;
    }

    TaskResponse start() {
        try {
            taskResult = taskable.call();
        } catch (Exception e) {
            // A new TaskResult has successful false, so isSuccessful reports failure for a task
            // that threw.
            taskResult = new TaskResult();
            taskResult.setMessage(e.toString());
        }
        return this;
    }

    @Override
    public TaskResult getTaskResult() {
        if (taskResult == null) {
            throw new DidntStartException();
        }
        return taskResult;
    }

    @Override
    public boolean isSuccessful() {
        return getTaskResult().isSuccessful();
    }
}
