package com.brabevo.jtcomponent.task.response;

import com.brabevo.jtcomponent.task.bean.TaskResult;

import java.util.concurrent.RunnableFuture;

/**
 * TaskResponse代表着对一个加载任务的响应
 */
public interface FutureTaskResponse extends RunnableFuture<TaskResult> {

    /**
     * 等待任务结束，获得任务执行结果
     *
     * @return taskResult
     */
    TaskResult waitingTaskResult();
}
