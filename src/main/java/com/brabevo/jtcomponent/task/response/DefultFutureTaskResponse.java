/*
 * Wraps a Taskable in a FutureTask so it can run on a new thread, a given ThreadFactory or an
 * Executor, and lets callers block for its TaskResult. Each start variant returns this response at
 * once without waiting.
 */
package com.brabevo.jtcomponent.task.response;

import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.runnable.Taskable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * 异步执行的响应
 */
class DefultFutureTaskResponse extends FutureTask<TaskResult> implements FutureTaskResponse {

    DefultFutureTaskResponse(Taskable taskable) {
        super(taskable);
    }

    FutureTaskResponse start() {
        // A FutureTask runs its task only once, so starting the same response again does not
        // repeat the work.
        new Thread(this).start();
        return this;
    }

    FutureTaskResponse start(ThreadFactory threadFactory) {
        threadFactory.newThread(this).start();
        return this;
    }

    FutureTaskResponse start(Executor executor) {
        executor.execute(this);
        return this;
    }

    /**
     * 任务抛出异常或被中断时，返回一个不成功的结果
     */
    @Override
    public TaskResult waitingTaskResult() {
        try {
            // Blocks until the task completes; an exception thrown by the task arrives wrapped in
            // ExecutionException.
            return get();
        } catch (InterruptedException | ExecutionException e) {
            // This fallback result has successful false and carries the exception text as its
            // message.
            TaskResult taskResult = new TaskResult();
            taskResult.setMessage(e.toString());
            return taskResult;
        }
    }
}
